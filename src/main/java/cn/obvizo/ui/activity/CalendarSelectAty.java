/*
 * A generic single-choice screen that shows a titled list of strings and returns the index the
 * user picks. Static builders fill in fixed option lists for event repeat, timed reminders and
 * all-day reminders, and all of them delegate to obtainCalendarSelectIntent. onCreate passes the
 * list and the starting index to a CalendarSelectPresenter, which feeds the RecyclerAdapter. The
 * presenter calls back with notifyDataChanged and onResultSelect.
 */
package cn.obvizo.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.library.base.BaseBindAty;
import cn.obvizo.ui.mvp.CalendarSelectPresenter;
import cn.obvizo.ui.mvp.view.ICalendarSelectView;

import com.belvolor.recyclerutils.RecyclerAdapter;

import java.util.ArrayList;

public class CalendarSelectAty extends BaseBindAty implements ICalendarSelectView {
    private static final String KEY_LIST = "key_list";
    private static final String KEY_SELECT_POSITION = "key_position";
    private static final String KEY_TITLE = "key_title";
    @Bind(R.id.rv)
    RecyclerView rv;
    private CalendarSelectPresenter mPresenter;

    /**
     * Repeat options. The index passed in and the index returned both refer to this order, so 0 is
     * the first entry.
     */
    public static Intent obtainCalendarRepeatSelectIntent(Context context, int selectPosition) {
        ArrayList<String> list = new ArrayList<>();
        list.add("永不");
        list.add("每天");
        list.add("每周");
        list.add("每月");
        list.add("每年");
        return obtainCalendarSelectIntent(context, list, selectPosition, "重复");
    }

    /**
     * Reminder options for a timed event. selectPosition indexes this eight-item list.
     */
    public static Intent obtainCalendarRemindSelectIntent(Context context, int selectPosition) {
        ArrayList<String> list = new ArrayList<>();
        list.add("永不");
        list.add("在该活动开始的时候");
        list.add("提前5分钟");
        list.add("提前15分钟");
        list.add("提前30分钟");
        list.add("提前1小时");
        list.add("提前1天");
        list.add("提前2天");
        return obtainCalendarSelectIntent(context, list, selectPosition, "提醒");
    }
    /**
     * Reminder options for an all-day event. This list has five items, so an index saved from the
     * timed list does not map onto it.
     */
    public static Intent obtainCalendarAllDayRemindSelectIntent(Context context, int selectPosition)
    {
        ArrayList<String> list = new ArrayList<>();
        list.add("永不");
        list.add("当天(09:00)");
        list.add("提前1天");
        list.add("提前2天");
        list.add("提前1周(09:00)");
        return obtainCalendarSelectIntent(context, list, selectPosition, "提醒");
    }

    /**
     * Every builder ends here, which keeps the three extra keys consistent with what onCreate
     * reads.
     */
    public static Intent obtainCalendarSelectIntent(Context context, ArrayList<String> list, int selectPosition, String title) {
        Intent intent = new Intent(context, CalendarSelectAty.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(KEY_LIST, list);
        bundle.putInt(KEY_SELECT_POSITION, selectPosition);
        bundle.putString(KEY_TITLE, title);
        intent.putExtras(bundle);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_calendar_select);
        ButterKnife.bind(this);
        mPresenter = new CalendarSelectPresenter();
        mPresenter.attach(this);
        ArrayList<String> list = getIntent().getStringArrayListExtra(KEY_LIST);
        // With no position extra, the first item (index 0) is the starting selection.
        int selectPosition = getIntent().getIntExtra(KEY_SELECT_POSITION, 0);
        getToolbarBuilder()
                .showLeft(false)
                .withBack(true).withTitle(getIntent().getStringExtra(KEY_TITLE))
                .showRight(false)
                .show();
        // initList runs after the presenter is attached and before the adapter is set, so the
        // adapter starts with the full list.
        mPresenter.initList(list, selectPosition);

        rv.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        // The presenter is the adapter's data source and is notified of row clicks through it.
        rv.setAdapter(new RecyclerAdapter(mPresenter));
    }

    @Override
    public void notifyDataChanged() {
        rv.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onResultSelect(int position) {
        Intent intent = new Intent();
        // Only the index is returned, under EXTRA_RETURN_RESULT with RESULT_OK. The caller maps it
        // back to its own option list.
        intent.putExtra(android.content.Intent.EXTRA_RETURN_RESULT, position);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
