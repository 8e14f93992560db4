/*
 * Lets the user name a new area and tick preset rooms, then writes a home plus its rooms through
 * the data managers when the toolbar menu is tapped. initVariables fills a three-column grid from
 * getItemBean, and initListener passes taps to the adapter's checkItem. initListener uses
 * mAdapter, so initVariables must already have run. The text shown in siName is the only source of
 * the saved name: showNameDialog edits it and save reads it back.
 */
package com.dradafen.radar.activity.area;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradafen.radar.App;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.add.RoomAdapter;
import com.dradafen.radar.activity.base.BaseActionActivity;
import com.dradafen.radar.activity.bean.ItemBean;
import com.dradafen.radar.common.toast.ToastUtils;
import com.dradafen.radar.iot.model.HomeModel;
import com.dradafen.radar.iot.model.RoomModel;
import com.dradafen.radar.manager.DB;
import com.dradafen.radar.manager.HomeDataManager;
import com.dradafen.radar.manager.RoomDataManager;
import com.dradafen.radar.ui.DeviceSettingItem;
import com.dradafen.radar.ui.dialog.AlertEditDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AreaAddActivity extends BaseActionActivity {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.si_name)
    DeviceSettingItem siName;
    private RoomAdapter mAdapter;
    /**
     * The first two alternatives are surrogate-pair ranges covering code points U+1F000 to U+1F3FF
     * and U+1F400 to U+1F7FF. The third covers U+2600 to U+27FF, so any character in these blocks
     * makes find() succeed.
     */
    private Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(View.inflate(this, R.layout.activity_area_add, null));
        ButterKnife.bind(this);
        initBlackStatusBar();
        setTitleAndMenu("创建区域", getString(R.string.common_btn_save));
    }

    @Override
    protected void initVariables() {
        mAdapter = new RoomAdapter(getItemBean());
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        rv.setAdapter(mAdapter);
        // A default name is filled in so save() has a non-empty name even if the name dialog is
        // never opened.
        siName.setItemContent("我的空间");
    }
    /**
     * Builds the six preset labels and passes i < 4 as the second constructor argument, so indexes
     * 0 to 3 (A to D) get true and E and F get false. The loop bound 6 must stay equal to the
     * array length, or indexing throws.
     */
    private List<ItemBean> getItemBean() {
        String[] areaNames = {"A区", "B区", "C区", "D区","E区","F区" };
        List<ItemBean> itemBeanList = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            itemBeanList.add(new ItemBean(areaNames[i],i<4));
        }
        return itemBeanList;
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Selection state lives in the adapter, and save() reads it back through
                // getCheckItemList.
                mAdapter.checkItem(position);
            }
        });
    }

    @OnClick({R.id.si_name, R.id.tb_menu})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.si_name: //区域名称
                showNameDialog();
                break;
            case R.id.tb_menu: //保存
                save();
                break;
        }
    }
    /**
     * 区域名称
     */
    private void showNameDialog() {
        String content = siName.getContent();
        AlertEditDialog dialog = new AlertEditDialog(mContext, "设置区域名称", content);
        dialog.setClickOkCancel(false);
        dialog.setEditListener(new AlertEditDialog.onEditListener() {
            @Override
            public void onText(String text) {
                // Rejects null, empty and whitespace-only input. The dialog stays open because
                // dismiss is reached only after both checks pass.
                if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
                    ToastUtils.show(R.string.global_enter_name_tip);
                    return;
                }

                // find() scans the whole string, so a single matching character anywhere rejects
                // the name.
                Matcher emojiMatcher = emoji.matcher(text);
                if (emojiMatcher.find()) {
                    Toast.makeText(App.getApp(), "不能包含表情或者特殊字符", Toast.LENGTH_SHORT).show();
                    return;
                }

                dialog.dismiss();
                // Only the displayed text changes here. Nothing is stored until save().
                siName.setItemContent(text);
            }
        });
        EditText editText = new EditText(mContext);
        dialog.setView(editText);

        dialog.show();
    }
    /**
     * 保存
     */
    private void save() {
        String regionName = siName.getContent();
        // The same blank-name check as the dialog, because the user can clear the name and still
        // tap save.
        if (TextUtils.isEmpty(regionName) || TextUtils.isEmpty(regionName.trim())) {
            ToastUtils.show(R.string.global_enter_name_tip);
            return;
        }
        showProgress("正在保存中...");
        //生成home
        int homeId = DB.getInstance().getHomeMax() + 1;
        // homeId is one above the largest existing home id, e.g. a max of 3 gives 4.
        HomeModel homeModel = HomeModel.build(homeId, regionName);
        HomeDataManager.getInstance().addHome(homeModel);
        //默认房间
        int roomId = DB.getInstance().getRoomMax() + 1;
        RoomModel defaultRoom = RoomModel.build(homeId, roomId, "默认");
        // Only the default room is given room type 1. Preset rooms keep whatever RoomModel.build
        // sets.
        defaultRoom.setRoomType(1);

        List<ItemBean> checkItemBeans = mAdapter.getCheckItemList();
        // The default room is added first and takes roomMax + 1, and each checked preset takes the
        // next id in order. With a room max of 10 and A and B checked, the default room gets 11, A
        // gets 12 and B gets 13.
        RoomDataManager.getInstance().addRoomNotCurrentHome(homeId, defaultRoom);
        for (ItemBean bean : checkItemBeans) {
            roomId++;
            RoomModel room = RoomModel.build(homeId, roomId, bean.itemTitle);
            RoomDataManager.getInstance().addRoomNotCurrentHome(homeId, room);
        }
        // All writes above run synchronously on this thread, so the progress indicator is
        // dismissed right after them.
        dismissProgress();
        finish();
    }

}
