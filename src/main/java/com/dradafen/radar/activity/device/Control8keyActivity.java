/*
 * Shows the eight keys of a mesh remote and lets the user bind each key to a group scene, or clear
 * that binding. initVariables first fills the rows from the locally cached bindings in mList. It
 * then asks the device for its table and replaces both mList and the cache with the answer.
 * Tapping a row opens a group picker, then a scene picker for that group; a chosen scene is sent
 * to the device and merged into mList on success, while the cancel button removes the key. Every
 * redraw goes through getKeyItemList, which rebuilds all eight rows from mList.
 */
package com.dradafen.radar.activity.device;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.BaseControlActivity;
import com.dradafen.radar.activity.base.ButtonFastUtil;
import com.dradafen.radar.activity.bean.ItemBean;
import com.dradafen.radar.activity.device.radar.SceneModel;
import com.dradafen.radar.common.manifest.KeySceneBean;
import com.dradafen.radar.common.toast.ToastUtils;
import com.dradafen.radar.iot.KeySceneHelper;
import com.dradafen.radar.iot.ResultCallBack;
import com.dradafen.radar.iot.SceneHelper;
import com.dradafen.radar.iot.mesh.BaseMeshHelper;
import com.dradafen.radar.iot.mesh.MeshDeviceHelper;
import com.dradafen.radar.iot.model.GroupModel;
import com.dradafen.radar.manager.GroupDataManager;
import com.dradafen.radar.ui.dialog.AlertBottomCommonDialogV2;
import com.telink.ble.mesh.core.MeshUtils;
import com.telink.ble.mesh.util.LogUtil;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class Control8keyActivity extends BaseControlActivity {
    @BindView(R.id.tb_back)
    ImageView tbBack;
    @BindView(R.id.tb_left_menu)
    TextView tbLeftMenu;
    @BindView(R.id.tb_title)
    TextView tbTitle;
    @BindView(R.id.tb_menu)
    TextView tbMenu;
    @BindView(R.id.tb_share)
    ImageView tbShare;
    @BindView(R.id.rl_icon)
    RelativeLayout rlIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_device)
    RecyclerView rvDevice;
    @BindView(R.id.rl_vew_container)
    RelativeLayout rlVewContainer;
    @BindView(R.id.ll_bg)
    LinearLayout llBg;

    /**
     * Row source for rvDevice. Its data is only ever replaced as a whole with a fresh
     * getKeyItemList result, never edited row by row.
     */
    BindDeviceAdapter bindDeviceAdapter;
    /**
     * Current key bindings. getKeyScene uses the first entry per key. The list is replaced by the
     * device read and by the helper's update and delete results after each confirmed write.
     */
    List<KeySceneBean> mList;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which looks up every bound view inside
        // it.
        setContentView(View.inflate(this, R.layout.activity_ble_remote_8key, null));
        ButterKnife.bind(this);
        initBlackStatusBar();
        setDeviceTitleBar();
    }


    @Override
    protected void notifyDeviceChange() {

    }

    @Override
    protected void initVariables() {
        // Cached bindings are loaded first so the rows have content before the device answers.
        mList = KeySceneHelper.getInstance().getSceneList(modelId, mControlType);
        bindDeviceAdapter = new BindDeviceAdapter(getKeyItemList());
        rvDevice.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvDevice.setAdapter(bindDeviceAdapter);
        // The device answer arrives through this callback, and the adapter refresh is posted to
        // the UI thread with runOnUiThread.
        MeshDeviceHelper.getInstance().getKeyScene(modelId, new ResultCallBack() {
            @Override
            public void onSuccess(Object o) {
                byte[] data = (byte[]) o;
                // Only answers whose byte 0 equals SUB_KEY_SCENE_GET are parsed. Any other answer
                // is ignored and the cached rows stay as they are.
                if (data[0] == BaseMeshHelper.SUB_KEY_SCENE_GET) {
                    List<KeySceneBean> list = new ArrayList<>();
                    // After byte 0 the payload holds eight 3-byte records, one per slot. The loop
                    // therefore reads indices 1 to 24, and the array needs at least 25 bytes.
                    for (int i = 0; i < 8; i++) {
                        byte keyStatus = data[i * 3 + 1];
                        // 00为无意义
                        if (keyStatus != 0x00) {
                            // The status byte packs the key number in the high nibble and a type
                            // in the low nibble, so 0x31 gives key 3 and type 1. The mask after
                            // the shift removes sign extension: byte 0xA2 shifts to 0xFA, and
                            // masking leaves key 10.
                            int key = (keyStatus >> 4) & 0x0f;
                            int keyType = keyStatus & 0x0f;
                            byte[] addressBytes = new byte[2];
                            System.arraycopy(data, i * 3 + 2, addressBytes, 0, 2);
                            // The two bytes after the status hold the group address, least
                            // significant byte first, so bytes 0x05, 0xC0 give 0xC005.
                            int groupAddress = MeshUtils.bytes2Integer(addressBytes, ByteOrder.LITTLE_ENDIAN);
                            // The low nibble goes into the same constructor slot that the save
                            // path fills with a scene id. getItemHint later compares that slot
                            // against scene ids.
                            KeySceneBean keyScene = new KeySceneBean(key, groupAddress, keyType);
                            list.add(keyScene);
                        }
                    }
                    LogUtil.d(TAG, "onSuccess() called with: o = [" + o + "]");
                    mList = list;
                    // The fresh table overwrites the cache for this model and control type, so the
                    // next visit starts from it.
                    KeySceneHelper.getInstance().save(modelId, mControlType, mList);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bindDeviceAdapter.setNewData(getKeyItemList());
                        }
                    });
                }
            }

            @Override
            public void onError(String code, String error) {
                LogUtil.d(TAG, "onError() called with: code = [" + code + "], error = [" + error + "]");
            }
        });
    }


    /**
     * Builds exactly eight rows titled with key numbers 1 to 8. A key's hint is null when it has
     * no binding or when its group or scene can no longer be found; the adapter then shows its
     * fallback text.
     */
    public List<ItemBean> getKeyItemList() {
        List<ItemBean> list = new ArrayList<>();
        for (int i = 1; i <= 8; i++) {
            ItemBean itemBean = new ItemBean();
            itemBean.itemTitle = "按键" + i;
            KeySceneBean keyScene = getKeyScene(i);
            itemBean.itemHint = getItemHint(keyScene);
            list.add(itemBean);
        }
        return list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is set on every resume, not once, so it always reflects the model's current
        // name.
        tbTitle.setText(mIControlModel.getModelName());
    }


    @Override
    protected void initListener() {
        bindDeviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The first dialog lists every group from GroupDataManager. Each item keeps its
                // GroupModel in obj for the second step.
                List<GroupModel> groupList = GroupDataManager.getInstance().getGroupList();
                List<ItemBean> list = new ArrayList<>();
                for (GroupModel groupModel : groupList) {
                    ItemBean itemBean = new ItemBean();
                    itemBean.itemTitle = groupModel.getGroupName();
                    itemBean.obj = groupModel;
                    list.add(itemBean);
                }
                // Rows are in key order, so row 0 is key 1. The nested callbacks below capture
                // key.
                int key = position + 1;
                ItemBean bind = bindDeviceAdapter.getItem(position);
                // A cancel label is passed only when the row shows a binding; a null hint means
                // there is nothing to unbind.
                String tips = bind.itemHint == null ? null : "取消关联";
                new AlertBottomCommonDialogV2(mContext, list, tips, new AlertBottomCommonDialogV2.ListDialogListener() {
                    @Override
                    public void onItemClick(AlertBottomCommonDialogV2 dialog, int position, ItemBean itemBean) {
                        GroupModel model = (GroupModel) itemBean.obj;
                        // The scene list is built the same way as in getItemHint, so the ids
                        // chosen here match when the hint is looked up later.
                        List<ItemBean> sceneItemBean = getSceneItemBean(model.getGroupId());
                        new AlertBottomCommonDialogV2(mContext, sceneItemBean, null, new AlertBottomCommonDialogV2.ListDialogListener() {
                            @Override
                            public void onItemClick(AlertBottomCommonDialogV2 dialog, int position, ItemBean itemBean) {
                                SceneModel sceneModel = (SceneModel) itemBean.model;
                                // The binding stores the group's local id as its address, which is
                                // the value getItemHint matches against getGroupLocalId.
                                KeySceneBean keyScene = new KeySceneBean(key, model.getGroupLocalId(), sceneModel.getId());
                                showProgress("正在保存中...");
                                MeshDeviceHelper.getInstance().setKeyScene(modelId, keyScene, new ResultCallBack() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // mList and the cache change only after the device
                                                // confirms the write. On error both stay as they
                                                // were.
                                                mList = KeySceneHelper.getInstance().update(modelId, mControlType, mList, keyScene);
                                                // Rebuilt from mList: the first read's answer may
                                                // have replaced the rows since the dialog opened.
                                                bindDeviceAdapter.setNewData(getKeyItemList());
                                                dismissProgress();
                                                ToastUtils.show("保存成功");
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(String code, String error) {
                                        dismissProgress();
                                        ToastUtils.show("保存失败,请重新试试~");
                                    }
                                });
                            }

                            @Override
                            public void onButtonClick(AlertBottomCommonDialogV2 dialog) {

                            }
                        }).show();

                    }

                    @Override
                    public void onButtonClick(AlertBottomCommonDialogV2 dialog) {
                        showProgress("正在保存中...");
                        // Clearing is keyed by the key number alone; the group list built for the
                        // dialog plays no part here.
                        MeshDeviceHelper.getInstance().cancelKeyScene(modelId, key, new ResultCallBack() {
                            @Override
                            public void onSuccess(Object o) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mList = KeySceneHelper.getInstance().delete(modelId, mControlType, mList, key);
                                        bindDeviceAdapter.setNewData(getKeyItemList());
                                        dismissProgress();
                                        ToastUtils.show("保存成功");
                                    }
                                });
                            }

                            @Override
                            public void onError(String code, String error) {
                                dismissProgress();
                                ToastUtils.show("保存失败,请重新试试~");
                            }
                        });
                    }
                }).show();
            }
        });

    }

    /**
     * Resolves a binding to a label joined by a dash, such as "Kitchen-Night". It returns null for
     * a null binding, for an address that matches no group's local id, or for a scene id missing
     * from that group's list. The first matching group and scene win.
     */
    private String getItemHint(KeySceneBean keyScene) {
        if (keyScene == null) {
            return null;
        }
        GroupModel groupModel = null;
        List<GroupModel> groupList = GroupDataManager.getInstance().getGroupList();
        for (GroupModel model : groupList) {
            if (model.getGroupLocalId() == keyScene.getGroupAddress()) {
                groupModel = model;
                break;
            }
        }
        if (groupModel != null) {
            // buildNormalList entries come before getSceneList entries, in the same order
            // getSceneItemBean uses.
            List<SceneModel> sceneModels = new ArrayList<>();
            sceneModels.addAll(SceneHelper.getInstance().buildNormalList(groupModel.getGroupId(), 1));
            sceneModels.addAll(SceneHelper.getInstance().getSceneList(groupModel.getGroupId(), 1));
            SceneModel sceneModel = null;
            for (SceneModel model : sceneModels) {
                if (model.getId() == keyScene.getSceneId()) {
                    sceneModel = model;
                    break;
                }
            }
            if (sceneModel != null) {
                return groupModel.getGroupName() + "-" + sceneModel.getName();
            }
        }
        return null;
    }

    /**
     * Wraps each scene of the group as a dialog item and keeps the SceneModel in it, so the click
     * handler can read its id.
     */
    private List<ItemBean> getSceneItemBean(int groupId) {
        List<ItemBean> list = new ArrayList<>();
        List<SceneModel> sceneModels = new ArrayList<>();
        sceneModels.addAll(SceneHelper.getInstance().buildNormalList(groupId, 1));
        sceneModels.addAll(SceneHelper.getInstance().getSceneList(groupId, 1));
        for (SceneModel sceneModel : sceneModels) {
            ItemBean itemBean = new ItemBean(sceneModel.getId(), sceneModel.getName(), sceneModel.getIcon(), sceneModel);
            list.add(itemBean);
        }
        return list;
    }

    /**
     * Linear search of mList by key number. It returns the first match, or null when the key is
     * unbound.
     */
    private KeySceneBean getKeyScene(int key) {
        for (KeySceneBean keySceneBean : mList) {
            if (keySceneBean.getKey() == key) {
                return keySceneBean;
            }
        }
        return null;
    }

    @OnClick({R.id.tb_share})
    public void onClick(View view) {
        // Taps on this view id that ButtonFastUtil treats as a fast repeat are dropped, so
        // settings is not opened twice.
        if (ButtonFastUtil.isFastDoubleClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.tb_share:
                mIControlModel.startSetting(this);
                break;

        }
    }


}
