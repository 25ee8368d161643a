/*
 * Serves a fixed list of page views to the face pager. Each view is attached when the pager asks
 * for it and registered with the pager by its position.
 */
package cn.obvizo.ui.face;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 表情面板的分页，每页是一个 FaceAdp 的表情格子
 */
public class FacePageAdeapter extends PagerAdapter {
    private List<View> mViews;
    private JazzyViewPager mPager;

    public FacePageAdeapter(List<View> views, JazzyViewPager pager) {
        mViews = views;
        mPager = pager;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view);
        // This lets JazzyViewPager.findViewFromObject find this page among its children later.
        mPager.setObjectForPosition(view, position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in the list, so the same instance is added again when the page comes
        // back.
        container.removeView((View) object);
    }
}
