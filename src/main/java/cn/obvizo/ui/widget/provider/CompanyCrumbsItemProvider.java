/*
 * Shows a horizontal breadcrumb strip as one item of a department-member list. Each CrumbHolder
 * gives its inner RecyclerView a horizontal layout manager when built. bindViewHolder then plugs
 * in one BreadCrumbsAdapter, which the provider creates on first bind and reuses afterwards.
 */
package cn.obvizo.ui.widget.provider;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.ui.mvp.BaseDepartMemeberPresenter;
import cn.obvizo.ui.widget.adapter.BreadCrumbsAdapter;

import com.belvolor.recyclerutils.BindRecyclerHolder;

public class CompanyCrumbsItemProvider implements IRecyclerItemProvider<BaseDepartMemeberPresenter> {
    /**
     * Created lazily from the first presenter passed to bindViewHolder; later binds reuse it, even
     * if they pass a different presenter.
     */
    private BreadCrumbsAdapter mBreadCrumbsAdapter;

    @Override
    public RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new CrumbHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_crumb, parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, BaseDepartMemeberPresenter presenter) {
        CrumbHolder h = (CrumbHolder) holder;
        LinearLayoutManager crumbLayoutManager = new LinearLayoutManager(holder.itemView.getContext());
        crumbLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        if (mBreadCrumbsAdapter == null) {
            mBreadCrumbsAdapter = new BreadCrumbsAdapter(presenter);
        }
        // Every crumb holder bound by this provider shares this same adapter instance.
        h.rvCrumb.setAdapter(mBreadCrumbsAdapter);
    }

    /**
     * Non-static inner class, so each holder keeps a reference to the provider that created it.
     */
    final class CrumbHolder extends BindRecyclerHolder {
        @Bind(R.id.rv_crumb)
        RecyclerView rvCrumb;

        public CrumbHolder(View itemView) {
            super(itemView);
            // rvCrumb must already be bound by the superclass constructor when this runs;
            // otherwise setLayoutManager would be called on null.
            LinearLayoutManager crumbLayoutManager = new LinearLayoutManager(itemView.getContext());
            crumbLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvCrumb.setLayoutManager(crumbLayoutManager);

        }
    }
}
