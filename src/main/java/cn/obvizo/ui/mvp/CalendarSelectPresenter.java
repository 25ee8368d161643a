/*
 * Runs a single-choice list of plain strings where the choice is kept as a row index. initList
 * copies the items and the starting index. The CalendarSelectHolder rows read text through
 * obtainList and compare their position with isSelect. The click listener reads the row index from
 * the view's R.id.position_id tag, stores it, refreshes and reports the index to the view.
 */
package cn.obvizo.ui.mvp;

import android.view.View;

import cn.obvizo.R;
import cn.obvizo.ui.mvp.view.ICalendarSelectView;
import cn.obvizo.ui.widget.recycler.CalendarSelectHolder;

import com.belvolor.mvputils.BaseRecyclerPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * CalendarSelectPresenter
 * <p/>
 * <p>日程 选择重复器</p>
 */
public class CalendarSelectPresenter extends BaseRecyclerPresenter<ICalendarSelectView> {


    private ArrayList<String> list = new ArrayList<>();//展示数据列表
    private static final int TYPE_ITEM = 1;
    /**
     * A value outside 0..size-1, such as -1, matches no position, so no row is highlighted.
     */
    private int mSelectPosition;//已经选择的

    public CalendarSelectPresenter(){
        registViewTemplate(TYPE_ITEM, CalendarSelectHolder.class);
    }

    /**
     * 初始化列表
     * @param items
     */
    public void initList(ArrayList<String> items,int select){
        list.clear();
        list.addAll(items);
        mSelectPosition=select;
    }

    public List<String> obtainList(){
        return list;
    }

    public boolean isSelect(int position){
        return mSelectPosition== position;
    }

    public View.OnClickListener obtainItemListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder must store its row index under R.id.position_id; the cast unboxes an
                // Integer tag.
                int position =  (int) v.getTag(R.id.position_id);
                mSelectPosition = position;//外部调用传过来
                mView.notifyDataChanged();
                mView.onResultSelect(mSelectPosition);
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
