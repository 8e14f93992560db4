/*
 * Shows the mesh tuning values of the current network and saves each edit straight back through
 * MeshParamHelper. ITEMS, getValue and setValue share one index, so row i of ITEMS shows and
 * writes the i-th field. initVariables fills the rows from mParam, and initListener wires one edit
 * dialog per row plus the group-reply toggle. mParam is shared by every handler and is saved whole
 * after each change.
 */
package com.dradafen.radar.activity.device;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dradafen.radar.R;
import com.dradafen.radar.activity.base.BaseActionActivity;
import com.dradafen.radar.activity.bean.MeshParam;
import com.dradafen.radar.common.app.AppHelper;
import com.dradafen.radar.common.toast.ToastUtils;
import com.dradafen.radar.iot.MeshParamHelper;
import com.dradafen.radar.ui.DeviceSettingItem;
import com.dradafen.radar.ui.dialog.AlertEditDialog;

/**
 * Mesh parameters of the current network (MeshParamHelper). A tap on a number row edits it, the last row toggles
 * group replies; each change is saved at once.
 */
public class MeshParamActivity extends BaseActionActivity {

    /**
     * Order matters: index 0..7 here must match the array in getValue and the cases in setValue,
     * so a row added in one place must be added in all three.
     */
    private static final int[] ITEMS = {R.id.si_gateway_id, R.id.si_blink_time, R.id.si_reset_time, R.id.si_link_ttl,
            R.id.si_link_time, R.id.si_cmd_delay, R.id.si_cmd_try_num, R.id.si_cmd_try_time};

    MeshParam mParam;
    DeviceSettingItem siGroupResponse;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(View.inflate(this, R.layout.activity_mesh_param, null));
        initBlackStatusBar();
        setTitleBar("Mesh参数");
        siGroupResponse = findViewById(R.id.si_group_response);
    }

    @Override
    protected void initVariables() {
        // Looked up by the current network key, so each network keeps its own values; this also
        // relies on siGroupResponse having been found in initView.
        mParam = MeshParamHelper.getInstance().get(AppHelper.getNetKey());
        for (int i = 0; i < ITEMS.length; i++) {
            ((DeviceSettingItem) findViewById(ITEMS[i])).setItemContent(String.valueOf(getValue(i)));
        }
        siGroupResponse.setToggleIcon(mParam.haveGroupResponse);
    }

    private int getValue(int index) {
        // Built fresh on each call so it reflects mParam's current fields; for example, index 3
        // gives linkTTL.
        int[] values = {mParam.gatewayId, mParam.blinkTime, mParam.resetTime, mParam.linkTTL, mParam.linkTime,
                mParam.cmdDelay, mParam.cmdTryNum, mParam.cmdTryTime};
        return values[index];
    }

    private void setValue(int index, int value) {
        switch (index) {
            case 0: mParam.gatewayId = value; break;
            case 1: mParam.blinkTime = value; break;
            case 2: mParam.resetTime = value; break;
            case 3: mParam.linkTTL = value; break;
            case 4: mParam.linkTime = value; break;
            case 5: mParam.cmdDelay = value; break;
            case 6: mParam.cmdTryNum = value; break;
            // Index 7 and any index past it land here and write cmdTryTime.
            default: mParam.cmdTryTime = value; break;
        }
    }

    @Override
    protected void initListener() {
        for (int i = 0; i < ITEMS.length; i++) {
            // Copied into a final local so each lambda keeps its own row number instead of the
            // loop variable.
            final int index = i;
            DeviceSettingItem item = findViewById(ITEMS[i]);
            item.setOnClickListener(v -> showEditDialog(index, item));
        }
        siGroupResponse.setOnClickListener(v -> {
            // Flips the value, saves it, then redraws, so the icon shows the value that was just
            // handed to save.
            mParam.haveGroupResponse = !mParam.haveGroupResponse;
            MeshParamHelper.getInstance().save(mParam);
            siGroupResponse.setToggleIcon(mParam.haveGroupResponse);
        });
    }

    private void showEditDialog(int index, DeviceSettingItem item) {
        AlertEditDialog dialog = new AlertEditDialog(mContext, item.getContent());
        dialog.setClickOkCancel(false);
        dialog.setEditListener(text -> {
            // Invalid input shows the toast and leaves the dialog open; only text that is all
            // digits after trimming gets through, so " 42 " is stored as 42.
            if (TextUtils.isEmpty(text) || !TextUtils.isDigitsOnly(text.trim())) {
                ToastUtils.show("请输入数字");
                return;
            }
            dialog.dismiss();
            setValue(index, Integer.parseInt(text.trim()));
            MeshParamHelper.getInstance().save(mParam);
            // The row text is read back from mParam instead of echoing the typed text, so "007"
            // shows as 7.
            item.setItemContent(String.valueOf(getValue(index)));
        });
        dialog.setView(new EditText(mContext));
        dialog.show();
    }
}
