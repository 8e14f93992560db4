/*
 * Builds the list from the caller's ItemBeans with ItemAdapter, lets the adapter cap the list's
 * height, then wires the two exits that report back: a row, with its position and item, and the
 * optional button. 取消 only dismisses and reports nothing. A null listener turns both exits into
 * plain closes.
 */
package com.dradafen.radar.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradafen.radar.R;
import com.dradafen.radar.activity.bean.ItemBean;

import java.util.List;

/**
 * A list to pick from at the bottom (at most five rows high, the rest scroll), an optional action button
 * (hidden when its text is null) and 取消. A pick or the button closes the dialog, then calls the listener.
 */
public class AlertBottomCommonDialogV2 extends BaseDialog {

    /**
     * Row cap and row height are handed to the adapter's notifyWithLimitItemNumb together with the
     * list view, which works out the height limit from them.
     */
    private static final int LIMIT_ITEMS = 5;
    private static final int ITEM_HEIGHT_DP = 50;
    private final List<ItemBean> mList;
    private final String buttonText;
    private final ListDialogListener mListener;

    public AlertBottomCommonDialogV2(Context context, List<ItemBean> list, String buttonText, ListDialogListener listener) {
        super(context);
        mList = list;
        this.buttonText = buttonText;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_common_v2);
        RecyclerView rvList = findViewById(R.id.rv_list);
        ItemAdapter adapter = new ItemAdapter(R.layout.item_dialog_title, mList);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setAdapter(adapter);
        adapter.notifyWithLimitItemNumb(LIMIT_ITEMS, ITEM_HEIGHT_DP, rvList);
        adapter.setOnItemClickListener((a, view, position) -> {
            dismiss();
            if (mListener != null) {
                // The position indexes mList, the same list the adapter was built from, so
                // position and item always agree.
                mListener.onItemClick(this, position, mList.get(position));
            }
        });
        TextView tvButton = findViewById(R.id.tv_button);
        // isEmpty treats a zero-length text the same as null, so either one hides the button.
        tvButton.setVisibility(TextUtils.isEmpty(buttonText) ? View.GONE : View.VISIBLE);
        tvButton.setText(buttonText);
        tvButton.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onButtonClick(this);
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }

    public interface ListDialogListener {
        void onItemClick(AlertBottomCommonDialogV2 dialog, int position, ItemBean itemBean);

        void onButtonClick(AlertBottomCommonDialogV2 dialog);
    }
}
