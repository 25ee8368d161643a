/*
 * Add-label row bound to MySchedulePresenter: it is inflated from its own layout, shows no data
 * and only passes its clicks to the presenter's add-label listener.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;

import cn.obvizo.R;
import cn.obvizo.ui.mvp.MySchedulePresenter;

import com.belvolor.recyclerutils.HolderLayout;
import com.belvolor.recyclerutils.RecyclerHolder;

@HolderLayout(R.layout.item_schedule_tag_add)
public class MyScheduleTagAddHolder extends RecyclerHolder<MySchedulePresenter> {

    public MyScheduleTagAddHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindView(int position, MySchedulePresenter presenter) {
        super.bindView(position, presenter);
        // Set on every bind, after the parent's bindView has run.
        itemView.setOnClickListener(presenter.obtainAddLabelListener());
    }

}
