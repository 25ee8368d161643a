/*
 * Draws one dot per adapter page of a bound ViewPager, in a centred row, and fills the dot of the
 * selected page. Binding registers this view as the pager's page-change listener, so selection
 * changes reach it directly. A listener set through setOnPageChangeListener then receives every
 * page event, forwarded unchanged. Until a pager with an adapter is bound, the page count is zero
 * and nothing is drawn.
 */
package cn.obvizo.ui.face;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 分页圆点：每页一个灰点，当前页的点为深色。
 * 绑定 ViewPager 后由它接收翻页事件，外部的翻页监听通过 setOnPageChangeListener 转交。
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    private float mRadius;
    private float mGap;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius and gap are given in dp and converted to pixels here; at density 2 the radius is
        // 6 px and the gap is 16 px.
        float density = getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mGap = 8 * density;
        mPaintPage.setColor(Color.parseColor("#CCCCCC"));
        mPaintFill.setColor(Color.parseColor("#888888"));
    }

    public void setViewPager(ViewPager view) {
        // Rebinding the same pager does nothing, which keeps this view from being added as a
        // listener twice.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = view.getCurrentItem();
        // The measured width depends on the page count, so a new layout is requested as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    private int getPageCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // With 3 pages, radius 6, gap 16 and no padding, the row is 3*12 + 2*16 = 68, plus 1 for
        // the float truncation, giving 69 px. The height is 12 + 1 = 13 px.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(0, count - 1) * mGap) + 1;
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius) + 1;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float total = count * 2 * mRadius + (count - 1) * mGap;
        // left is the centre of the first dot. In a 100 px wide view, the 68 px row starts at 16,
        // so the dots fall at 22, 50 and 78.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2 + mRadius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float cx = left + i * (2 * mRadius + mGap);
            canvas.drawCircle(cx, cy, mRadius, i == mCurrentPage ? mPaintFill : mPaintPage);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only a selection changes the drawing; scroll and state events are just forwarded.
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
