/*
 * Draws a copy of the current section's header row over the top of the list while that row is
 * scrolled out, and lets a tap on the copy click that row. Every scroll event passes through the
 * internal listener into updatePinnedSection. That method finds the nearest header at or above the
 * first visible row, builds or rebinds the copy with createPinnedView, and computes mTranslateY so
 * the next header pushes the copy up. dispatchDraw paints the copy after the rows, and
 * dispatchTouchEvent takes gestures that start on it; mPinnedPosition of -1 means nothing is
 * pinned.
 */
package cn.obvizo.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题吸顶的 ListView：适配器把某些条目类型标为分组标题（isItemViewTypePinned），
 * 滚动时当前分组的标题停在顶部，下一个标题到来时把它顶上去。点吸顶的标题等同点那一行。
 */
public class PinnedSectionListView extends ListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * Non-null only when the adapter given to setAdapter implements the interface; while null,
     * isPinnedPosition is false for every row, so nothing is pinned.
     */
    private PinnedSectionListAdapter mPinnedAdapter;
    /**
     * Listener supplied by callers; it gets every scroll callback before the pinned state is
     * updated.
     */
    private OnScrollListener mDelegateOnScrollListener;
    /**
     * Kept after destroyPinnedView so createPinnedView can hand it back to getView as the view to
     * reuse; whether it is drawn depends on mPinnedPosition.
     */
    private View mPinnedView;
    private int mPinnedPosition = -1;
    /**
     * Vertical shift of the copy, 0 or negative, used both when drawing and when hit-testing.
     */
    private int mTranslateY;
    /**
     * True from a DOWN on the copy until the matching UP or CANCEL; every event in between is kept
     * from the rows.
     */
    private boolean mTouchOnPinned;

    private final OnScrollListener mOnScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (mDelegateOnScrollListener != null) {
                mDelegateOnScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (mDelegateOnScrollListener != null) {
                mDelegateOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            updatePinnedSection(firstVisibleItem, visibleItemCount);
        }
    };

    public PinnedSectionListView(Context context) {
        super(context);
        // Installed through super in each constructor, because the override below only stores the
        // caller's listener, so this one is never replaced.
        super.setOnScrollListener(mOnScrollListener);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(mOnScrollListener);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(mOnScrollListener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mDelegateOnScrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mPinnedAdapter = adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
        // The old copy belongs to the previous data, so it is hidden here and the next scroll
        // callback decides what to pin.
        destroyPinnedView();
        super.setAdapter(adapter);
    }

    /**
     * position（含 header 的列表位置）是否为分组标题
     */
    boolean isPinnedPosition(int position) {
        ListAdapter adapter = getAdapter();
        if (mPinnedAdapter == null || adapter == null || position < 0 || position >= adapter.getCount()) {
            return false;
        }
        int viewType = adapter.getItemViewType(position);
        // Header and footer views report a negative type and are never pinned.
        return viewType >= 0 && mPinnedAdapter.isItemViewTypePinned(viewType);
    }

    /**
     * 从 fromPosition 往前找最近的分组标题，没有返回 -1
     */
    int findCurrentSectionPosition(int fromPosition) {
        for (int position = fromPosition; position >= 0; position--) {
            if (isPinnedPosition(position)) {
                return position;
            }
        }
        return -1;
    }

    /**
     * 在 [fromPosition, toPosition) 里找第一个分组标题，没有返回 -1
     */
    int findNextSectionPosition(int fromPosition, int toPosition) {
        for (int position = fromPosition; position < toPosition; position++) {
            if (isPinnedPosition(position)) {
                return position;
            }
        }
        return -1;
    }

    /**
     * 当前吸顶的分组标题位置，没有时为 -1
     */
    int getPinnedPosition() {
        return mPinnedPosition;
    }

    void updatePinnedSection(int firstVisibleItem, int visibleItemCount) {
        int sectionPosition = findCurrentSectionPosition(firstVisibleItem);
        View firstChild = getChildAt(0);
        // No pinned copy while the section row itself still sits at the top.
        if (sectionPosition == -1 || (sectionPosition == firstVisibleItem && firstChild != null
                && firstChild.getTop() >= getPaddingTop())) {
            destroyPinnedView();
            return;
        }
        // Rebinding only when the section changes keeps getView calls out of most scroll frames.
        if (sectionPosition != mPinnedPosition || mPinnedView == null) {
            createPinnedView(sectionPosition);
        }
        mTranslateY = 0;
        // Searches only the visible rows below the first; a row's child index is its position
        // minus firstVisibleItem, since children start at the first visible row.
        int nextSection = findNextSectionPosition(firstVisibleItem + 1, firstVisibleItem + visibleItemCount);
        if (nextSection != -1 && mPinnedView != null) {
            View nextChild = getChildAt(nextSection - firstVisibleItem);
            if (nextChild != null) {
                int pinnedBottom = getPaddingTop() + mPinnedView.getHeight();
                // Example: padding top 0 and copy height 40; a next header at top 30 gives min(0,
                // -10) = -10, so the copy slides up 10 px, while a top of 100 leaves it at 0.
                mTranslateY = Math.min(0, nextChild.getTop() - pinnedBottom);
            }
        }
        invalidate();
    }

    private void createPinnedView(int position) {
        View recycled = mPinnedView;
        // getAdapter() is non-null here, because finding a section requires an adapter.
        mPinnedView = getAdapter().getView(position, recycled, this);
        mPinnedPosition = position;
        // Width is the list's inner width; height is a fixed positive layout height if one is set,
        // otherwise whatever the view asks for.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        ViewGroup.LayoutParams lp = mPinnedView.getLayoutParams();
        if (lp != null && lp.height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        }
        mPinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        // Laid out at the origin; dispatchDraw adds the padding offset by translating the canvas.
        mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
    }

    private void destroyPinnedView() {
        // Only the pinned position and shift are reset; the view object is kept for reuse.
        if (mPinnedPosition != -1) {
            mPinnedPosition = -1;
            invalidate();
        }
        mTranslateY = 0;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the copy covers the rows beneath it, and clipped to its own
        // bounds.
        super.dispatchDraw(canvas);
        if (mPinnedPosition != -1 && mPinnedView != null) {
            int save = canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + mTranslateY);
            canvas.clipRect(0, 0, mPinnedView.getWidth(), mPinnedView.getHeight());
            mPinnedView.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mPinnedPosition != -1 && mPinnedView != null) {
            // The hit box follows the drawn copy, including the upward shift from mTranslateY.
            boolean inPinned = ev.getX() >= getPaddingLeft() && ev.getX() <= getPaddingLeft() + mPinnedView.getWidth()
                    && ev.getY() >= getPaddingTop() + mTranslateY
                    && ev.getY() <= getPaddingTop() + mTranslateY + mPinnedView.getHeight();
            int action = ev.getActionMasked();
            // Returning true keeps the DOWN from the row under the copy, so that row neither shows
            // a press nor receives the gesture.
            if (action == MotionEvent.ACTION_DOWN && inPinned) {
                mTouchOnPinned = true;
                return true;
            }
            if (mTouchOnPinned) {
                if (action == MotionEvent.ACTION_UP) {
                    mTouchOnPinned = false;
                    if (inPinned) {
                        // Sent only if the finger lifts inside the copy; it reports the pinned
                        // row's position and adapter id like a normal row click.
                        performItemClick(mPinnedView, mPinnedPosition, getAdapter().getItemId(mPinnedPosition));
                    }
                } else if (action == MotionEvent.ACTION_CANCEL) {
                    mTouchOnPinned = false;
                }
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
