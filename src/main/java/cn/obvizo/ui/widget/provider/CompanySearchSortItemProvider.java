/*
 * Renders a header row with a search entry and a sort toggle for the member list. bindViewHolder
 * reads the presenter's current sort mode to choose the icon and the label. While touch is
 * allowed, it hands the search and sort views the presenter's listeners. The presenter owns the
 * sort state, so the row shows a new mode only after the adapter rebinds it.
 */
package cn.obvizo.ui.widget.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.ui.mvp.BaseDepartMemeberPresenter;

import com.belvolor.recyclerutils.BindRecyclerHolder;

/**
 * 带搜索排序Provider
 */
public class CompanySearchSortItemProvider implements IRecyclerItemProvider<BaseDepartMemeberPresenter> {
    /**
     * The labels shown for the two sort modes the presenter can report.
     */
    private static final String SORT_DEFAULT = "默认";
    private static final String SORT_BY_NAME = "按姓名";

    static final class ContactSearchHolder extends BindRecyclerHolder {

        @Bind(R.id.vSearch)
        View vSearch;
        @Bind(R.id.iv_sort)
        ImageView ivSort;
        @Bind(R.id.ll_sort)
        View vSort;
        @Bind(R.id.tvSort)
        TextView tvSort;

        public ContactSearchHolder(View itemView) {
            super(itemView);
        }
    }

    @Override public RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new ContactSearchHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_depart_search_sort, parent, false));
    }

    @Override public void bindViewHolder(RecyclerView.ViewHolder holder, int position,
                                         BaseDepartMemeberPresenter presenter) {
        ContactSearchHolder sh = (ContactSearchHolder) holder;
        // Both branches set the icon and the label together, so a recycled row never keeps the
        // other mode's text or image.
        if (presenter.isSortDefault()) {
            sh.ivSort.setImageResource(R.drawable.ic_sort_default_s);
            sh.tvSort.setText(SORT_DEFAULT);
        } else {
            sh.ivSort.setImageResource(R.drawable.ic_sort_name_s);
            sh.tvSort.setText(SORT_BY_NAME);
        }
        if (presenter.isEnableTouch()) {
            sh.vSearch.setOnClickListener(presenter.getSearchOnClickListener());
            // The sort listener is requested from the presenter on each bind that allows touch,
            // while the search view gets the shared search listener.
            sh.vSort.setOnClickListener(presenter.obtainOnSortClickListener());
        }
    }
}
