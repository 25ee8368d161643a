/*
 * Binds the search entry row of the share-removal list: beyond the base class it binds no data and
 * only routes taps on the whole row to the presenter's search listener.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.ui.mvp.ScheduleRemoveSharePresenter;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

@HolderLayout(R.layout.item_contact_search)
public class ScheduleShareSearchHolder extends BindRecyclerHolder<ScheduleRemoveSharePresenter> {

    @Bind(R.id.txtSearch)
    TextView txtSearch;

    public ScheduleShareSearchHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindView(int position, ScheduleRemoveSharePresenter presenter) {
        super.bindView(position, presenter);
        itemView.setOnClickListener(presenter.obtainSearchListener());
    }
}
