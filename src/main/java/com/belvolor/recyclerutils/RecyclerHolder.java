package com.belvolor.recyclerutils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvolor.mvputils.IBaseRecyclerItemView;

/**
 * A row of a RecyclerAdapter; the adapter hands it its position and the presenter on every bind.
 */
public class RecyclerHolder<P> extends RecyclerView.ViewHolder implements IBaseRecyclerItemView<P> {

    public RecyclerHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindView(int position, P presenter) {
    }
}
