/*
 * Adapts ItemTouchHelper to a BaseQuickAdapter. getMovementFlags picks the allowed directions for
 * each row from the two flags and the layout manager, and onMove keeps the adapter's list in step
 * with each step of a drag. onSwiped removes a row, and clearView, which ItemTouchHelper calls
 * when an interaction ends, tells the listener. canDrag can change at runtime and is read anew
 * each time flags are asked for, while canSwipe is fixed at construction.
 */
package com.dradafen.radar.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Collections;

/**
 * Drag to reorder the rows of a BaseQuickAdapter: a move swaps the rows in the adapter's own data list, so the
 * caller saves the order from getData(). Drags are started by the caller (startDrag), and only while canDrag.
 */
public class RecyItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final BaseQuickAdapter mAdapter;
    private boolean canDrag;
    private final boolean canSwipe;
    private OnDragFinishListener mOnDragFinishListener;

    public RecyItemTouchHelperCallback(BaseQuickAdapter adapter, boolean canDrag, boolean canSwipe) {
        mAdapter = adapter;
        this.canDrag = canDrag;
        this.canSwipe = canSwipe;
    }

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    public void setOnDragFinishListener(OnDragFinishListener listener) {
        mOnDragFinishListener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return canSwipe;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // A grid can move a cell sideways into a neighbouring column, so left and right are added;
        // a list only moves up and down.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(canDrag ? dragFlags : 0, canSwipe ? swipeFlags : 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // A holder that is being removed or is not yet bound reports NO_POSITION (-1), and the
        // move is refused rather than indexing the list with it.
        if (from < 0 || to < 0) {
            return false;
        }
        // Adjacent swaps shift every row in between by one, the same as remove-then-insert: moving
        // from 1 to 3 on [A,B,C,D] gives [A,C,D,B], not the plain swap [A,D,C,B].
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(mAdapter.getData(), i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(mAdapter.getData(), i, i - 1);
            }
        }
        // This matches the list change exactly, so RecyclerView animates one move instead of
        // rebinding rows.
        mAdapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.remove(viewHolder.getAdapterPosition());
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // clearView also runs when a swipe ends, so the listener fires after swipes as well as
        // drags.
        super.clearView(recyclerView, viewHolder);
        if (mOnDragFinishListener != null) {
            mOnDragFinishListener.onDragFinish();
        }
    }

    public interface OnDragFinishListener {
        void onDragFinish();
    }
}
