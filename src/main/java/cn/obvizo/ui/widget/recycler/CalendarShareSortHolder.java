/*
 * Shows one member of a shared calendar in a reorderable list: the member's real name, the avatar
 * and a sort handle. bindView fetches the member from the presenter by position and wires the
 * handle to the presenter's drag touch listener, so touching the handle rather than the row is
 * what the drag hangs on.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.library.bo.CalendarMember;
import cn.obvizo.ui.mvp.CalendarShareSortPresenter;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.LoadImageUtil;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

@HolderLayout(R.layout.holder_calendar_share_sort)
public class CalendarShareSortHolder extends BindRecyclerHolder<CalendarShareSortPresenter> {

    @Bind(R.id.imgApplyAvatar)
    RoundImageView imgApplyAvatar;

    @Bind(R.id.tv_name)
    TextView tvName;

    @Bind(R.id.tv_sort)
    TextView tvSort;

    @Bind(R.id.ll_card)
    LinearLayout llCard;

    @Bind(R.id.item_line)
    View itemLine;

    public CalendarShareSortHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindView(int position, CalendarShareSortPresenter presenter) {
        super.bindView(position, presenter);
        // The handle carries its own holder as tag, so the one touch listener shared by all rows
        // can get from the touched view to the row it belongs to.
        tvSort.setTag(this);
        tvSort.setOnTouchListener(presenter.getDragTouchListener());
        CalendarMember calendarMember = presenter.obtainItem(position);
        tvName.setText(calendarMember.getRealname());
        LoadImageUtil.displayImage(calendarMember.getAvatar(), imgApplyAvatar, R.drawable.ic_ibos_nomal);
    }

}
