/*
 * A two-item popup menu where each item passes the clicked view to the caller's listener and then
 * dismisses the popup. Views are bound through ButterKnife before listeners are set. The popup is
 * focusable and outside-touchable, with a null background and no dimming.
 */
package com.dradafen.radar.ui.popwindow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradafen.radar.R;

public class RoomDeviceMgrPopWindow extends PopupWindow {


    @BindView(R.id.item_room)
    TextView mItemRoom;
    @BindView(R.id.item_device)
    TextView mItemDevice;
    private final View view;
    private View.OnClickListener itemClick;
    private Activity context;

    public RoomDeviceMgrPopWindow(Activity context, View.OnClickListener itemClick) {
        super(context);
        view = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.pop_room_device_mgr, null);
        ButterKnife.bind(this, view);
        this.itemClick = itemClick;
        this.context = context;
        initView();
        initPopWindow();
    }

    private void initView() {
        mItemRoom.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs before dismiss, so it sees the click while the popup
                // is still showing.
                itemClick.onClick(v);
                dismiss();
            }
        }));
        mItemDevice.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick.onClick(v);
                dismiss();
            }
        }));
    }

    private void initPopWindow() {
        setContentView(view);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(null);
    }

}
