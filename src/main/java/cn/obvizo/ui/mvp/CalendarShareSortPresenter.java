/*
 * Lets the user reorder calendar members by dragging. The constructor copies the given members
 * into memberList. Each row's drag handle asks the view to start a drag for its holder. The view
 * reports moves back through swapDragItem. onResultBack packs the reordered list into a result
 * intent.
 */
package cn.obvizo.ui.mvp;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import cn.obvizo.library.bo.CalendarMember;
import cn.obvizo.ui.mvp.view.ICalendarShareSortView;
import cn.obvizo.ui.widget.recycler.CalendarShareSortHolder;

import com.belvolor.mvputils.BaseRecyclerPresenter;

import java.util.ArrayList;
import java.util.Collections;

public class CalendarShareSortPresenter  extends BaseRecyclerPresenter<ICalendarShareSortView> {

    private ArrayList<CalendarMember> memberList;//成员列表排序
    private static final int TYPE_ITEM = 1;

    public CalendarShareSortPresenter(ArrayList<CalendarMember> selectUsers){
        memberList=new ArrayList<>();
        // Copying keeps the caller's list unchanged until the result is read.
        memberList.addAll(selectUsers);
        registViewTemplate(TYPE_ITEM, CalendarShareSortHolder.class);
    }

    public View.OnTouchListener getDragTouchListener(){
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touched view must carry its RecyclerView.ViewHolder as its tag. Every touch
                // event, not only the first, calls startDrag, and returning true consumes the
                // event.
                mView.startDrag((RecyclerView.ViewHolder)v.getTag());
                return true;
            }
        };
    }

    public void swapDragItem(int fromPosition,int targetPosition){
        // Swaps exactly two entries: with [A,B,C], swapDragItem(0,2) gives [C,B,A].
        Collections.swap(memberList,fromPosition,targetPosition);
    }

    public CalendarMember obtainItem(int position){
        return  memberList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    public Intent onResultBack(){
        Intent intent = new Intent();
        // The list goes under Intent.EXTRA_RETURN_RESULT; putParcelableArrayListExtra requires
        // CalendarMember to be Parcelable.
        intent.putParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT, memberList);
        return intent;
    }

    @Override
    public int getItemCount() {
        return memberList.size();
    }
}
