/*
 * Schedule screen for the user's own events, with a drop-down label menu. The base class inflates
 * the layout through onScheduleCreateView. After the base setup in onViewCreated, a new
 * MySchedulePresenter is attached and used to set up the tags and head view, and loading starts.
 * The presenter shows the chosen label through the updateDropMenuSelect methods. Label-change and
 * list-change events reload the labels or the event list.
 */
package cn.obvizo.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.event.CalendarEventListChangedEvent;
import cn.obvizo.library.event.CalendarLabelChangedEvent;
import cn.obvizo.ui.mvp.BaseSchedulePresenter;
import cn.obvizo.ui.mvp.MySchedulePresenter;
import cn.obvizo.ui.mvp.view.IMyScheduleView;

public class MyScheduleFgt extends BaseScheduleFgt implements IMyScheduleView {
    @Bind(R.id.tv_drop_menu)
    TextView tvDropMenu;
    private MySchedulePresenter mPresenter;

    @Override
    public View onScheduleCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_schedule_fgt, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter is made on each view creation, so getDataPresenter returns null until
        // onViewCreated has run.
        mPresenter = new MySchedulePresenter();
        mPresenter.attach(this);
        initTags(mPresenter);

        mPresenter.initHeadView();
        // 加载日程信息
        mPresenter.loadSchedule();
        // initView runs after loading has started, so the presenter already exists when the base
        // view setup uses it.
        initView();
    }


    @Override
    public BaseSchedulePresenter getDataPresenter() {
        return mPresenter;
    }

    @OnClick({R.id.tv_drop_menu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_drop_menu:
                toogleDropMenuWithAniamtion();
                break;
        }
    }

    /**
     * Sets the chosen label, then toggles the menu with its animation.
     */
    @Override
    public void updateDropMenuSelect(String labelName) {
        tvDropMenu.setText(labelName);
        toogleDropMenuWithAniamtion();
    }

    /**
     * Sets the label but leaves the menu state as it is.
     */
    @Override
    public void updateDropMenuSelectWithoutAnimation(String labelName) {
        tvDropMenu.setText(labelName);
    }

    /**
     * 日程类型改变监听
     *
     * @param event
     */
    @Override
    public void onEventMainThread(CalendarLabelChangedEvent event) {
        mPresenter.loadLabelList();
    }

    /**
     * 日程列表改变监听
     *
     * @param event
     */
    public void onEventMainThread(CalendarEventListChangedEvent event) {
        // Reloads the events for the current user's uid, filtered by the label selected in the
        // presenter.
        mPresenter.getCalendarEventList(IBOSApp.user.uid, mPresenter.getSelectLabelId());
    }
}
