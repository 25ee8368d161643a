/*
 * Shows calendar events that other members share, with one tab per member, on top of the base
 * schedule fragment. onViewCreated creates and attaches a ShareSchedulePresenter, sets up tags,
 * the header and the view, and then asks the presenter to load members. The presenter calls back
 * through IShareScheduleView to fill the tabs and the drop-menu label. Selecting a tab makes that
 * member current. The sort row opens a sorting screen, and its result goes back to the presenter.
 * A share-list change event reloads the current event list.
 */
package cn.obvizo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.library.bo.CalendarMember;
import cn.obvizo.library.event.CalendarEventShareListChangedEvent;
import cn.obvizo.ui.activity.CalendarShareSortAty;
import cn.obvizo.ui.mvp.BaseSchedulePresenter;
import cn.obvizo.ui.mvp.ShareSchedulePresenter;
import cn.obvizo.ui.mvp.view.IShareScheduleView;

import java.util.List;

public class ShareScheduleFgt extends BaseScheduleFgt implements IShareScheduleView {

    @Bind(R.id.tl_sharelist)
    TabLayout tlSharelist;
    @Bind(R.id.ll_sharelist)
    LinearLayout llSharelist;
    @Bind(R.id.ll_sharelist_tag)
    LinearLayout llSharelistTag;
    @Bind(R.id.line)
    View line;

    @Bind(R.id.tv_drop_menu)
    TextView tvDropMenu;
    @Bind(R.id.ll_sort)
    LinearLayout llSort;

    /**
     * Request code that identifies the sort screen's result in onActivityResult.
     */
    private static final int REQUEST_SORT_MEMBERS = 100;

    private ShareSchedulePresenter mPresenter;

    @Override
    public View onScheduleCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_share_schedule_fgt, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created and attached before initTags and initHeadView, so any view
        // callbacks they trigger reach this fragment.
        mPresenter = new ShareSchedulePresenter();
        mPresenter.attach(this);
        // 初始化标签Tab
        initTags(mPresenter);
        // 初始化头部选择Tab
        mPresenter.initHeadView();
        // 初始化界面
        initView();
        // 获取分享人员列表
        mPresenter.loadMemberList();
    }

    @Override
    public BaseSchedulePresenter getDataPresenter() {
        return mPresenter;
    }

    @OnClick({R.id.tv_drop_menu, R.id.ll_sort})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_drop_menu:
                mDmvTags.toogleCheckIfShowing();
                break;
            case R.id.ll_sort:
                // The sort screen receives the members the presenter currently holds.
                Intent intent = CalendarShareSortAty.obtainCalendarShareSortIntent(getActivity(), mPresenter.obtainMembers());
                startActivityForResult(intent, REQUEST_SORT_MEMBERS);
                break;
        }
    }

    /**
     * Runs for share-list change events and asks the presenter to reload the current event list.
     */
    public void onEventMainThread(CalendarEventShareListChangedEvent event) {
        mPresenter.getCurrentCalendarEventList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void udpateShareUi(List<CalendarMember> calendarMembers) {
        // Old tabs are removed first, so repeated calls do not duplicate them. Tab order follows
        // the member list, so a tab's position indexes that list.
        tlSharelist.removeAllTabs();
        for (CalendarMember calendarMember : calendarMembers) {
            tlSharelist.addTab(tlSharelist.newTab().setText(calendarMember.getRealname()));
        }
        tlSharelist.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mTagAdapter.notifyDataSetChanged();
                // The tab position selects the member, so the third tab selects position 2.
                mPresenter.initCurrentMember(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void updateDropMenuSelect(String labelName) {
        tvDropMenu.setText(labelName);
        // Picking a label updates the text and then toggles the drop menu with its animation.
        toogleDropMenuWithAniamtion();
    }

    @Override
    public void initDropMenuSelect(String labelName) {
        tvDropMenu.setText(labelName);
        mTagAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than cancelled is accepted. Only the sort request is handled, and its
        // members are read from EXTRA_RETURN_RESULT.
        if (resultCode != Activity.RESULT_CANCELED) {
            if (requestCode == REQUEST_SORT_MEMBERS) {
                List<CalendarMember> members = data.getParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT);
                mPresenter.updateMembers(members);
            }
        }
    }
}
