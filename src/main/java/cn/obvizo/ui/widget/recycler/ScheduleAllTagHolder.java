/*
 * Binds the fixed "all labels" row of a schedule label list: the check box shows whether the
 * presenter counts the all-label id as checked, and a tap anywhere on the row goes to the
 * presenter's all-label listener.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.ui.mvp.BaseSchedulePresenter;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

@HolderLayout(R.layout.item_schedule_tag_all)
public class ScheduleAllTagHolder extends BindRecyclerHolder<BaseSchedulePresenter> {

    @Bind(R.id.iv_tag_select)
    CheckBox cbTagSelect;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.rl_tag)
    RelativeLayout rlTag;
    @Bind(R.id.item_line)
    View itemLine;
    @Bind(R.id.contact_layout)
    RelativeLayout contactLayout;

    /**
     * Id passed to the presenter's checked-label test for this row.
     */
    protected static final String ALL_LABEL_ID = "0";

    public ScheduleAllTagHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindView(int position, BaseSchedulePresenter presenter) {
        super.bindView(position, presenter);
        itemView.setOnClickListener(presenter.obtainAllLabelListener());
        // The box is made non-clickable so a tap on it is not consumed by the box and reaches the
        // row's listener instead.
        cbTagSelect.setClickable(false);
        cbTagSelect.setChecked(presenter.isLabelInChecked(ALL_LABEL_ID));
    }
}
