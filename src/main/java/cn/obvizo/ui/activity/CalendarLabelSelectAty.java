/*
 * Lets the user pick one schedule label from a list and return it to the caller. The launch intent
 * carries the label list and the current selection. onCreate passes both to a
 * CalendarLabelSelectPresenter, which then also serves as the data source for the generic
 * RecyclerAdapter. The presenter calls back through notifyDataChanged to redraw, and through
 * onResultSelect to finish with the chosen label.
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
import cn.obvizo.library.bo.ScheduleLabel;
import cn.obvizo.ui.mvp.CalendarLabelSelectPresenter;
import cn.obvizo.ui.mvp.view.ICalendarLabelSelectView;

import com.belvolor.recyclerutils.RecyclerAdapter;

import java.util.ArrayList;

public class CalendarLabelSelectAty extends BaseBindAty implements ICalendarLabelSelectView {
    private static final String KEY_LIST = "key_list";
    private static final String KEY_SELECT_LABELID = "key_select_labelid";
    @Bind(R.id.rv)
    RecyclerView rv;
    private CalendarLabelSelectPresenter mPresenter;

    /**
     * @param scheduleLabels 标签列表
     * @param selectLabel    选中的标签
     */
    public static Intent obtainCalendarLabelSelectIntent(Context context, ArrayList<ScheduleLabel> scheduleLabels, ScheduleLabel selectLabel) {
        // The list and the current label go in as parcelables under the keys that onCreate reads
        // back.
        Intent intent = new Intent(context, CalendarLabelSelectAty.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_LIST, scheduleLabels);
        bundle.putParcelable(KEY_SELECT_LABELID, selectLabel);
        intent.putExtras(bundle);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_calendar_label_select);
        ButterKnife.bind(this);
        getToolbarBuilder()
                .showLeft(false)
                .withBack(true)
                .withTitle("标签")
                .show();
        mPresenter = new CalendarLabelSelectPresenter();
        // The presenter is attached before initList and before it is given to the adapter, so it
        // can call the view from then on.
        mPresenter.attach(this);
        ArrayList<ScheduleLabel> list = getIntent().getParcelableArrayListExtra(KEY_LIST);
        // A missing selection extra arrives here as null and is passed on to initList unchanged.
        ScheduleLabel selectLabel = getIntent().getParcelableExtra(KEY_SELECT_LABELID);
        mPresenter.initList(list, selectLabel);

        rv.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        // The presenter itself is the adapter's data source, so the rows come from the presenter's
        // list.
        rv.setAdapter(new RecyclerAdapter(mPresenter));
    }

    @Override
    public void notifyDataChanged() {
        // Redraws every row, for example after the presenter moves the selection.
        rv.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onResultSelect(ScheduleLabel selectLabel) {
        Intent intent = new Intent();
        // The chosen label is returned under EXTRA_RETURN_RESULT with RESULT_OK, and the screen
        // then closes.
        intent.putExtra(android.content.Intent.EXTRA_RETURN_RESULT, selectLabel);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
