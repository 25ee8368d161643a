/*
 * Shows a vertical list of schedule labels for the settings screen. The caller packs the labels
 * into an Intent with obtainCalendarSettingIntent. onCreate unpacks them into a
 * CalendarSettingPresenter, which then supplies the RecyclerView's rows through a RecyclerAdapter.
 */
package cn.obvizo.ui.activity;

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
import cn.obvizo.ui.mvp.CalendarSettingPresenter;
import cn.obvizo.ui.mvp.view.ICalendarSettingView;

import com.belvolor.recyclerutils.RecyclerAdapter;

import java.util.ArrayList;

public class CalendarSettingAty extends BaseBindAty implements ICalendarSettingView{
    @Bind(R.id.rv_recycler)
    RecyclerView rvRecycler;
    /**
     * The intent factory and onCreate must both use this key for the label list to arrive.
     */
    private static final String KEY_UPDATE_LABEL = "label_list";
    private CalendarSettingPresenter mPresenter;

    /**
     * A null list is stored as null, and onCreate then passes null straight to the presenter's
     * init.
     */
    public static Intent obtainCalendarSettingIntent(Context context,ArrayList<ScheduleLabel> list){
        Intent intent = new Intent(context, CalendarSettingAty.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_UPDATE_LABEL,list);
        intent.putExtras(bundle);
        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_calendar_setting);
        ButterKnife.bind(this);
        getToolbarBuilder().showLeft(false).withBack(true).withTitle("设置").showRight(false).show();
        mPresenter = new CalendarSettingPresenter();
        // The presenter gets its view first, then its data, and only then is the adapter built on
        // top of it.
        mPresenter.attach(this);
        ArrayList<ScheduleLabel> updateList = getIntent().getParcelableArrayListExtra(KEY_UPDATE_LABEL);
        mPresenter.init(updateList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The RecyclerView's own size is taken not to change with its contents, so it can skip
        // re-measuring itself when rows change.
        rvRecycler.setHasFixedSize(true);
        rvRecycler.setLayoutManager(manager);
        rvRecycler.setAdapter(new RecyclerAdapter(mPresenter));
    }
}
