/*
 * A RecyclerView adapter whose item count and view types both come from the schedule presenter's
 * tag methods.
 */
package cn.obvizo.ui.widget.adapter;

import cn.obvizo.ui.mvp.BaseSchedulePresenter;

import com.belvolor.recyclerutils.RecyclerAdapter;

public class MyScheduleTagAdapter extends RecyclerAdapter {
    /**
     * Kept as BaseSchedulePresenter so those tag methods can be called without a cast.
     */
    private BaseSchedulePresenter presenter;

    public MyScheduleTagAdapter(BaseSchedulePresenter presenter) {
        super(presenter);
        this.presenter = presenter;
    }

    @Override
    public int getItemViewType(int position) {
        return presenter.getTagsItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return presenter.getTagsCount();
    }
}
