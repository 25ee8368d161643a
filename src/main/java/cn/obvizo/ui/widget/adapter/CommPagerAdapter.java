/*
 * Shows a caller-built list of views as pages, adding a page's view to the pager when the page is
 * created and removing it when it is destroyed.
 */
package cn.obvizo.ui.widget.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 由现成的 View 组成的分页，第 i 页的标题是 titles 的第 i 项
 */
public class CommPagerAdapter extends PagerAdapter {
    private List<View> mViews;
    private List<String> mTitles;

    public CommPagerAdapter(List<View> views, List<String> titles) {
        mViews = views;
        mTitles = titles;
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so identity is the right test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing or short title list gives null for that page rather than throwing.
        return mTitles != null && position < mTitles.size() ? mTitles.get(position) : null;
    }
}
