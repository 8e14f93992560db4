package com.dradafen.radar.manager;

import com.dradafen.radar.iot.model.HomeModel;

import java.util.List;

/**
 * Caches the user's homes, loaded from the DB. Screens get the cached instances, change them and call save().
 */
public class HomeDataManager {
    private static volatile HomeDataManager instance;

    private List<HomeModel> homeList = null;

    private HomeDataManager() {
        initDBHome();
    }

    public static HomeDataManager getInstance() {
        if (instance == null) {
            synchronized (HomeDataManager.class) {
                if (instance == null) {
                    instance = new HomeDataManager();
                }
            }
        }
        return instance;
    }

    private void initDBHome() {
        homeList = DB.getInstance().query(HomeModel.class, "userId = ?", SpData.getInstance().getUserId());
    }

    public List<HomeModel> getHomeList() {
        if (homeList == null) {
            initDBHome();
        }
        return homeList;
    }

    public HomeModel getHomeForId(int homeId) {
        for (HomeModel home : getHomeList()) {
            if (home.getHomeId() == homeId) {
                return home;
            }
        }
        return null;
    }

    public HomeModel getHomeCurrent() {
        return getHomeForId(SpData.getInstance().getHomeId());
    }

    /**
     * Saves the home and caches it; the current home stays as it is.
     */
    public synchronized void addHome(HomeModel model) {
        model.save();
        getHomeList().add(model);
    }

    /**
     * Saves the home; a cached home with the same homeId is replaced by it (keeping its row).
     */
    public synchronized void updateHome(HomeModel model) {
        HomeModel cached = getHomeForId(model.getHomeId());
        if (cached == null) {
            addHome(model);
            return;
        }
        model.setId(cached.getId());
        model.save();
        getHomeList().set(getHomeList().indexOf(cached), model);
    }

    /**
     * Only the home itself; its rooms, devices and groups are deleted by their managers.
     */
    public synchronized void deleteHome(int homeId) {
        HomeModel cached = getHomeForId(homeId);
        if (cached != null) {
            getHomeList().remove(cached);
        }
        DB.getInstance().delete(HomeModel.class, "homeId = ?", homeId);
    }

    public void switchHome(HomeModel model) {
        SpData.getInstance().setHomeId(model.getHomeId());
    }

    public void updateHomeList(List<HomeModel> updateList) {
        for (HomeModel home : updateList) {
            updateHome(home);
        }
    }

    public void clear() {
        homeList = null;
        instance = null;
    }

    public void clearDB() {
        getHomeList().clear();
        DB.getInstance().delete(HomeModel.class, null);
    }
}
