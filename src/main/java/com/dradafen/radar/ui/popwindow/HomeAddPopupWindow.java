/*
 * A drop-down menu that inflates its layout, binds views through ButterKnife, wires clicks and
 * then configures itself as a focusable popup. Each of the seven text items passes the clicked
 * view to the caller's listener and closes the popup. Each of the five icons instead opens an
 * AlertGroupDialog and leaves the popup open. The host activity's window is dimmed to alpha 0.5
 * from construction and restored to 1 on dismiss.
 */
package com.dradafen.radar.ui.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradafen.radar.R;
import com.dradafen.radar.common.data.SPUtil;
import com.dradafen.radar.ui.dialog.AlertGroupDialog;

public class HomeAddPopupWindow extends PopupWindow {

    @BindView(R.id.item_7)
    TextView item7;
    private View.OnClickListener itemClick;
    private Activity context;
    @BindView(R.id.item_1)
    TextView mItem1;
    @BindView(R.id.item_2)
    TextView mItem2;
    @BindView(R.id.item_3)
    TextView mItem3;
    @BindView(R.id.item_4)
    TextView mItem4;
    @BindView(R.id.item_5)
    TextView mItem5;
    @BindView(R.id.item_6)
    TextView mItem6;
    @BindView(R.id.rl_parent)
    RelativeLayout mRlParent;

    @BindView(R.id.iv_icon1)
    ImageView ivIcon1;
    @BindView(R.id.iv_icon2)
    ImageView ivIcon2;
    @BindView(R.id.iv_icon3)
    ImageView ivIcon3;
    @BindView(R.id.iv_icon4)
    ImageView ivIcon4;
    @BindView(R.id.iv_icon5)
    ImageView ivIcon5;
    @BindView(R.id.rl_gateway)
    RelativeLayout rlGateway;
    @BindView(R.id.rl_panel)
    RelativeLayout rlPanel;
    private final View view;

    public HomeAddPopupWindow(Activity context, View.OnClickListener itemClick) {
        super(context);
        view = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.pop_home_add, null);
        // Binding must happen before initView, which dereferences the bound fields.
        ButterKnife.bind(this, view);
        this.itemClick = itemClick;
        this.context = context;
        initView();
        initPopWindow();
    }

    private void initView() {
       // The gateway and panel rows show only when the app_developer setting is true; an absent
       // setting counts as false.
       boolean developer = (boolean) SPUtil.getSetting("app_developer", false);
        rlGateway.setVisibility(developer?View.VISIBLE:View.GONE);
        rlPanel.setVisibility(developer?View.VISIBLE:View.GONE);

        TextView[] tvs = {mItem1, mItem2, mItem3, mItem4, mItem5, mItem6,item7};
        for (int i = 0; i < tvs.length; i++) {
            // The lambda parameter shadows the view field and is the clicked item. The caller
            // tells items apart by its id, and the popup closes after the caller's listener
            // returns.
            tvs[i].setOnClickListener(view -> {
                itemClick.onClick(view);
                dismiss();
            });
        }

        ImageView[] ivIcon={ivIcon1,ivIcon2,ivIcon3,ivIcon4,ivIcon5};
        for (int i=0;i<ivIcon.length;i++){
            ivIcon[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a new dialog on each click without dismissing this popup.
                    new AlertGroupDialog(context).show();
                }
            });
        }
    }

    private void initPopWindow() {
        setContentView(view);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(null);
        // Outside-touch dismissal on PopupWindow depends on a non-null background drawable, so an
        // empty bitmap drawable is set.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        // This runs in the constructor, so the activity dims as soon as the popup is built, even
        // before it is shown.
        setBackgroundAlpha(0.5f);
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {


                setBackgroundAlpha(1f);
            }
        });

    }

    public void setBackgroundAlpha(float bgAlpha) {
        // The popup has its own window, so the alpha applies to the host activity's window behind
        // it.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }
}
