/*
 * Binds one plain-text option in a selectable list from a CalendarSelectPresenter. bindView shows
 * the string at the given position, and shows the select mark only while the presenter reports
 * that position as selected. It then stores the position and the string on the view for the
 * presenter's shared click listener.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.ui.mvp.CalendarSelectPresenter;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

/**
 * 日程
 */
@HolderLayout(R.layout.holder_calendar_select)
public class CalendarSelectHolder extends BindRecyclerHolder<CalendarSelectPresenter> {



    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_select)
    TextView tvSelect;
    @Bind(R.id.item_line)
    View itemLine;

    public CalendarSelectHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindView(int position, CalendarSelectPresenter presenter) {
        super.bindView(position, presenter);

        String name = presenter.obtainList().get(position);
        tvName.setText(name);
        tvSelect.setVisibility(presenter.isSelect(position)? View.VISIBLE: View.GONE);
        // The position goes under position_id and the name goes in the default tag, so the one
        // listener receives both with the clicked view.
        itemView.setTag(R.id.position_id, position);
        itemView.setTag(name);
        itemView.setOnClickListener(presenter.obtainItemListener());
    }
}
