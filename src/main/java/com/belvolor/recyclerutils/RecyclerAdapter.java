/*
 * Lets a RecyclerView show whatever a RecyclerPresenter describes. Row counts and view types come
 * from the presenter, which also creates each holder, and each bind passes the position and the
 * presenter to the holder's bindView.
 */
package com.belvolor.recyclerutils;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Takes counts, view types and holders from the presenter and binds each holder with it.
 */
public class RecyclerAdapter<P extends RecyclerPresenter> extends RecyclerView.Adapter<RecyclerHolder> {
    private P mPresenter;

    public RecyclerAdapter(P presenter) {
        mPresenter = presenter;
    }

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            return mPresenter.createViewHolder(parent, viewType);
        } catch (RecyclerException e) {
            // The adapter method cannot throw the checked RecyclerException, so it is rethrown
            // unchecked with the same message and cause.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        holder.bindView(position, mPresenter);
    }

    @Override
    public int getItemViewType(int position) {
        return mPresenter == null ? 0 : mPresenter.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null presenter gives a count of 0, so the list has no rows to create or bind.
        return mPresenter == null ? 0 : mPresenter.getItemCount();
    }
}
