/*
 * Renders the search bar row of a company member list. newViewHolder inflates the search layout.
 * bindViewHolder reads no list data and only attaches the presenter's search click listener to the
 * search view, and only while the presenter allows touch.
 */
package cn.obvizo.ui.widget.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.ui.mvp.BaseDepartMemeberPresenter;

import com.belvolor.recyclerutils.BindRecyclerHolder;

/**
 * 公司成员页的搜索栏
 */
public class CompanySearchItemProvider implements IRecyclerItemProvider<BaseDepartMemeberPresenter> {

    static final class ContactSearchHolder extends BindRecyclerHolder {

        @Bind(R.id.vSearch)
        View vSearch;

        public ContactSearchHolder(View itemView) {
            super(itemView);
        }
    }

    @Override public RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new ContactSearchHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_depart_search, parent, false));
    }

    @Override public void bindViewHolder(RecyclerView.ViewHolder holder, int position,
                                         BaseDepartMemeberPresenter presenter) {
        ContactSearchHolder sh = (ContactSearchHolder) holder;
        // No position mapping is needed here because this row stands for no list item.
        if (presenter.isEnableTouch()) {
            sh.vSearch.setOnClickListener(presenter.getSearchOnClickListener());
        }
    }
}
