/*
 * Supplies a row inflated from item_contact_nocorp whose only behavior is a click handler taken
 * from the presenter.
 */
package cn.obvizo.ui.widget.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obvizo.R;
import cn.obvizo.ui.mvp.BaseContactPresenter;

public class ContactNoCorpItemProvider implements IRecyclerItemProvider<BaseContactPresenter> {

    @Override
    public RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // view.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_nocorp, parent, false)) {
        };
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, BaseContactPresenter presenter) {
        holder.itemView.setOnClickListener(presenter.getNoCorpListener());
    }
}
