// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): a BaseQuickAdapter whose items are reordered by a long-press drag.
package com.chad.library.adapter.base;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /** Lets the user drag items of recyclerView up and down; each move reorders the data and is reported to listener. */
    public void enableDragItem(RecyclerView recyclerView, final OnItemDragListener listener) {
        // Unlike BRVAH 2.x, where the caller passes its own ItemTouchHelper and the drag listener
        // gets start, moving and end calls, this builds its own helper for up and down drags with
        // no swipe and reports only each move.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                int from = source.getAdapterPosition();
                int to = target.getAdapterPosition();
                moveItem(from, to);
                if (listener != null) {
                    listener.onItemMoved(from, to);
                }
                return true;
            }

            @Override
            public void clearView(final RecyclerView rv, RecyclerView.ViewHolder viewHolder) {
                super.clearView(rv, viewHolder);
                // rebinds every item once the drag ends, so each holder knows its new position
                rv.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(recyclerView);
    }

    /** Moves one item from one position to another and redraws the list. */
    private void moveItem(int from, int to) {
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(mData, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(mData, i, i - 1);
            }
        }
        notifyItemMoved(from, to);
    }

    public interface OnItemDragListener {
        void onItemMoved(int from, int to);
    }
}
