/*
 * Tab strip for a ViewPager. setViewPager checks for an adapter, registers a PageListener and
 * builds one TextView tab per page through notifyDataSetChanged. PageListener keeps
 * mCurrentPosition and mCurrentPositionOffset in step with paging; onDraw uses them to slide the
 * indicator, and scrollToChild keeps the active tab centred. notifyDataSetChanged reads mPager, so
 * setViewPager has to come first. Colours and heights are read at draw time, so their setters just
 * invalidate.
 */
package cn.obvizo.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签栏：标签取自适配器的 getPageTitle，选中页下方画指示条，随翻页滑动。
 * 标签较少时平分宽度，较多时可横向滚动。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * Text colour of unselected tabs, also the default indicator colour.
     */
    private static final int DEFAULT_COLOR = 0xFF666666;

    /**
     * The scroll view's only child; each tab's child index equals its page index.
     */
    private final LinearLayout mTabsContainer;
    private final Paint mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mPager;
    private int mTabCount;
    private int mCurrentPosition;
    /**
     * How far paging has moved from mCurrentPosition toward the next page, from 0 up to just under
     * 1.
     */
    private float mCurrentPositionOffset;

    private int mIndicatorColor = DEFAULT_COLOR;
    private int mUnderlineColor = 0x1A000000;
    private int mDividerColor = 0x1A000000;
    private int mIndicatorHeight;
    private int mUnderlineHeight;
    private int mDividerPadding;
    private int mTabPadding;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill-viewport stretches the container to at least the strip width so weighted tabs can
        // share it; a ViewGroup skips onDraw unless setWillNotDraw(false) is called, and the
        // indicator is drawn there.
        setFillViewport(true);
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mTabsContainer);
        mIndicatorHeight = dp(3);
        mUnderlineHeight = dp(1);
        mDividerPadding = dp(12);
        mTabPadding = dp(16);
        mDividerPaint.setStrokeWidth(dp(1));
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        if (pager.getAdapter() == null) {
            // Fails before any listener is registered or tab built.
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    /**
     * Rebuilds every tab from the adapter, showing a null title as empty text, then resets the
     * selection to the pager's current page; call it after the page count or titles change.
     */
    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        mTabCount = adapter.getCount();
        for (int i = 0; i < mTabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title);
        }
        mCurrentPosition = mPager.getCurrentItem();
        mCurrentPositionOffset = 0;
        updateTabStyles();
        invalidate();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setPadding(mTabPadding, 0, mTabPadding, 0);
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting the page triggers onPageSelected, which recolours the tabs.
                mPager.setCurrentItem(position);
            }
        });
        // Weight 1 spreads a few tabs over the whole width; the scroll view lets many tabs overflow.
        mTabsContainer.addView(tab, position, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
    }

    /**
     * The selected tab's text takes the indicator colour and all others the default grey.
     */
    private void updateTabStyles() {
        for (int i = 0; i < mTabCount; i++) {
            View child = mTabsContainer.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == mCurrentPosition ? mIndicatorColor : DEFAULT_COLOR);
            }
        }
    }

    /**
     * Scrolls so the tab's centre, moved by offset, sits at the strip's centre: left 300, width
     * 100, offset 0 in a 400px strip gives 300 - 200 + 50 = 150. HorizontalScrollView clamps
     * values past either end.
     */
    private void scrollToChild(int position, int offset) {
        if (mTabCount == 0) {
            return;
        }
        View child = mTabsContainer.getChildAt(position);
        if (child != null) {
            scrollTo(child.getLeft() + offset - getWidth() / 2 + child.getWidth() / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no tabs there is no child to read, and edit-mode previews skip the custom drawing.
        if (isInEditMode() || mTabCount == 0) {
            return;
        }
        int height = getHeight();
        mRectPaint.setColor(mIndicatorColor);
        View currentTab = mTabsContainer.getChildAt(mCurrentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // While paging, the indicator slides between the current tab and the next one.
        if (mCurrentPositionOffset > 0f && mCurrentPosition < mTabCount - 1) {
            View nextTab = mTabsContainer.getChildAt(mCurrentPosition + 1);
            // Linear blend of the two tabs' edges: offset 0.25, current left 0 and next left 200
            // give a left of 50.
            lineLeft = mCurrentPositionOffset * nextTab.getLeft() + (1f - mCurrentPositionOffset) * lineLeft;
            lineRight = mCurrentPositionOffset * nextTab.getRight() + (1f - mCurrentPositionOffset) * lineRight;
        }
        canvas.drawRect(lineLeft, height - mIndicatorHeight, lineRight, height, mRectPaint);
        mRectPaint.setColor(mUnderlineColor);
        // The underline spans the whole container, including tabs scrolled out of view.
        canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, mRectPaint);
        mDividerPaint.setColor(mDividerColor);
        // One divider between each pair of neighbouring tabs, count minus one lines, inset by
        // mDividerPadding at top and bottom.
        for (int i = 0; i < mTabCount - 1; i++) {
            View tab = mTabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), mDividerPadding, tab.getRight(), height - mDividerPadding, mDividerPaint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page on the left of the swipe, so the offset measures progress
            // toward position + 1.
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;
            View tab = mTabsContainer.getChildAt(position);
            if (tab != null) {
                // Converting the fraction to pixels of the tab's width keeps the strip scrolling
                // in step with the finger.
                scrollToChild(position, (int) (positionOffset * tab.getWidth()));
            }
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Once paging settles, recentre on the page that ended up selected.
                scrollToChild(mPager.getCurrentItem(), 0);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Clears the offset so the indicator sits fully under the new tab, and recolours the
            // tab text.
            mCurrentPosition = position;
            mCurrentPositionOffset = 0;
            updateTabStyles();
            invalidate();
        }
    }

    public void setIndicatorColorResource(int resId) {
        // Takes a colour resource id, not a colour value; the selected tab's text is recoloured
        // too.
        mIndicatorColor = ContextCompat.getColor(getContext(), resId);
        updateTabStyles();
        invalidate();
    }

    /**
     * 指示条高度，单位 px
     */
    public void setIndicatorHeight(int indicatorLineHeightPx) {
        mIndicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    /**
     * 底部细线高度，单位 px
     */
    public void setUnderlineHeight(int underlineHeightPx) {
        mUnderlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        // Affects only the dividers; the underline keeps mUnderlineColor.
        mDividerColor = ContextCompat.getColor(getContext(), resId);
        invalidate();
    }

    /**
     * Converts dp to pixels for the current density and truncates.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
