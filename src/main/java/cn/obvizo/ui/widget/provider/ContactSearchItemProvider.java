/*
 * Provides the search entry row. newViewHolder inflates item_contact_search, and bindViewHolder
 * only routes clicks on its search view to the presenter's search listener.
 */
package cn.obvizo.ui.widget.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.ui.mvp.BaseContactPresenter;

import com.belvolor.recyclerutils.BindRecyclerHolder;

public class ContactSearchItemProvider implements IRecyclerItemProvider<BaseContactPresenter> {

    @Override
    public RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new ContactSearchHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_search, parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, BaseContactPresenter presenter) {
        // The cast assumes the holder came from this provider's newViewHolder, and a holder of any
        // other type throws ClassCastException.
        ContactSearchHolder searchHolder = (ContactSearchHolder) holder;

        searchHolder.vSearch.setOnClickListener(presenter.getSearchOnClickListener());
    }
    static final class ContactSearchHolder extends BindRecyclerHolder {
        @Bind(R.id.tv_contact_search)
        View vSearch;

        public ContactSearchHolder(View itemView) {
            super(itemView);
        }
    }
}
