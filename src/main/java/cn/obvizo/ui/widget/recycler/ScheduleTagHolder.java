/*
 * Binds one user label row of the schedule label list. bindView fetches the label from the
 * presenter's list one row back and colours the check box with a selector picked by the label's
 * colour index. It then fills in the name and checked state. It tags the row, the check box and
 * the edit area so that the presenter's shared listeners get the label and position with each
 * click.
 */
package cn.obvizo.ui.widget.recycler;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.library.bo.ScheduleLabel;
import cn.obvizo.ui.mvp.BaseSchedulePresenter;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

import java.util.List;

@HolderLayout(R.layout.item_schedule_tag)
public class ScheduleTagHolder extends BindRecyclerHolder<BaseSchedulePresenter> {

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
    @Bind(R.id.iv_edit)
    ImageView ivEdit;
    @Bind(R.id.fl_edit)
    View vEdit;

    /**
     * Colour index to check box selector drawable, keys 0 to 9, filled in the constructor for
     * every holder.
     */
    private SparseIntArray mMappingArray = new SparseIntArray(10);

    public ScheduleTagHolder(View itemView) {
        super(itemView);
        mMappingArray.append(0, R.drawable.label_blue_selector);
        mMappingArray.append(1, R.drawable.label_blue2_selector);
        mMappingArray.append(2, R.drawable.label_purple_selector);
        mMappingArray.append(3, R.drawable.label_purple2_selector);
        mMappingArray.append(4, R.drawable.label_red_selector);
        mMappingArray.append(5, R.drawable.label_red2_selector);
        mMappingArray.append(6, R.drawable.label_yellow_selector);
        mMappingArray.append(7, R.drawable.label_yellow2_selector);
        mMappingArray.append(8, R.drawable.label_green_selector);
        mMappingArray.append(9, R.drawable.label_gray_selector);
    }

    @Override
    public void bindView(int position, BaseSchedulePresenter presenter) {
        super.bindView(position, presenter);
        // The row and the check box carry the same position tag and label and share one listener,
        // so a tap on either reaches the same handler with the same data.
        itemView.setTag(R.id.position_id, position);
        itemView.setOnClickListener(presenter.obtainOnLabelListener());
        // Position 0 is the all-labels row, so this holder must only be bound at positions 1 and
        // up; position 3 reads list index 2.
        List<ScheduleLabel> list = presenter.obtainLabelList();
        // the first row is the "all labels" entry, so labels start one row later
        ScheduleLabel scheduleLabel = list.get(position - 1);
        itemView.setTag(scheduleLabel);
        // Colours outside 0 to 9 fall back to the entry for key 2: colour 4 gives
        // label_red_selector, colour 12 gives label_purple_selector.
        cbTagSelect.setButtonDrawable(mMappingArray.get(scheduleLabel.getColour(), mMappingArray.get(2)));
        vEdit.setTag(scheduleLabel);
        vEdit.setOnClickListener(presenter.obtainEditLabelListener());
        tvName.setText(scheduleLabel.getName());
        cbTagSelect.setChecked(presenter.isLabelInChecked(scheduleLabel.getLabelid()));
        cbTagSelect.setTag(scheduleLabel);
        cbTagSelect.setTag(R.id.position_id, position);
        cbTagSelect.setOnClickListener(presenter.obtainOnLabelListener());
    }
}
