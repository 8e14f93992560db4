/*
 * Lets the user pick a room for a device from a list and reports the choice through
 * DialogListener. The adapter is built from the room id given to the constructor. Tapping a room
 * marks it in the adapter, passes its list position and id to the listener, and closes the dialog.
 * The cancel text closes the dialog without a report.
 */
package com.dradafen.radar.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.bean.ItemBean;
import com.dradafen.radar.activity.room.RoomChangeAdapter;

import java.util.List;

public class MoveDeviceDialog extends BaseDialog {

    private Context mContext;
    private RecyclerView rvRoom;
    private TextView tvCancel;
    private List<ItemBean> beans;
    private RoomChangeAdapter mAdapter;
    private DialogListener mDialogListener;
    private int curId;

    public MoveDeviceDialog(Context context, int roomId, DialogListener listener) {
        super(context);
        this.mContext = context;
        this.mDialogListener = listener;
        curId = roomId;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_move_device);
        rvRoom = findViewById(R.id.rv_room);
        tvCancel = findViewById(R.id.tv_cancel);


        mAdapter = new RoomChangeAdapter(curId);
        rvRoom.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rvRoom.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With no listener, a tap neither marks the room nor reports it, but the dialog
                // still closes.
                if (mDialogListener != null) {
                    ItemBean itemBean = (ItemBean) adapter.getItem(position);
                    mAdapter.check(itemBean.id);
                    mDialogListener.onItemClick(position, itemBean.id);
                }
                cancel();
            }
        });


        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        // Taps outside the dialog do not close it, so the user must pick a room or tap the cancel
        // text.
        setCanceledOnTouchOutside(false);

        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
    }

    /**
     * Receives the tapped row's list position and the id of its item.
     */
    public interface DialogListener {
        void onItemClick(int position, int id);
    }

}
