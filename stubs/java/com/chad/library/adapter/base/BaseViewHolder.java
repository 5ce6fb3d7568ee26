// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): the item view holder with its view helpers.
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View view) {
        super(view);
    }

    /** The child view with this id, looked up once. */
    public View a(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    /** Sets the text of a TextView child. */
    public BaseViewHolder a(int viewId, CharSequence text) {
        ((TextView) a(viewId)).setText(text);
        return this;
    }

    /** Sets the background colour of a child. */
    public BaseViewHolder a(int viewId, int color) {
        a(viewId).setBackgroundColor(color);
        return this;
    }
}
