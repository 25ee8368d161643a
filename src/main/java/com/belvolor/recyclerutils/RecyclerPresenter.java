package com.belvolor.recyclerutils;

import android.view.ViewGroup;

/**
 * What a RecyclerAdapter asks of the presenter behind it: the rows and the holder of each row type.
 */
public interface RecyclerPresenter<H extends IViewHolder<B>, B extends BaseBean> {

    int getItemCount();

    int getItemViewType(int position);

    RecyclerHolder createViewHolder(ViewGroup parent, int viewType) throws RecyclerException;
}
