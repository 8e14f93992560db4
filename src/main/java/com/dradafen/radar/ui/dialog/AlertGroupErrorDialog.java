package com.dradafen.radar.ui.dialog;

import android.content.Context;
import android.view.View;

import com.dradafen.radar.R;

/**
 * Asks whether to repair the group members that can't be reached; 修复 calls the listener and closes the dialog.
 */
public class AlertGroupErrorDialog extends AlertMsgCenterDialog {

    public AlertGroupErrorDialog(Context context, View.OnClickListener repairListener) {
        super(context, "设备异常故障无法连接，是否进行修复故障？", 0, R.string.dialog_repair, repairListener);
    }
}
