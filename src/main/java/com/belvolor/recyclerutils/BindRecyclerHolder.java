package com.belvolor.recyclerutils;

import android.view.View;

import butterknife.ButterKnife;

/**
 * A RecyclerHolder whose @Bind fields are bound here, so subclasses only declare them.
 */
public class BindRecyclerHolder<P> extends RecyclerHolder<P> {

    public BindRecyclerHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
