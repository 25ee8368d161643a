/*
 * Work bench gateway row: it is inflated from its fixed layout, shows no item data and only acts
 * as a click target.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;

import cn.obvizo.R;
import cn.obvizo.ui.mvp.WorkBenchPresenter;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

@HolderLayout(R.layout.item_bench_gateway)
public class GatewayHolder extends BindRecyclerHolder<WorkBenchPresenter>{

    public GatewayHolder(View itemView) {
        super(itemView);
    }
    @Override
    public void bindView(int position, WorkBenchPresenter presenter) {
        // The presenter owns this listener, so every gateway row bound here shares the same one.
        itemView.setOnClickListener(presenter.getGatewayClickListener());
    }
}
