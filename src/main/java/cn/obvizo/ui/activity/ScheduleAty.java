/*
 * Runs the schedule screen: a tab strip with two custom tabs drives a ViewPager whose page 0 is
 * MyScheduleFgt and page 1 is ShareScheduleFgt, plus a toolbar settings button and a floating add
 * button. The label list and the current label are set from outside through the two update methods
 * and read back through obtainLabelList. The settings and add buttons pass those labels on to the
 * next screens. Pages change only through tab selection, because swipes are consumed. The selected
 * tab index is saved and restored when the activity is recreated.
 */
package cn.obvizo.ui.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.library.base.BaseBindAty;
import cn.obvizo.library.bo.ScheduleLabel;
import cn.obvizo.ui.fragment.MyScheduleFgt;
import cn.obvizo.ui.fragment.ShareScheduleFgt;
import cn.obvizo.util.ToolbarBuilder;

import java.util.ArrayList;

/**
 * 日程主页，用于展示日程
 */
public class ScheduleAty extends BaseBindAty {

    @Bind(R.id.tablayout)
    TabLayout mTablayout;
    @Bind(R.id.vp_photo_category)
    ViewPager mViewPager;
    @Bind(R.id.fab)
    FloatingActionButton mFabAddSchedule; // 添加fab控件

    /**
     * Bundle key for the selected tab index; onRestoreInstanceState reads it back with 0 as the
     * default.
     */
    private static final String KEY_TAB_POSITION = "tab_position"; // 标签位置保存键值

    private ScheduleAdapter mAdapter; // 标签适配器

    /**
     * Null until updateCurrentLabelList runs. When no label is selected, the add button reads
     * get(0) from this list, so it needs at least one entry by then.
     */
    private ArrayList<ScheduleLabel> mCurrentLabelList; // 标签列表
    /**
     * Null means no label has been chosen; the add button then falls back to the first entry of
     * mCurrentLabelList.
     */
    private ScheduleLabel mCurrentLabel; // 当前选择的标签

    /**
     * Stores the given list reference itself, so later changes to that list are seen by
     * obtainLabelList and the buttons.
     */
    public void updateCurrentLabelList(ArrayList<ScheduleLabel> currentLabelList){
        mCurrentLabelList = currentLabelList;
    }

    public void updateCurrentSelectLabel(ScheduleLabel currentLabel){
        mCurrentLabel = currentLabel;
    }

    /**
     * Returns the reference last passed to updateCurrentLabelList, or null if none was passed.
     */
    public ArrayList<ScheduleLabel> obtainLabelList(){
        return mCurrentLabelList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showWaitingDialog(this);
        setContentView(R.layout.aty_schedule);
        // Binding must follow setContentView because the lookups search the inflated layout; the
        // toolbar click, initTab and the fab listener below all use the bound fields.
        ButterKnife.bind(this);

        // 初始化Toolbar
        getToolbarBuilder()
                .showLeft(false)
                .withBack(true)
                .showRight(true)
                .withRightImg(R.drawable.work_bench_setting)
                .withRightClick(new ToolbarBuilder.OnClickRight() {
                    @Override
                    public void onClickRight() {
                        // Reads mCurrentLabelList when the button is clicked rather than at setup,
                        // so the latest list set through updateCurrentLabelList is the one sent.
                        startActivity(CalendarSettingAty.obtainCalendarSettingIntent(ScheduleAty.this, mCurrentLabelList));
                    }
                })
                .show();
        // 初始化标签栏
        initTab();

        // 添加日程的监听事件
        mFabAddSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a non-empty label list when nothing is selected. For example, with labels
                // [A, B] and mCurrentLabel null, A is sent as the default label.
                startActivity(CalendarEventEditAty.obtainCalendarEventCreateIntent(ScheduleAty.this,
                        mCurrentLabelList, mCurrentLabel == null ? mCurrentLabelList.get(0) : mCurrentLabel));
            }
        });
    }

    /**
     * 初始化日程标签栏
     */
    private void initTab() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // 动态添加【我的日程】标签栏
        View vMySchedule = inflater.inflate(R.layout.item_tab_myschedule, null);
        ((TextView)vMySchedule.findViewById(R.id.tv_tab)).setText("我的日程");
        TabLayout.Tab tabMySchedule = mTablayout.newTab();
        tabMySchedule.setCustomView(vMySchedule);
        // The explicit indices 0 and 1 match the adapter positions, where 0 gives MyScheduleFgt
        // and 1 gives ShareScheduleFgt.
        mTablayout.addTab(tabMySchedule, 0);

        // 动态添加【共享给我】标签栏
        View vShareSchedule = inflater.inflate(R.layout.item_tab_share_schedule, null);
        ((TextView)vShareSchedule.findViewById(R.id.tv_tab)).setText("共享给我");
        TabLayout.Tab tabShare = mTablayout.newTab();
        tabShare.setCustomView(vShareSchedule);
        mTablayout.addTab(tabShare, 1);

        // 去掉每个Tab的Padding
        ViewGroup vg = (ViewGroup)mTablayout.getChildAt(0);
        // Treats the TabLayout's first child as the container of the per-tab views and clears the
        // padding on each one, so each custom view fills its tab.
        int tabLen = vg.getChildCount();
        for (int i = 0; i < tabLen; i++) {
            View v = vg.getChildAt(i);
            v.setPadding(0, 0, 0, 0);
        }

        // 初始化适配器，设置ViewPager的适配器和Tab监听滑动事件
        mAdapter = new ScheduleAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // Only this direction is wired: a tab selection moves the pager. Swiping is blocked below,
        // so the pager cannot move on its own and get out of step with the tabs.
        mTablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //  更新当前tab选中的状态
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // 消费ViewPager的触摸事件，禁止左右滑动切换页面
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the pager, so it never sees a drag and
                // never pages by swipe.
                return true;
            }
        });
    }

    /*重写保存状态方法*/
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Stores the same index as the one-argument overload; Android calls this form only for
        // activities that persist across reboots.
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putInt(KEY_TAB_POSITION, mTablayout.getSelectedTabPosition());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_TAB_POSITION, mTablayout.getSelectedTabPosition());
    }

    /*重写恢复状态的方法*/
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        int position = savedInstanceState.getInt(KEY_TAB_POSITION, 0);
        // The custom views' selected flags are updated first, then the pager is moved, because the
        // tab listener is not what drives this path.
        updateTabSelection(position);
        mViewPager.setCurrentItem(position);
    }

    /**
     * 更新当前tab的状态
     *
     * @param position 当前选择的位置
     */
    private void updateTabSelection(int position) {
        // Clears the selected flag on the custom view of the currently selected tab before setting
        // it on the target. If position is already selected, the flag is cleared and then set
        // again.
        mTablayout.getTabAt(mTablayout.getSelectedTabPosition()).getCustomView().setSelected(false);
        mTablayout.getTabAt(position).getCustomView().setSelected(true);
        // Moves the indicator with zero offset and refreshes the selected state, but does not fire
        // onTabSelected; that is why onRestoreInstanceState sets the pager itself.
        mTablayout.setScrollPosition(position, 0f, true);
    }

    /**
     * 日程Tab栏适配器
     */
    private class ScheduleAdapter extends FragmentStatePagerAdapter {

        public ScheduleAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 yields ShareScheduleFgt. Each call creates a new fragment,
            // and FragmentStatePagerAdapter keeps and restores the page state.
            return position == 0 ? new MyScheduleFgt() : new ShareScheduleFgt();
        }

        @Override
        public int getCount() {
            // Fixed at two to match the two tabs that initTab adds.
            return 2;
        }
    }

}
