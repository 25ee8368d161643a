package cn.obvizo.ui.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 网格全部排开、自身不滚动的 GridLayoutManager，用于放在可滚动页面里的 RecyclerView
 */
public class FitGridLayoutManager extends GridLayoutManager {

    public FitGridLayoutManager(Context context, int spanCount) {
        // Fewer than one column would be rejected by GridLayoutManager, e.g. on a very narrow screen.
        super(context, Math.max(1, spanCount));
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
