// Stand-in for IRecyclerView's IViewHolder (com.aspsine:irecyclerview): a plain RecyclerView holder.
package com.aspsine.irecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class IViewHolder extends RecyclerView.ViewHolder {

    public IViewHolder(View itemView) {
        super(itemView);
    }

    /** The holder's adapter position. */
    public final int a() {
        return getAdapterPosition();
    }
}
