/*
 * Binds the placeholder row shown on the workbench when there are no organisations.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;

import cn.obvizo.R;
import cn.obvizo.ui.mvp.WorkBenchPresenter;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

/**
 * 工作台没有任何组织时的占位行，点击去加入或创建组织
 */
@HolderLayout(R.layout.item_bench_empty_corp)
public class EmptyCorpHolder extends BindRecyclerHolder<WorkBenchPresenter> {

    public EmptyCorpHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindView(int position, WorkBenchPresenter presenter) {
        // The row has no data to show; it only takes the presenter's click listener, which leads
        // to joining or creating an organisation.
        itemView.setOnClickListener(presenter.getJoinOrCreateCorpListener());
    }
}
