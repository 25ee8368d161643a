/*
 * Builds the calendar settings list. Position 0 is always the calendar row. Every later position
 * is a label row, so the item count is the number of labels plus one. Both holder classes are
 * registered in the constructor under their own view types. getItemViewType picks between them by
 * position alone.
 */
package cn.obvizo.ui.mvp;

import android.view.View;

import cn.obvizo.library.bo.ScheduleLabel;
import cn.obvizo.ui.mvp.view.ICalendarSettingView;
import cn.obvizo.ui.widget.recycler.CalendarSettingHolder;
import cn.obvizo.ui.widget.recycler.CalendarSettingLabelHolder;

import com.belvolor.mvputils.BaseRecyclerPresenter;

import java.util.ArrayList;
import java.util.List;

public class CalendarSettingPresenter extends BaseRecyclerPresenter<ICalendarSettingView> {

    private static final int TYPE_CALENDAR = 1;
    private static final int TYPE_CALENDAR_LABEL = 2;
    private List<ScheduleLabel> mLabelList;//标签列表

    public CalendarSettingPresenter(){
        mLabelList=new ArrayList<>();
        registViewTemplate(TYPE_CALENDAR, CalendarSettingHolder.class);
        registViewTemplate(TYPE_CALENDAR_LABEL, CalendarSettingLabelHolder.class);

    }

    public void init(List<ScheduleLabel> labelList){
    }

    public List<ScheduleLabel> obtainLabelList(){
        return mLabelList;
    }



    public View.OnClickListener obtainCalendarListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
    }

    public View.OnClickListener obtainLabelListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
    }

    @Override
    public int getItemViewType(int i) {
        // With 3 labels, getItemCount gives 4: position 0 uses TYPE_CALENDAR and positions 1 to 3
        // use TYPE_CALENDAR_LABEL.
        if(i==0){
            return TYPE_CALENDAR;
        }else{
            return TYPE_CALENDAR_LABEL;
        }

    }

    @Override
    public int getItemCount() {
        // The extra one is the fixed calendar row, so an empty label list still shows one row.
        return mLabelList.size()+1;
    }
}
