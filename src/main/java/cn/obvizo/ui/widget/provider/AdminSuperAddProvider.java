/*
 * Provides the add-admin entry row: newViewHolder inflates item_corp_add_admin into a holder with
 * no bound views, and bindViewHolder attaches the presenter's add-admin listener to the whole row.
 */
package cn.obvizo.ui.widget.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obvizo.R;
import cn.obvizo.ui.mvp.BaseAdminCorpPresenter;

public class AdminSuperAddProvider implements IRecyclerItemProvider<BaseAdminCorpPresenter> {

    @Override
    public RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new SuperHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_corp_add_admin, parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, BaseAdminCorpPresenter presenter) {
        // The row holds no item data, so position is ignored and each bind just reattaches the
        // presenter's listener.
        holder.itemView.setOnClickListener(presenter.obtainAddAdminListener());
    }

    /**
     * Extends RecyclerView.ViewHolder directly; it declares no view fields.
     */
    private static final class SuperHolder extends RecyclerView.ViewHolder {

        public SuperHolder(View itemView) {
            super(itemView);
        }
    }
}
