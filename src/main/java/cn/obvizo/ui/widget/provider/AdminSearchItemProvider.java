/*
 * Supplies the search row for a list driven by RemoveAdminPresenter: newViewHolder inflates
 * item_contact_search into a ContactSearchHolder, and bindViewHolder gives the row's search view
 * the presenter's click listener. The row shows no item data, so position is not used.
 */
package cn.obvizo.ui.widget.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.ui.mvp.RemoveAdminPresenter;

import com.belvolor.recyclerutils.BindRecyclerHolder;

public class AdminSearchItemProvider implements IRecyclerItemProvider<RemoveAdminPresenter> {

    @Override
    public RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new ContactSearchHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_contact_search, parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, RemoveAdminPresenter presenter) {
        ContactSearchHolder h = (ContactSearchHolder) holder;
        // The listener is fetched from the presenter on every bind, so a recycled holder carries
        // the handler of the presenter it was last bound with.
        h.vSearch.setOnClickListener(presenter.getSearchOnClickListener());
    }

    static final class ContactSearchHolder extends BindRecyclerHolder {
        @Bind(R.id.v_search)
        View vSearch;

        public ContactSearchHolder(View itemView) {
            super(itemView);
        }
    }
}
