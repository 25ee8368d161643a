/*
 * ListView whose rows slide left to reveal a strip of buttons built by a SwipeMenuCreator.
 * setAdapter wraps the caller's adapter in MenuAdapter, which puts each row inside a
 * SwipeMenuLayout holding the content, with the menu laid out to its right. onInterceptTouchEvent
 * and onTouchEvent share mDownX, mDownY, mTouchState and mTouchView: a move past the touch slop is
 * classed as horizontal or vertical, a horizontal one drags the touched row, and release settles
 * it open or closed. mOpenedView remembers the one open row, and a new touch outside it only
 * closes it.
 */
package cn.obvizo.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * 支持左滑出菜单的 ListView。每一行包一层 SwipeMenuLayout，菜单按钮由 SwipeMenuCreator 创建；
 * 点击菜单按钮回调 onMenuItemClick(行在适配器里的位置, 菜单, 按钮序号)，同一时间只展开一行。
 */
public class SwipeMenuListView extends ListView {
    /**
     * Direction of the current gesture: NONE until the slop is passed, then X for a row drag or Y
     * for a list scroll; reset on each DOWN.
     */
    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_X = 1;
    private static final int TOUCH_STATE_Y = 2;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private int mTouchState = TOUCH_STATE_NONE;
    /**
     * Row under the finger at DOWN, or null for headers, footers or empty space.
     */
    private SwipeMenuLayout mTouchView;
    /**
     * The single open row; cleared when it is closed, rebound or dragged shut.
     */
    private SwipeMenuLayout mOpenedView;
    /**
     * Set when a DOWN lands outside the open row; the rest of that gesture is consumed without
     * scrolling or clicking.
     */
    private boolean mClosingTouch;

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public SwipeMenuListView(Context context) {
        super(context);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Distance in pixels a finger must move before a gesture counts as a scroll or a drag.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // getAdapter() then returns the wrapper; the caller's adapter is reached through
        // getWrappedAdapter.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * 收起当前展开的一行
     */
    public void smoothCloseMenu() {
        if (mOpenedView != null) {
            // The offset changes at once and the row relays out; nothing is animated.
            mOpenedView.setOffset(0);
            mOpenedView = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mTouchState = TOUCH_STATE_NONE;
                mTouchView = findRow(ev);
                // A touch outside the open row only closes it.
                mClosingTouch = mOpenedView != null && mOpenedView != mTouchView;
                if (mClosingTouch) {
                    smoothCloseMenu();
                    // Intercepting the DOWN sends the whole gesture to onTouchEvent, where
                    // mClosingTouch swallows it.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isHorizontalSwipe(ev)) {
                    // Once a horizontal drag is detected, the list takes the gesture away from the
                    // row's children.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Events of a closing touch are consumed until UP or CANCEL ends it.
        if (mClosingTouch) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mClosingTouch = false;
            }
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mTouchView = findRow(ev);
                mTouchState = TOUCH_STATE_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                // mTouchView is non-null here, because isHorizontalSwipe reaches state X only for
                // a row that has a menu.
                if (mTouchState == TOUCH_STATE_X || isHorizontalSwipe(ev)) {
                    // dragTo adds the distance from the DOWN point to the offset saved at
                    // startDrag: an open row at -300 dragged 50 px right moves to -250.
                    mTouchView.dragTo((int) (ev.getX() - mDownX));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_STATE_X) {
                    mTouchState = TOUCH_STATE_NONE;
                    // settle decides open or closed; a row that closes is dropped from mOpenedView
                    // only if it was the open one.
                    if (mTouchView.settle()) {
                        mOpenedView = mTouchView;
                    } else if (mOpenedView == mTouchView) {
                        mOpenedView = null;
                    }
                    // A CANCEL copy clears the list's own press, click and fling tracking for this
                    // gesture, so the drag does not also count as a row click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        if (mTouchState == TOUCH_STATE_X) {
            return true;
        }
        // Rows without menu items and touches off any row never count as swipes.
        if (mTouchState == TOUCH_STATE_Y || mTouchView == null || !mTouchView.hasMenu()) {
            return false;
        }
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // Vertical is tested first: with slop 16, a move of dx 20, dy 18 becomes a scroll while dx
        // 20, dy 5 becomes a drag, and the state then holds until the next DOWN.
        if (dy > mTouchSlop) {
            mTouchState = TOUCH_STATE_Y;
        } else if (dx > mTouchSlop) {
            mTouchState = TOUCH_STATE_X;
            mTouchView.startDrag();
            // Stops the list's parents from intercepting the rest of the drag.
            requestDisallowInterceptTouchEvent(true);
        }
        return mTouchState == TOUCH_STATE_X;
    }

    private SwipeMenuLayout findRow(MotionEvent ev) {
        // The position counts header rows, so subtracting the first visible position gives the
        // child index.
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        // Header and footer views are not wrapped, so they yield null.
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    /**
     * 包住调用方的适配器，把每一行放进 SwipeMenuLayout
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            // A recycled row keeps its menu and passes its content view back to the wrapped
            // adapter for reuse; view types are delegated, so the list recycles rows only within
            // the same type the menu was built for.
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                View content = mAdapter.getView(position, layout.getContentView(), parent);
                layout.setContentView(content);
            } else {
                View content = mAdapter.getView(position, null, parent);
                // The menu is built once per new row, using the view type of the position that
                // first needed the row.
                SwipeMenu menu = new SwipeMenu(getContext());
                menu.setViewType(mAdapter.getItemViewType(position));
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                layout = new SwipeMenuLayout(getContext(), menu);
                layout.setContentView(content);
            }
            if (layout == mOpenedView) {
                // A recycled row must not come back open.
                mOpenedView = null;
            }
            // Every bind starts closed and records the position that the click listener will
            // report.
            layout.setOffset(0);
            layout.setPosition(position);
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the wrapped adapter, so its change notices reach the list.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }

    /**
     * 一行：内容在左，菜单紧贴在内容右侧，左滑时两者一起移动
     */
    private class SwipeMenuLayout extends ViewGroup {
        private final SwipeMenu mMenu;
        private final LinearLayout mMenuView;
        private View mContentView;
        private int mPosition;
        /**
         * Horizontal shift of content and menu, kept between -menuWidth() and 0, where 0 is
         * closed.
         */
        private int mOffset;
        /**
         * Offset when the current drag began, so dragTo measures from the DOWN position.
         */
        private int mDragStartOffset;

        SwipeMenuLayout(Context context, SwipeMenu menu) {
            super(context);
            mMenu = menu;
            setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mMenuView = new LinearLayout(context);
            mMenuView.setOrientation(LinearLayout.HORIZONTAL);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                mMenuView.addView(createItemView(items.get(i), i));
            }
            // Only the menu is added here; setContentView adds the content later at index 0.
            addView(mMenuView);
        }

        private View createItemView(SwipeMenuItem item, final int index) {
            LinearLayout itemView = new LinearLayout(getContext());
            itemView.setOrientation(LinearLayout.VERTICAL);
            itemView.setGravity(Gravity.CENTER);
            // Each button is the item's width in px and fills the row height, because the menu is
            // measured to the content height; an icon sits above the title.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            itemView.setBackgroundDrawable(item.getBackground());
            if (item.getIcon() != null) {
                ImageView icon = new ImageView(getContext());
                icon.setImageDrawable(item.getIcon());
                itemView.addView(icon);
            }
            if (!TextUtils.isEmpty(item.getTitle())) {
                TextView title = new TextView(getContext());
                title.setText(item.getTitle());
                title.setGravity(Gravity.CENTER);
                title.setTextColor(item.getTitleColor());
                if (item.getTitleSize() > 0) {
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.getTitleSize());
                }
                itemView.addView(title);
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read first; then the list's open row and this row are both
                    // closed before the listener runs.
                    int position = mPosition;
                    smoothCloseMenu();
                    setOffset(0);
                    if (mOnMenuItemClickListener != null) {
                        mOnMenuItemClickListener.onMenuItemClick(position, mMenu, index);
                    }
                }
            });
            return itemView;
        }

        View getContentView() {
            return mContentView;
        }

        void setContentView(View contentView) {
            // The wrapped adapter often returns the view it was given, which needs no change.
            if (contentView == mContentView) {
                return;
            }
            if (mContentView != null) {
                removeView(mContentView);
            }
            mContentView = contentView;
            // A view can have only one parent and addView throws otherwise, so it is detached
            // first.
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            addView(contentView, 0);
        }

        void setPosition(int position) {
            mPosition = position;
        }

        boolean hasMenu() {
            return mMenuView.getChildCount() > 0;
        }

        private int menuWidth() {
            // Measured width, so it is 0 before the first measure pass, which holds every offset
            // at 0 until then.
            return mMenuView.getMeasuredWidth();
        }

        void startDrag() {
            mDragStartOffset = mOffset;
        }

        void dragTo(int dx) {
            setOffset(mDragStartOffset + dx);
        }

        /**
         * 松手后展开超过一半则完全展开，否则收起；返回是否展开
         */
        boolean settle() {
            // With a 300 px menu, -160 is past half (150) and opens to -300, while exactly -150
            // closes to 0.
            boolean open = -mOffset > menuWidth() / 2;
            setOffset(open ? -menuWidth() : 0);
            return open;
        }

        void setOffset(int offset) {
            // With a 300 px menu, -500 becomes -300 and 40 becomes 0; layout is requested only
            // when the value changes.
            int clamped = Math.max(-menuWidth(), Math.min(0, offset));
            if (clamped != mOffset) {
                mOffset = clamped;
                requestLayout();
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Content gets the full width exactly and either a fixed positive layout height or the
            // height it asks for; the row is exactly as tall as the content.
            int contentHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            LayoutParams lp = mContentView.getLayoutParams();
            if (lp != null && lp.height > 0) {
                contentHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            }
            mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), contentHeightSpec);
            int height = mContentView.getMeasuredHeight();
            // Unspecified width lets the menu be as wide as all its buttons together.
            mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            mContentView.layout(mOffset, 0, mOffset + width, height);
            // The menu starts at the content's right edge: width 1080 and offset -300 put the
            // content at -300..780 and a 300 px menu at 780..1080.
            mMenuView.layout(width + mOffset, 0, width + mOffset + mMenuView.getMeasuredWidth(), height);
        }
    }
}
