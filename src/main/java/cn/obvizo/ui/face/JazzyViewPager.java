/*
 * A ViewPager that scales and fades pages as they move. It also keeps a position-to-object table,
 * filled by the adapter, which is used to find the child view currently showing a given page.
 */
package cn.obvizo.ui.face;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * 表情分页用的 ViewPager：翻页时当前页缩小淡出、下一页放大淡入。
 * 适配器在 instantiateItem 里用 setObjectForPosition 登记每页的 View。
 */
public class JazzyViewPager extends ViewPager {
    private static final float MIN_SCALE = 0.85f;

    private final SparseArray<Object> mObjs = new SparseArray<>();

    public JazzyViewPager(Context context) {
        this(context, null);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Pages more than one page width away are hidden outright.
                if (position < -1 || position > 1) {
                    page.setAlpha(0f);
                    return;
                }
                // At offset 0.1 the scale is 0.9 and the alpha 0.95. From offset 0.15 on, the
                // scale stays at 0.85, and the alpha reaches 0.5 at offset 1.
                float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setAlpha(1 - Math.abs(position) / 2);
            }
        });
    }

    public void setObjectForPosition(Object obj, int position) {
        mObjs.put(position, obj);
    }

    /**
     * Returns null when nothing was registered for the position or when no attached child matches
     * it.
     */
    public View findViewFromObject(int position) {
        Object o = mObjs.get(position);
        if (o == null) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (getAdapter().isViewFromObject(view, o)) {
                return view;
            }
        }
        return null;
    }
}
