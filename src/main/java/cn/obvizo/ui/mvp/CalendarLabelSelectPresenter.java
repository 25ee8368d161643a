/*
 * Runs a single-choice list of schedule labels. initList copies the labels and records the current
 * choice. The TYPE_ITEM holders read rows through obtainList and ask isSelect whether to highlight
 * a row. The listener from obtainItemListener replaces the choice with the clicked view's tag,
 * refreshes the list and reports the new label to the view.
 */
package cn.obvizo.ui.mvp;

import android.view.View;

import cn.obvizo.library.bo.ScheduleLabel;
import cn.obvizo.ui.mvp.view.ICalendarLabelSelectView;
import cn.obvizo.ui.widget.recycler.CalendarLabelSelectHolder;

import com.belvolor.mvputils.BaseRecyclerPresenter;

import java.util.ArrayList;
import java.util.List;

public class CalendarLabelSelectPresenter extends BaseRecyclerPresenter<ICalendarLabelSelectView> {

    private ArrayList<ScheduleLabel> list = new ArrayList<>();//展示数据列表
    private static final int TYPE_ITEM = 1;
    /**
     * Rows are matched to this selection by label id, not by object identity, so a different
     * instance with the same id still counts as selected.
     */
    private ScheduleLabel mSelectScheduleLabel;//已经选择的日程标签

    public CalendarLabelSelectPresenter(){
        registViewTemplate(TYPE_ITEM, CalendarLabelSelectHolder.class);
    }

    /**
     * 初始化列表
     * @param labels
     */
    public void initList(ArrayList<ScheduleLabel> labels, ScheduleLabel select){
        list.clear();
        list.addAll(labels);
        mSelectScheduleLabel=select;
    }

    public List<ScheduleLabel> obtainList(){
        return list;
    }

    public boolean isSelect(int position){
        // If the selected label's id is null, no row is highlighted; a selected id "3" highlights
        // each row whose id equals "3".
        return mSelectScheduleLabel.getLabelid()==null? false :mSelectScheduleLabel.getLabelid().equals(list.get(position).getLabelid());
    }

    public View.OnClickListener obtainItemListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row view must carry its ScheduleLabel as the plain tag for this cast to
                // work.
                mSelectScheduleLabel = (ScheduleLabel) v.getTag();//外部调用传过来
                mView.notifyDataChanged();
                mView.onResultSelect(mSelectScheduleLabel);
            }
        };
    }

    @Override
    public int getItemViewType(int i) {
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
