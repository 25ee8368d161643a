/*
 * Lets the user reorder calendar share members by dragging rows up or down. The member list
 * arrives in the Intent, is held by CalendarShareSortPresenter and is drawn through a
 * RecyclerAdapter. An ItemTouchHelper turns each drag step into an onItemMove call, which reorders
 * the presenter's data and animates the row. Leaving with Back hands the presenter's result Intent
 * back to the caller with RESULT_OK.
 */
package cn.obvizo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.library.base.BaseBindAty;
import cn.obvizo.library.bo.CalendarMember;
import cn.obvizo.ui.mvp.CalendarShareSortPresenter;
import cn.obvizo.ui.mvp.view.ICalendarShareSortView;

import com.belvolor.recyclerutils.RecyclerAdapter;

import java.util.ArrayList;

public class CalendarShareSortAty extends BaseBindAty implements ICalendarShareSortView{
    /**
     * Bundle key written by obtainCalendarShareSortIntent and read back in onCreate.
     */
    private static final String KEY_SORT_MEMBERS = "sort_members";
    /**
     * Kept as a field so startDrag can begin a drag after onCreate has returned.
     */
    private ItemTouchHelper mItemTouchHelper;
    private CalendarShareSortPresenter mPresenter;
    private RecyclerAdapter mAdapter;
    @Bind(R.id.rv_recycler)
    RecyclerView mRvRecycler;

    public static Intent obtainCalendarShareSortIntent(Context context, ArrayList<CalendarMember> list){
        Intent intent = new Intent(context,CalendarShareSortAty.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_SORT_MEMBERS,list);
        intent.putExtras(bundle);
        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_calendar_share_sort);
        ButterKnife.bind(this);
        getToolbarBuilder().showLeft(false).withBack(true).withTitle("所有共享人员").showRight(false).show();
        // The presenter is built with the Intent's list before it is attached to this view.
        mPresenter = new CalendarShareSortPresenter(getIntent().getParcelableArrayListExtra(KEY_SORT_MEMBERS));
        mPresenter.attach(this);
        mRvRecycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RecyclerAdapter(mPresenter);
        mRvRecycler.setAdapter(mAdapter);
        ItemTouchHelper.Callback itemTouchCallback = new ItemTouchCallback();
        mItemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        // From here on the helper receives the list's touch events and reports drags through
        // ItemTouchCallback.
        mItemTouchHelper.attachToRecyclerView(mRvRecycler);
    }
    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, because a result set
        // after finishing would not reach the caller.
        Intent data = mPresenter.onResultBack();
        setResult(RESULT_OK,data);
        super.onBackPressed();
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        // Starts dragging the given row at once, without waiting for a long press.
        mItemTouchHelper.startDrag(viewHolder);
    }

    public void onItemMove(int fromPosition, int toPosition) {
        // The presenter's data is swapped before notifyItemMoved so that the rows the adapter
        // reads match the animation. For example, dragging row 2 onto row 1 swaps entries 2 and 1
        // and moves the view from position 2 to position 1.
        mPresenter.swapDragItem(fromPosition,toPosition);
        mAdapter.notifyItemMoved(fromPosition, toPosition);
    }
    private class ItemTouchCallback extends ItemTouchHelper.Callback {

        @Override
        public boolean isItemViewSwipeEnabled() {

            // Swiping is turned off, so rows can only be dragged.
            return false;

        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

            // Allows up and down drags only; the zero swipe flags mean onSwiped is never reached.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);

        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Runs each time the dragged row passes another row, passing on both adapter
            // positions. Returning true accepts the move, so the helper keeps tracking the row at
            // its new place.
            onItemMove(viewHolder.getAdapterPosition(),target.getAdapterPosition());
            return true;

        }
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

    }

}
