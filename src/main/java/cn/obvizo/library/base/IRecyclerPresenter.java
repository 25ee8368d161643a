/*
 * Presenter base for recycler lists that maps each view type to the item provider registered for
 * it.
 */
package cn.obvizo.library.base;

import android.util.SparseArray;

import cn.obvizo.ui.widget.provider.IRecyclerItemProvider;

public abstract class IRecyclerPresenter<T> extends BasePresenter<T> {
    private SparseArray<IRecyclerItemProvider> mItemProviders = new SparseArray<>();

    protected void registViewTemplate(int viewType, IRecyclerItemProvider itemProvider) {
        mItemProviders.put(viewType, itemProvider);
    }

    /**
     * Returns null for a type never registered; registering the same type again replaces the
     * earlier provider.
     */
    public IRecyclerItemProvider getItemProvider(int viewType) {
        return mItemProviders.get(viewType);
    }

    public abstract int getItemCount();

    public abstract int getItemViewType(int position);
}
