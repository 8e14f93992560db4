/*
 * Keeps an in-memory list of the current home's rooms in step with the local database, and serves
 * room lookups by room id. The list is read from DB for the user and home ids held in SpData. It
 * is then de-duplicated and sorted, and a roomId-to-position map is built over it. Every add,
 * delete or reorder has to rebuild or patch that map, because lookups read list positions from it.
 * Rooms of other homes bypass the cache and go straight to DB. The singleton is dropped by clear
 * or reset, so the next getInstance reloads from DB.
 */
package com.dradafen.radar.manager;

import android.util.Log;

import com.dradafen.radar.App;
import com.dradafen.radar.R;
import com.dradafen.radar.common.app.AppHelper;
import com.dradafen.radar.iot.model.RoomModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lazily created singleton whose constructor loads the cache straight away.
 */
public class RoomDataManager {
    private static final String TAG = "RoomDataManager";
    private static volatile RoomDataManager instance;

    /**
     * Cached rooms of the current home in display order; null until loaded or after reset.
     */
    private List<RoomModel> roomList = null;
    /**
     * Maps roomId to its index in roomList; stale after any change to roomList order unless
     * rebuilt.
     */
    private Map<Integer, Integer> indexMap = null;

    private RoomDataManager() {
        initDBRoom();
    }

    public static RoomDataManager getInstance() {
        if (instance == null) {
            synchronized (RoomDataManager.class) {
                if (instance == null) {
                    instance = new RoomDataManager();
                }
            }
        }

        return instance;
    }

    /**
     * The order matters: duplicates go before sorting, and the index map is built only once
     * positions are final. initCurrent runs last, so it reads the finished list.
     */
    public void initDBRoom() {
        roomList = DB.getInstance().getRoomList(SpData.getInstance().getUserId(), SpData.getInstance().getHomeId());

        deleteDuplicateData();
        sortList();
        initIndexMap();
        initCurrent();

    }

    private void sortList() {
        sortList(roomList);
    }

    /**
     * Ascending by sortNum; equal sortNums fall back to creation time, oldest first. For example,
     * two rooms with sortNum 2 created at 100 and 50 end up with the one at 50 first.
     */
    private void sortList(List<RoomModel> list) {
        try {
            Collections.sort(list, new Comparator<RoomModel>() {
                @Override
                public int compare(RoomModel lhs, RoomModel rhs) {
                    if (lhs.getSortNum() == rhs.getSortNum()) {
                        return Long.compare(lhs.getCreateTime(), rhs.getCreateTime());
                    }
                    return lhs.getSortNum() - rhs.getSortNum();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<RoomModel> getRoomList() {
        if (roomList == null) {
            initDBRoom();
        }
        return roomList;
    }

    public List<RoomModel> getDBRoomList() {
        return DB.getInstance().getRoomList();
    }

    /**
     * Only the current home is served from the cache; any other homeId is a fresh DB read that is
     * not cached.
     */
    public List<RoomModel> getRoomList(int homeId) {
        if (homeId == SpData.getInstance().getHomeId()) {
            return getRoomList();
        } else {
            return DB.getInstance().getRoomList(SpData.getInstance().getUserId(), homeId);
        }
    }

    /**
     * The loop does not break, so if several rooms have roomType 1 the last one in sorted order
     * becomes the default room id.
     */
    public void initCurrent() {
        for (RoomModel room : getRoomList()) {
            if (room.getRoomType() == 1) {
                SpData.getInstance().setDefaultRoomId(room.getRoomId());
            }
        }
    }

    /**
     * Returns a new list, empty when the cache is not loaded, holding every cached entry with that
     * roomId.
     */
    public List<RoomModel> getRoomListForRoom(int roomId) {
        if (roomList != null) {
            List<RoomModel> rooms = new ArrayList<>();
            for (RoomModel room : roomList) {
                if (room.getRoomId() == roomId) {
                    rooms.add(room);
                }
            }
            return rooms;
        }
        return new ArrayList<>();
    }

    public void deleteRoomList(List<Integer> roomIds) {
        for (int roomId : roomIds) {
            deleteRoom(roomId);
        }
    }

    /**
     * The list removal shifts later entries down one place, so the index map is rebuilt. The DB
     * row is removed even when the room was not cached.
     */
    public synchronized void deleteRoom(int roomId) {
        int position = getRoomRemovePosition(roomId);
        if (position != -1) {
            getRoomList().remove(position);
            initIndexMap();
        }
        DB.getInstance().removeRoom(roomId);
    }

    /**
     * Rooms are upserted first, then cached rooms missing from updateList are dropped; contains
     * uses RoomModel.equals. The default room is only taken from the current home.
     */
    public void updateRoomList(List<RoomModel> updateList) {
        for (RoomModel room : updateList) {
            if (room.getRoomType() == 1 && room.getHomeId() == AppHelper.getCurrentHomeId()) {
                SpData.getInstance().setDefaultRoomId(room.getRoomId());
            }
            addRoom(room);
        }
        // Room ids are gathered first and deleted afterwards, because deleteRoom removes from the
        // same list being iterated.
        List<Integer> removelist = new ArrayList<>();
        for (RoomModel model : getRoomList()) {
            if (!updateList.contains(model)) {
                removelist.add(model.getRoomId());
            }
        }
        for (int remove : removelist) {
            deleteRoom(remove);
        }

        deleteDuplicateData();
        for (RoomModel model : getRoomList()) {
            // Logs each room's name and id before and after sorting, so order changes can be
            // compared.
            Log.d(TAG, "排序前 updateRoomList() called with: model = [" + model.getRoomName() + "] " + model.getRoomId());
        }
        sortList();
        for (RoomModel model : getRoomList()) {
            Log.d(TAG, "排序后 updateRoomList() called with: model = [" + model.getRoomName() + "] " + model.getRoomId());
        }
        initIndexMap();
    }

    /**
     * The HashSet keeps one entry per RoomModel.equals/hashCode group. Any list entry whose row id
     * (getId) matches no kept entry is then removed from the list and from DB.
     */
    private void deleteDuplicateData() {
        try {
            Set<RoomModel> noRepeatRooms = new HashSet(getRoomList());
            List<RoomModel> deleteRooms = new ArrayList<>();
            for (RoomModel room : getRoomList()) {
                boolean isExist = false;
                for (RoomModel noRepeatRoom : noRepeatRooms) {
                    if (noRepeatRoom.getId() == room.getId()) {
                        isExist = true;
                    }
                }
                if (!isExist) {
                    deleteRooms.add(room);
                }
            }

            for (RoomModel deleteRoom : deleteRooms) {
                deleteRoomById(deleteRoom);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes by the object from the cache but by row id from DB.
     */
    private void deleteRoomById(RoomModel model) {
        getRoomList().remove(model);
        DB.getInstance().removeRoomById(model.getId());
    }

    /**
     * A known roomId turns into an in-place update. A new room is saved with the current user id,
     * and only rooms of the current home join the cache.
     */
    public synchronized void addRoom(RoomModel model) {
        if (roomIsExist(model.getRoomId())) {
            updateRoom(model);
        } else {
            model.setUserId(SpData.getInstance().getUserId());
            model.save();
            if (model.getHomeId() == AppHelper.getCurrentHomeId()) {
                // The index is taken before the add, so it equals the new entry's position: with 3
                // cached rooms the new one is mapped to 3.
                indexMap.put(model.getRoomId(), getRoomList().size());
                getRoomList().add(model);
            }
        }
    }

    /**
     * Reads the last entry of the sorted list, so the result is one past the highest sortNum (last
     * sortNum 5 gives 6). An empty list throws and yields 0.
     */
    public int getMaxSortNum() {
        try {
            return getRoomList().get(getRoomList().size() - 1).getSortNum() + 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The caller's model takes over the cached row id, so the DB update hits the existing row and
     * the cache holds the new object.
     */
    private void updateRoom(RoomModel model) {
        if (model == null) {
            return;
        }
        int index = getRoomIndex(model.getRoomId());
        int rowId = getRoomList().get(index).getId();
        model.setId(rowId);
        getRoomList().set(index, model);
        DB.getInstance().updateRoom(rowId, model);
    }

    /**
     * Cache hit by roomId first; otherwise a DB lookup for the current user, which may return
     * null.
     */
    public RoomModel getRoomForId(int roomId) {
        if (roomIsExist(roomId)) {
            return getRoomList().get(getRoomIndex(roomId));
        } else {
            return DB.getInstance().getRoom(SpData.getInstance().getUserId(), roomId);
        }

    }

    /**
     * A null room falls back to the app's default room name string.
     */
    public String getRoomNameForId(int roomId) {
        RoomModel roomModel = getRoomForId(roomId);
        String roomName = "";
        if (roomModel != null) {
            roomName = roomModel.getRoomName();
        } else {
            roomName = App.getApp().getString(R.string.room_name_default);
        }
        return roomName;
    }

    /**
     * Reports false until the index map has been built.
     */
    public boolean roomIsExist(int id) {
        if (indexMap != null) {
            return indexMap.containsKey(id);
        }
        return false;
    }

    /**
     * Does nothing when the cache was never loaded. Otherwise it drops the list and the singleton,
     * so the next getInstance reloads from DB.
     */
    public void clear() {
        if (roomList != null) {
            roomList.clear();
            indexMap.clear();
            roomList = null;
            instance = null;
        }
    }

    /**
     * Empties the cache but keeps this instance; the DB call without arguments is the no-argument
     * room removal.
     */
    public void clearDB() {
        roomList.clear();
        indexMap.clear();
        DB.getInstance().removeRoom();
    }

    /**
     * Gives -1 when the roomId is not indexed.
     */
    private int getRoomIndex(int id) {
        int index = -1;
        try {
            if (roomIsExist(id)) {
                index = indexMap.get(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return index;
    }

    private int getRoomRemovePosition(int roomId) {
        if (indexMap.containsKey(roomId)) {
            return indexMap.get(roomId);
        }
        return -1;
    }

    /**
     * Rebuilt from scratch. If two entries share a roomId, the later position wins.
     */
    private void initIndexMap() {
        indexMap = new HashMap<>();
        for (int i = 0; i < roomList.size(); i++) {
            RoomModel model = roomList.get(i);
            indexMap.put(model.getRoomId(), i);
        }
    }

    /**
     * Unlike clear, this nulls everything unconditionally, and the DB is left untouched.
     */
    public synchronized void reset() {
        instance = null;
        roomList = null;
        indexMap = null;
    }

    /**
     * Same upsert-then-prune pattern as updateRoomList, but done wholly against DB for the given
     * home, leaving the cache alone.
     */
    public void updateRoomListNotCurrentHome(List<RoomModel> updateList, int homeId) {
        for (RoomModel room : updateList) {
            addRoomNotCurrentHome(homeId, room);
        }
        List<Integer> removelist = new ArrayList<>();
        for (RoomModel model : DB.getInstance().getRoomList(SpData.getInstance().getUserId(), homeId)) {
            if (!updateList.contains(model)) {
                removelist.add(model.getRoomId());
            }
        }
        for (int remove : removelist) {
            DB.getInstance().removeRoom(remove);
        }

    }

    /**
     * Keeps a single DB row per roomId in the home: the first match is updated and any further
     * matches are deleted by row id.
     */
    public synchronized void addRoomNotCurrentHome(int homeId, RoomModel model) {
        List<RoomModel> rooms = DB.getInstance().getRoomList(SpData.getInstance().getUserId(), homeId, model.getRoomId());
        if (rooms == null || rooms.isEmpty()) {
            model.save();
        } else {
            DB.getInstance().updateRoom(rooms.get(0).getId(), model);
            for (int i = 0; i < rooms.size(); i++) {

                if (i > 0) {
                    DB.getInstance().removeRoomById(rooms.get(i).getId());
                }
            }
        }
    }

    /**
     * An existing room is renamed and saved. With isAdd, a fresh model goes through addRoom, which
     * updates instead of inserting when the roomId is already cached.
     */
    public void updateRoomInfo(int homeId, int roomId, String roomName, boolean isAdd) {
        RoomModel model = getRoomForId(roomId);
        if (model != null) {
            model.setRoomName(roomName);

            model.save();
        }
        if (isAdd) {
            model = new RoomModel();
            model.setRoomId(roomId);
            model.setCreateTime(System.currentTimeMillis());
            model.setUserId(SpData.getInstance().getUserId());
            model.setHomeId(homeId);
            model.setRoomName(roomName);
            addRoom(model);
        }
    }

    /**
     * Saves each new sortNum, skipping unknown ids, then re-sorts and re-indexes because positions
     * may have moved.
     */
    public void updateRoomSort(Map<Integer, Integer> sortNums) {
        for (int roomId : sortNums.keySet()) {
            RoomModel room = getRoomForId(roomId);
            if (room == null) {
                continue;
            }
            room.setSortNum(sortNums.get(roomId));
            room.save();
        }
        sortList();
        initIndexMap();
    }

    public int getMaxId() {
        return DB.getInstance().getRoomMax();
    }

    public void deleteForHome(int homeId) {
        DB.getInstance().deleteRoomForHome(homeId);
    }
}
