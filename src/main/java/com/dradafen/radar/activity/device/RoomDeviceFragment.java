/*
 * Shows one room's cards in a RecyclerView in one of two modes: sort mode, where items are
 * reordered by drag or moved to the front, and select mode, where lights are checked for the group
 * being edited. initView reads the arguments set by newInstance and binds the views. initVariables
 * then builds the cards and the adapter, and initListener wires the touch and click handlers on
 * that adapter, so initListener has to run after initVariables. mSelectList holds the device ids
 * already in the edited group, and getUpdateList compares the current checks against it. Each
 * change of checks is posted over EventBus as event 22233, carrying the all-checked flag and the
 * enabled checked count.
 */
package com.dradafen.radar.activity.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.bean.CardBean;
import com.dradafen.radar.common.app.AppHelper;
import com.dradafen.radar.common.app.GroupHelper;
import com.dradafen.radar.common.event.EventMsgObjFactory;
import com.dradafen.radar.common.toast.ToastUtils;
import com.dradafen.radar.fragment.BaseActionFragment;
import com.dradafen.radar.iot.ViewDataHelper;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.iot.model.GroupDevice;
import com.dradafen.radar.iot.model.GroupModel;
import com.dradafen.radar.manager.DeviceDataManager;
import com.dradafen.radar.manager.GroupDataManager;
import com.dradafen.radar.ui.OnRecyclerItemClickListener;
import com.dradafen.radar.ui.RecyItemTouchHelperCallback;
import com.telink.ble.mesh.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RoomDeviceFragment extends BaseActionFragment {

    private static final String TAG = "DeviceListFragment";

    /**
     * RoomPagerAdapter reads the room id back with the literal "fragment_room_id", so that string
     * has to stay equal to ARG_ROOM_ID.
     */
    private static final String ARG_ROOM_ID = "fragment_room_id";
    private static final String ARG_ROOM_INDEX = "fragment_room_index";
    private static final String ARG_DATA_TYPE = "fragment_data_type";

    @BindView(R.id.rv_device)
    RecyclerView rvDevice;
    /**
     * Set in initView and released in onDestroyView, after which rvDevice and llEmpty are null.
     */
    Unbinder unbinder;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    private DeviceRoomAdapter mAdapter;
    /**
     * Room id used as a filter; loadDeviceList treats 0 as every room, because rid==0 matches any
     * model.
     */
    private int curRid;
    /**
     * Either RoomPagerAdapter.TYPE_SORT (0) or TYPE_SELECT (1); it picks the loader and whether
     * item clicks do anything.
     */
    private int curType;
    private List<CardBean> curCardList = new ArrayList<>();
    RecyItemTouchHelperCallback itemTouchHelperCallback;
    /**
     * Device ids of the group being edited, captured once in initVariables; the list is empty when
     * no group is being edited.
     */
    List<Integer> mSelectList;

    /**
     * Values go into the arguments Bundle rather than fields, so the fragment still gets them when
     * Android recreates it.
     */
    public static RoomDeviceFragment newInstance(int rid, int index, int type) {
        LogUtil.d(TAG, "newInstance() called with: rid = [" + rid + "], index = [" + index + "]");
        RoomDeviceFragment fragment = new RoomDeviceFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ROOM_ID, rid);
        args.putInt(ARG_ROOM_INDEX, index);
        args.putInt(ARG_DATA_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_device_list2, container, false);

        Bundle arguments = getArguments();
        // When there are no arguments, curRid and curType stay 0, which means all rooms in sort
        // mode.
        if (arguments != null) {
            curRid = arguments.getInt(ARG_ROOM_ID, 0);
            curType = arguments.getInt(ARG_DATA_TYPE, 0);
            LogUtil.d(TAG, "initView() called with: curRid = [" + curRid + "]");
        }
        // Fills rvDevice and llEmpty through RoomDeviceFragment_ViewBinding; initVariables needs
        // these views.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    protected void initVariables() {
        // This must run before loadDeviceList, because select-mode loading reads mSelectList for
        // the checked and enabled states.
        mSelectList = getSelectList();
        curCardList = loadDeviceList(this.curRid, true);

        mAdapter = new DeviceRoomAdapter(R.layout.item_room_device, curCardList, curType);
        rvDevice.setLayoutManager(new LinearLayoutManager(mContext));
        rvDevice.setAdapter(mAdapter);

        // 空数据显示
        llEmpty.setVisibility(curCardList == null || curCardList.isEmpty() ? View.VISIBLE : View.GONE);
        rvDevice.setVisibility(curCardList == null || curCardList.isEmpty() ? View.GONE : View.VISIBLE);

        // Posts only when something starts checked, disabled cards included, but the posted count
        // covers only enabled cards. For example, 3 checked cards of which 1 is disabled pass the
        // test and post 2.
        if(getCheckNum(false) != 0){
            EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(22233)
                    .append(isCheckAll()).append(getCheckNum(true)));
        }
    }

    /**
     * 返回现在选着的
     * @return
     */
    private List<Integer> getSelectList() {
        List<Integer> list = new ArrayList<>();
        // getEditGroup of 0 means no group is being edited, so the result stays empty.
        if (ViewDataHelper.getInstance().getEditGroup() != 0) {
            for (GroupDevice device : GroupDataManager.getInstance().getGroupForId(
                    ViewDataHelper.getInstance().getEditGroup()).getGroupDeviceList()) {
                list.add(device.getDid());
            }
        }
        return list;
    }

    @Override
    protected void initListener() {

        itemTouchHelperCallback = new RecyItemTouchHelperCallback(mAdapter, false, false);
        itemTouchHelperCallback.setCanDrag(true);
        itemTouchHelperCallback.setOnDragFinishListener(new RecyItemTouchHelperCallback.OnDragFinishListener() {
            @Override
            public void onDragFinish() {
                // Rebinds every row once a drag ends, so each row shows its new place.
                mAdapter.notifyDataSetChanged();
            }
        });
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);

        itemTouchHelper.attachToRecyclerView(rvDevice);
        // 利用onItemTouch长按时开启拖动
        rvDevice.addOnItemTouchListener(new OnRecyclerItemClickListener(rvDevice) {
            /**
             * 长按监听，长按时开始拖动
             * @param vh
             */
            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
                LogUtil.d(TAG,"onLongClick() called with: mAdapter.getState() " + " = [" + mAdapter + "]");
                // Long press starts the drag by hand; setCanDrag(true) above allows the move.
                itemTouchHelper.startDrag(vh);

            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

            }

        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // 排序按钮：将该项移到最前
            if (view.getId() == R.id.item_sort) {
                // Swapping downward from position to 0 bubbles the item to the front and keeps the
                // order of the rest. For position 3 in [A,B,C,D], the swaps (3,2), (2,1) and (1,0)
                // give [D,A,B,C].
                for (int i = position; i > 0; i--) {
                    Collections.swap(mAdapter.getData(), i, i - 1);
                }
                // notifyItemMoved animates the jump, and notifyDataSetChanged then rebinds the
                // rows whose positions shifted.
                mAdapter.notifyItemMoved(position, 0);
                mAdapter.notifyDataSetChanged();
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks do nothing in sort mode.
                if(curType ==  RoomPagerAdapter.TYPE_SELECT){
                    CardBean bean = mAdapter.getItem(position);
                    // This blocks only the checking of an unchecked card whose device has reached
                    // the group limit. Unchecking is never blocked here.
                    if(!bean.cardCheck && checkDeviceMax(bean.deviceModel.getDeviceId())){
                        ToastUtils.show("设备加入群组已超出最大限制");
                        return;
                    }
                    // Disabled cards ignore clicks, so their check state only changes through
                    // checkAll.
                    if(bean.enable){
                        mAdapter.check(position);
                        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(22233)
                                .append(isCheckAll()).append(getCheckNum(true)));
                    }
                }

            }
        });
    }

    /**
     * In sort mode the list mixes device cards and group cards from the given room, or from every
     * room when rid is 0.
     */
    public List<CardBean> loadDeviceList(int rid, boolean check){
        if(curType == RoomPagerAdapter.TYPE_SELECT){
            return loadDeviceListToSelect(rid, check);
        }
        List<CardBean> cardList = new ArrayList<>();
        List<DeviceModel> deviceList = DeviceDataManager.getInstance().getDeviceList();
        List<GroupModel> groupList = GroupDataManager.getInstance().getGroupList();
        if (deviceList != null && deviceList.size() > 0) {
            for (DeviceModel model : deviceList) {
                // Skips devices that GroupHelper.isDeviceInGroup reports for curRid; note that
                // this test uses curRid, not the rid parameter.
                if(GroupHelper.isDeviceInGroup(model.getDeviceId(), curRid)) continue;
                if(rid==0||rid==model.getRoomId())
                    cardList.add(new CardBean(model, rid, 0));
            }
        }
        if (groupList != null && groupList.size() > 0) {
            for (GroupModel model : groupList) {
                if(rid==0||rid==model.getRoomId())
                    cardList.add(new CardBean(model, rid, 0));
            }
        }
        // Collections.sort uses CardBean's Comparable ordering.
        Collections.sort(cardList);
        return cardList;
    }

    /**
     * 获取可供选择的设备列表
     * @param id 房间号
     * @param isCheck 是否根据已选列表标记选中状态
     * @return
     */
    public List<CardBean> loadDeviceListToSelect(int id, boolean isCheck){
        // Only BLE lights are listed here (AppHelper.isBleLight); group cards are never added in
        // select mode.
        List<CardBean> cardList = new ArrayList<>();
        List<DeviceModel> deviceList = DeviceDataManager.getInstance().getDeviceList();
        if (deviceList != null && deviceList.size() > 0) {
            for (DeviceModel model : deviceList) {
                // 过滤掉其他房间以及非蓝牙灯的设备
                if(!(id==0||id==model.getRoomId()) || !AppHelper.isBleLight(model.getProductId())) continue;
                CardBean cardBean = new CardBean(model, id, 0);
                if(isCheck) {
                    cardBean.cardCheck = mSelectList.contains(model.getDeviceId());
                }
                // 未选择任何设备时，已达群组上限的设备显示为不可选
                if(mSelectList.size() == 0){
                    // With no prior selection, a device already in as many groups as
                    // AppHelper.getGroupMax() returns is shown disabled. With a selection, cards
                    // keep CardBean's default enable value.
                    cardBean.enable = !checkDeviceMax(model.getDeviceId());
                }
                cardList.add(cardBean);
            }
        }
        Collections.sort(cardList);
        return cardList;
    }

    /**
     * 获取目前的列表
     * @return
     */
    public List<CardBean> getCurCardList() {
        return curCardList;
    }

    /**
     * 获取选定的设备
     * @param enable 是否只获取可用的设备
     * @return
     */ 
    public List<DeviceModel> getCheckList(boolean enable){
        List<DeviceModel> list = new ArrayList<>();
        try {
        List<CardBean> cardBeans = mAdapter.getData();

            for(CardBean bean : cardBeans){
                if(!enable || bean.enable){
                    if(bean.cardCheck) list.add(bean.deviceModel);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        
        return list;
    }

    /**
     * 获取更新数据，结果返回map数据，新增的数据值为0，需要删除的数据值为1
     * @return
     */
    public Map<Integer, Integer> getUpdateList(){
        Map<Integer, Integer> result = new HashMap<>();

        List<CardBean> cardBeans = mAdapter.getData();
        for(CardBean bean : cardBeans){
            if(bean.enable){
                DeviceModel deviceModel = bean.deviceModel;
                // 之前未选择，本次选择的，将id上传
                if(bean.cardCheck && !mSelectList.contains(deviceModel.getDeviceId())) {
                    result.put(deviceModel.getLocalDid(),0);
                }
                // 之前选择过，本次取消选中，需要进行删除
                if(!bean.cardCheck && mSelectList.contains(deviceModel.getDeviceId())) {
                    result.put(deviceModel.getLocalDid(),1);
                }
            }
        }

        return result;
    }


    /**
     * 使用adapter检查，传递总检查事件
     * @param check
     */
    public void checkAll(boolean check){
        // What DeviceRoomAdapter.checkAll does is not shown; the event posted afterwards recounts
        // from the adapter data.
        mAdapter.checkAll(check);
        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(22233)
                .append(isCheckAll()).append(getCheckNum(true)));
    }

    /**
     * 判断是否全部选中，这里应当对应的忽略那些已经设置不能选择的设备
     * @return
     */
    public boolean isCheckAll(){
        List<CardBean> cardBeans = mAdapter.getData();

        for(CardBean bean : cardBeans){
            if(!bean.enable) continue;
            if(!bean.cardCheck){
                return false;
            }
        }
        return true;
    }

    /**
     * 获取选中列表的长度,enabledOnly为true时不计算不可选的选项
     * @param enabledOnly
     * @return
     */
    public int getCheckNum(boolean enabledOnly){
        List<CardBean> cardBeans = mAdapter.getData();
        int size = 0;
        for(CardBean bean : cardBeans){
            if(enabledOnly && !bean.enable) continue;
            if(bean.cardCheck){
                size++;
            }
        }
        return size;
    }

    public int getCurRid() {
        return curRid;
    }

    /**
     * Changes only the field; the list is not reloaded and the arguments are not changed here.
     */
    public void setCurRid(int curRid) {
        this.curRid = curRid;
    }

    /**
     * 判断是否已经到达群组最大设备数量
     * @param id
     * @return 是否
     */
    private boolean checkDeviceMax(int id){
        int size = GroupHelper.getInGroupNum(id);

        return size >= AppHelper.getGroupMax();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.d(TAG, "onDestroyView() called" + this);
        // A second unbind throws IllegalStateException from the binding.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy() called " + this + " curRid=[" + curRid + "]");
    }

}
