/*
 * Contract for one RecyclerView row type: newViewHolder creates a holder, and bindViewHolder fills
 * it at a position from a presenter of type T.
 */
package cn.obvizo.ui.widget.provider;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.obvizo.library.base.BasePresenter;

public interface IRecyclerItemProvider<T extends BasePresenter> {

	RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType);

	void bindViewHolder(RecyclerView.ViewHolder holder, int position, T basePresenter);

}
