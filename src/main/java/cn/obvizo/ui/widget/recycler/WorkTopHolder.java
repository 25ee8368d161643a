/*
 * Top workbench row that shows a four-column grid of modules in a nested RecyclerView, fed by a
 * ModuleAdapter built from the presenter.
 */
package cn.obvizo.ui.widget.recycler;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.ui.mvp.WorkBenchPresenter;
import cn.obvizo.ui.widget.adapter.ModuleAdapter;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

@HolderLayout(R.layout.item_bench_topwork)
public class WorkTopHolder extends BindRecyclerHolder<WorkBenchPresenter> {
    @Bind(R.id.rv_module)
    RecyclerView rvModule;
    private ModuleAdapter mAdapter;

    public WorkTopHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindView(int position, WorkBenchPresenter presenter) {
        GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), 4);
        rvModule.setHasFixedSize(true);
        rvModule.setLayoutManager(layoutManager);
        // The adapter is created only on the first bindView and kept in mAdapter, so later binds
        // reuse it with the first call's presenter. A new grid layout manager is set every time.
        if (mAdapter == null) {
            mAdapter = new ModuleAdapter(presenter);
        }
        rvModule.setAdapter(mAdapter);
    }
}
