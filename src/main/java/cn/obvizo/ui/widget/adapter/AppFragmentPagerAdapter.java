/*
 * Pages through the caller's fragment list in list order, keeping the list itself; a null list
 * gives zero pages.
 */
package cn.obvizo.ui.widget.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 应用页的两个子页（个人应用、企业应用）
 */
public class AppFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;

    public AppFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Only called for positions below getCount, so a null list never reaches here.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }
}
