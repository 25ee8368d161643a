/*
 * Adapts RecyclerView to a presenter that owns the item count and the view type of each position.
 * Each view type is mapped to an item provider that creates and binds holders, and the presenter
 * is passed back so the provider can read row data.
 */
package cn.obvizo.ui.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.obvizo.library.base.IRecyclerPresenter;

public class RecyclerProviderAdapter<T extends IRecyclerPresenter> extends RecyclerView.Adapter {
    private T mPresenter;

    public RecyclerProviderAdapter(T presenter) {
        mPresenter = presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return mPresenter.getItemProvider(viewType).newViewHolder(parent, viewType);

    }

    @Override
    public int getItemViewType(int position) {
        return mPresenter.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The provider is looked up again from the position's view type, so the presenter must
        // return the same provider for a type at both create and bind time.
        mPresenter.getItemProvider(getItemViewType(position)).bindViewHolder(holder, position, mPresenter);
    }

    @Override
    public int getItemCount() {
        return mPresenter.getItemCount();
    }
}
