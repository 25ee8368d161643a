/*
 * Fills one row of a calendar settings list with a schedule label: its name and a coloured tag
 * icon picked by the label's colour number. The constructor reads the header text and builds the
 * colour table once per holder. bindView then takes the label from the presenter's list, shows the
 * header only on the first label row, and attaches the presenter's shared click listener to the
 * whole row.
 */
package cn.obvizo.ui.widget.recycler;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.library.bo.ScheduleLabel;
import cn.obvizo.ui.mvp.CalendarSettingPresenter;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

@HolderLayout(R.layout.item_schedule_setting_calendar_label)
public class CalendarSettingLabelHolder extends BindRecyclerHolder<CalendarSettingPresenter> {

    @Bind(R.id.header)
    TextView tvHead;

    @Bind(R.id.iv_tag_select)
    ImageView ivLabel;

    @Bind(R.id.tv_name)
    TextView tvName;

    @Bind(R.id.cb_showgate)
    CheckBox cbShowgate;

    @Bind(R.id.ll_card)
    LinearLayout llCard;

    @Bind(R.id.item_line)
    View itemLine;

    /**
     * Maps colour numbers 1 to 10 to tag drawables; keys are appended in ascending order, so each
     * lands at the end, and capacity 10 fits them all.
     */
    private SparseIntArray mMappingArray;

    private String mHeadTxt;

    public CalendarSettingLabelHolder(View itemView) {
        super(itemView);
        mHeadTxt = itemView.getContext().getString(R.string.label_head_setting);
        mMappingArray = new SparseIntArray(10);
        mMappingArray.append(1, R.drawable.ic_label_blue);
        mMappingArray.append(2, R.drawable.ic_label_blue2);
        mMappingArray.append(3, R.drawable.ic_label_purple);
        mMappingArray.append(4, R.drawable.ic_label_purple2);
        mMappingArray.append(5, R.drawable.ic_label_red);
        mMappingArray.append(6, R.drawable.ic_label_red2);
        mMappingArray.append(7, R.drawable.ic_label_yellow);
        mMappingArray.append(8, R.drawable.ic_label_yellow2);
        mMappingArray.append(9, R.drawable.ic_label_green);
        mMappingArray.append(10, R.drawable.ic_label_gray);
    }


    @Override
    public void bindView(int position, CalendarSettingPresenter presenter) {
        super.bindView(position, presenter);
        itemView.setOnClickListener(presenter.obtainLabelListener());
        // Positions are offset by one against the label list: position 1 is label 0 and the only
        // row with the header, so position must be at least 1.
        if (position == 1) {
            tvHead.setVisibility(View.VISIBLE);
            tvHead.setText(mHeadTxt);
        } else {
            tvHead.setVisibility(View.GONE);
        }
        ScheduleLabel label = presenter.obtainLabelList().get(position - 1);
        tvName.setText(label.getName());
        //Note:如果label的color的小于1或大于10，默认显示绿色图标
        ivLabel.setBackgroundResource(mMappingArray.get(label.getColour(), R.drawable.ic_label_green));
    }

}
