/*
 * Puts the caller's list into a BottomAdapter on a vertical list. The listener receives the dialog
 * itself along with the clicked row's ItemBean and index, both read from the same list the adapter
 * shows.
 */
package com.dradafen.radar.ui.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradafen.radar.R;
import com.dradafen.radar.activity.bean.ItemBean;

import java.util.List;

/**
 * An action sheet at the bottom: the items and 取消. A pick closes the sheet, then calls the listener.
 */
public class AlertBottomActionDialog extends BaseDialog {

    private final List<ItemBean> mList;
    private final ListDialogListener mListener;

    public AlertBottomActionDialog(Context context, List<ItemBean> list, ListDialogListener listener) {
        super(context);
        mList = list;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_action);
        RecyclerView rvAction = findViewById(R.id.rv_action);
        BottomAdapter adapter = new BottomAdapter(mList);
        rvAction.setLayoutManager(new LinearLayoutManager(getContext()));
        rvAction.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            dismiss();
            if (mListener != null) {
                // The item is looked up in mList by the clicked position. With a null listener, a
                // pick only closes the sheet.
                mListener.onItemClick(this, mList.get(position), position);
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        // Show and dismiss animate with the dialogWindowAnim style.
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }

    public interface ListDialogListener {
        void onItemClick(AlertBottomActionDialog dialog, ItemBean item, int position);
    }
}
