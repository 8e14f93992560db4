/*
 * Shows and edits one existing area (home). Its id comes from getStartType in initVariables and is
 * kept in curHid for every later action. Renaming updates the view and stores the new name through
 * HomeDataManager straight away. The room row opens RoomListActivity with the same id. Deleting
 * removes the home with its devices, rooms and groups, then switches to the first remaining home
 * if the deleted one was the current one.
 */
package com.dradafen.radar.activity.area;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradafen.radar.App;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.base.BaseActionActivity;
import com.dradafen.radar.activity.room.RoomListActivity;
import com.dradafen.radar.common.app.AppHelper;
import com.dradafen.radar.common.toast.ToastUtils;
import com.dradafen.radar.iot.model.HomeModel;
import com.dradafen.radar.manager.DeviceDataManager;
import com.dradafen.radar.manager.GroupDataManager;
import com.dradafen.radar.manager.HomeDataManager;
import com.dradafen.radar.manager.RoomDataManager;
import com.dradafen.radar.ui.DeviceSettingItem;
import com.dradafen.radar.ui.dialog.AlertEditDialog;
import com.dradafen.radar.ui.dialog.AlertMsgDialog;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AreaInfoActivity extends BaseActionActivity {
    @BindView(R.id.si_name)
    DeviceSettingItem siName;
    @BindView(R.id.tb_title)
    TextView tbTitle;
    @BindView(R.id.si_room)
    DeviceSettingItem siRoom;
    int curHid;
    /**
     * Same character check as AreaAddActivity: any character in U+1F000 to U+1F7FF or U+2600 to
     * U+27FF is rejected.
     */
    private Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(View.inflate(this, R.layout.activity_area_info, null));
        ButterKnife.bind(this);
        initBlackStatusBar();
        setTitleBar("区域编辑");
    }

    @Override
    protected void initVariables() {
        curHid = getStartType();
        HomeModel model = HomeDataManager.getInstance().getHomeForId(curHid);
        // An unknown id closes the screen before any view is filled, so the later handlers never
        // run against a missing home.
        if (model == null) {
            finish();
            return;
        }
        siName.setItemContent(model.getHomeName());
        siRoom.setItemContent(AppHelper.getRoomFromHomeStr(curHid));
    }

    @Override
    protected void initListener() {
        tbTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press replaces the title with the numeric home id. The text is not
                // restored afterwards.
                tbTitle.setText(String.valueOf(curHid));
                return true;
            }
        });
    }

    @OnClick({R.id.si_name, R.id.bt_delete, R.id.si_room})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.si_name: //区域名称
                showNameDialog();
                break;
            case R.id.bt_delete: //删除
                showDeleteDialog();
                break;
            case R.id.si_room://房间管理
                startActivity(RoomListActivity.class, curHid);
                break;
        }
    }

    private void showDeleteDialog() {
        List<HomeModel> homeList = HomeDataManager.getInstance().getHomeList();
        // Blocks deleting the last home. This keeps at least one home left after a delete, which
        // the get(0) below depends on.
        if (homeList.size() == 1) {
            ToastUtils.show("不能删除最后一个区域");
            return;
        }

        AlertMsgDialog dialog = new AlertMsgDialog(mContext, "删除区域后该区域的数据将清除，确定删除该区域吗?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress("正在删除中...");
                // Whether the deleted home is the current one is checked before anything is
                // removed.
                boolean currentHome = false;
                if (AppHelper.getCurrentHomeId() == curHid) {
                    currentHome = true;
                }
                // Every store is cleared by the same curHid: the home first, then its devices,
                // rooms and groups.
                HomeDataManager.getInstance().deleteHome(curHid);
                DeviceDataManager.getInstance().deleteForHome(curHid);
                RoomDataManager.getInstance().deleteForHome(curHid);
                GroupDataManager.getInstance().deleteForHome(curHid);
                if (currentHome) {
                    // Falls back to whichever home is first in the remaining list. The size check
                    // above ensures one exists.
                    HomeModel homeModel = HomeDataManager.getInstance().getHomeList().get(0);
                    AppHelper.switchHome(homeModel);
                }
                dismissProgress();
                finish();
            }
        });
        dialog.show();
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
                // Rejects null, empty and whitespace-only names. The dialog stays open until the
                // input passes both checks.
                if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
                    ToastUtils.show(R.string.global_enter_name_tip);
                    return;
                }

                Matcher emojiMatcher = emoji.matcher(text);
                if (emojiMatcher.find()) {
                    Toast.makeText(App.getApp(), "不能包含表情或者特殊字符", Toast.LENGTH_SHORT).show();
                    return;
                }

                dialog.dismiss();
                siName.setItemContent(text);
                // Re-reads the home by curHid instead of reusing the model from initVariables,
                // then writes the new name back through updateHome.
                HomeModel model = HomeDataManager.getInstance().getHomeForId(curHid);
                model.setHomeName(text);
                HomeDataManager.getInstance().updateHome(model);
            }
        });
        EditText editText = new EditText(mContext);
        dialog.setView(editText);

        dialog.show();
    }

}
