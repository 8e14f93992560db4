/*
 * Shows the rooms of one home and lets the user open, batch-delete or reorder them.
 * RoomListAdapter holds the rooms and one of three states: normal, edit or sort. This activity
 * switches the state from long presses, the bottom menu and the toolbar buttons. In normal state a
 * tap opens RoomEditActivity. In edit state taps toggle checks, and delete moves the rooms'
 * devices and groups to the home's default room before removing the rooms. In sort state the
 * toolbar save writes the new order through RoomDataManager. onResume reloads the rooms each time
 * the screen returns.
 */
package com.dradafen.radar.activity.room;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.base.BaseActionActivity;
import com.dradafen.radar.common.event.EventMsgObjFactory;
import com.dradafen.radar.common.toast.ToastUtils;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.iot.model.GroupModel;
import com.dradafen.radar.manager.DeviceDataManager;
import com.dradafen.radar.manager.GroupDataManager;
import com.dradafen.radar.manager.RoomDataManager;
import com.dradafen.radar.manager.SpData;
import com.dradafen.radar.ui.OnRecyclerItemClickListener;
import com.dradafen.radar.ui.RecyItemTouchHelperCallback;
import com.dradafen.radar.ui.dialog.AlertMsgCenterDialog;
import com.telink.ble.mesh.util.LogUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomListActivity extends BaseActionActivity {

    private RoomListAdapter mAdapter;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.item_select_all)
    TextView itemSelectAll;
    @BindView(R.id.ll_bottom_menu)
    RelativeLayout llBottomMenu;
    /**
     * Created in initListener, so setCanDrag calls work only after that method has run.
     */
    RecyItemTouchHelperCallback itemTouchHelperCallback;
    /**
     * Read from getStartType and passed to the adapter, the editor and the default-room lookups,
     * so every query here is scoped to this home.
     */
    int curHid;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(View.inflate(this, R.layout.activity_room_manager, null));
        // Must follow setContentView, because binding looks up the ids in the inflated layout.
        ButterKnife.bind(this);
        initBlackStatusBar();
        setTitleAndMenu("分区管理", getString(R.string.auto_page_add));
    }

    @Override
    protected void initVariables() {
        // initVariables creates mAdapter and attaches it to rv. initListener dereferences
        // mAdapter, so this has to run first.
        curHid = getStartType();
        mAdapter = new RoomListAdapter(curHid);
        rv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rv.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mAdapter.getState() == RoomListAdapter.STATE_NORMAL) {
                // Opens the editor with the tapped room's id and the home id.
                startActivity(RoomEditActivity.class, mAdapter.getItem(position).id, curHid);
            } else if (mAdapter.getState() == RoomListAdapter.STATE_EDIT) {
                mAdapter.check(position);
                updateSelectAll();
            }
        });
        // In normal state a long press enters edit state and shows the bottom menu. In sort state
        // it enables dragging. Returning true consumes the press, so no click follows it.
        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            if (mAdapter.getState() == RoomListAdapter.STATE_NORMAL) {
                mAdapter.changeMenu(RoomListAdapter.STATE_EDIT);
                llBottomMenu.setVisibility(View.VISIBLE);
                updateSelectAll();
            } else if (mAdapter.getState() == RoomListAdapter.STATE_SORT) {
                itemTouchHelperCallback.setCanDrag(true);
            }
            return true;
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.item_sort) {
                    // Moves the tapped row to the top by adjacent swaps. At position 3, [A,B,C,D]
                    // becomes [D,A,B,C] through the swaps (3,2), (2,1) and (1,0).
                    for (int i = position; i > 0; i--) {
                        Collections.swap(adapter.getData(), i, i - 1);
                    }
                    // The move animation alone would leave the other rows' sort icons stale,
                    // because convert hides the icon only at position 0. The full redraw updates
                    // them.
                    mAdapter.notifyItemMoved(position, 0);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        itemTouchHelperCallback = new RecyItemTouchHelperCallback(mAdapter, false, false);
        // Redraws after a drag so each row's sort icon matches its new position. Any exception
        // from the redraw is caught and printed.
        itemTouchHelperCallback.setOnDragFinishListener(new RecyItemTouchHelperCallback.OnDragFinishListener() {
            @Override
            public void onDragFinish() {
                try {
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(rv);
        // A long press on any row hands its holder to itemTouchHelper.startDrag. Whether the row
        // moves is left to itemTouchHelperCallback.
        rv.addOnItemTouchListener(new OnRecyclerItemClickListener(rv) {
            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
                LogUtil.d(TAG, "onLongClick() called with: mAdapter.getState()  = [" + mAdapter + "]");
                itemTouchHelper.startDrag(vh);
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
            }
        });
        // The same move-to-top logic as above, applied to mAdapter's data.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.item_sort) {
                for (int i = position; i > 0; i--) {
                    Collections.swap(mAdapter.getData(), i, i - 1);
                }
                mAdapter.notifyItemMoved(position, 0);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the room list from RoomDataManager each time the screen resumes. This resets
        // every check mark but keeps the current state.
        mAdapter.refresh();
    }

    @OnClick({R.id.item_cancel, R.id.item_delete, R.id.item_select_all, R.id.item_sort, R.id.tb_left_menu, R.id.tb_menu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item_cancel:
                setTitleAndMenu("分区管理", getString(R.string.auto_page_add));
                llBottomMenu.setVisibility(View.GONE);
                mAdapter.changeMenu(RoomListAdapter.STATE_NORMAL);
                break;
            case R.id.item_select_all:
                // Unchecks all rows when all are checked, otherwise checks all. An empty list
                // counts as all checked, so this calls checkAll(false), which changes nothing.
                mAdapter.checkAll(!mAdapter.isAllCheck());
                updateSelectAll();
                break;
            case R.id.item_sort:
                llBottomMenu.setVisibility(View.GONE);
                mAdapter.changeMenu(RoomListAdapter.STATE_SORT);
                setBackAndMenu(getString(R.string.common_btn_cancel), getString(R.string.common_btn_save), true);
                break;
            case R.id.item_delete:
                // The ids are captured before the dialog opens, so the confirm action deletes
                // exactly the rooms checked at this moment.
                List<Integer> checkIds = mAdapter.getCheckIds();
                if (checkIds.size() == 0) {
                    ToastUtils.show(R.string.room_manager_hint1);
                    return;
                }
                new AlertMsgCenterDialog(mContext, getString(R.string.room_manager_page_batch_delete_tip), v -> {
                    for (Integer id : checkIds) {
                        RoomDataManager.getInstance().deleteRoom(id);
                        // The default room id does not depend on the deleted room, so the same
                        // value is read on every pass. Every device and group that getDeviceList
                        // or getGroupList returns with the deleted id is moved to that room and
                        // saved.
                        int defaultRoomId = SpData.getInstance().getDefaultRoomId(curHid);
                        for (DeviceModel model : DeviceDataManager.getInstance().getDeviceList()) {
                            if (model.getRoomId() == id) {
                                model.setRoomId(defaultRoomId);
                                model.save();
                            }
                        }
                        for (GroupModel model : GroupDataManager.getInstance().getGroupList()) {
                            if (model.getRoomId() == id) {
                                model.setRoomId(defaultRoomId);
                                model.save();
                            }
                        }
                        // Removes the row by room id after its devices and groups have been
                        // reassigned.
                        mAdapter.removeItem(id);
                    }
                    mAdapter.changeMenu(RoomListAdapter.STATE_NORMAL);
                    llBottomMenu.setVisibility(View.GONE);
                    // Posts event 22226, the same code that is posted after saving the order.
                    postEvent(EventMsgObjFactory.createEventMsgObj(22226));
                    ToastUtils.show(R.string.global_tip_delete_success);
                }).show();
                break;
            case R.id.tb_menu:
                if (mAdapter.getState() == RoomListAdapter.STATE_SORT) {
                    // the default room always comes first, the listed rooms follow in their current order
                    Map<Integer, Integer> sort = new HashMap<>();
                    // With default room 1 and rows [7,4,9] the map becomes {1:1, 7:2, 4:3, 9:4}.
                    sort.put(SpData.getInstance().getDefaultRoomId(curHid), 1);
                    for (int i = 0; i < mAdapter.getData().size(); i++) {
                        sort.put(mAdapter.getItem(i).id, i + 2);
                    }
                    RoomDataManager.getInstance().updateRoomSort(sort);
                    postEvent(EventMsgObjFactory.createEventMsgObj(22226));
                    ToastUtils.show(R.string.global_tip_save_success);
                    finish();
                } else {
                    // Outside sort state the toolbar action opens the editor with 0 as the room
                    // id.
                    startActivity(RoomEditActivity.class, 0, curHid);
                }
                break;
            case R.id.tb_left_menu:
                // Restores the cancel/add toolbar and normal state, and turns dragging off.
                setBackAndMenu(getString(R.string.common_btn_cancel), getString(R.string.auto_page_add), false);
                mAdapter.changeMenu(RoomListAdapter.STATE_NORMAL);
                itemTouchHelperCallback.setCanDrag(false);
                break;
        }
    }

    private void updateSelectAll() {
        // The label reads "unselect all" only while every row is checked.
        if (mAdapter.isAllCheck()) {
            itemSelectAll.setText(R.string.main_page_unselect_all);
        } else {
            itemSelectAll.setText(R.string.main_page_select_all);
        }
    }
}
