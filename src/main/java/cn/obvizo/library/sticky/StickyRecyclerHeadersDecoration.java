/*
 * Draws sticky section headers over a vertical linear list. The adapter gives each position a
 * headerId, and hasNewHeader marks the first row of each run of equal ids. getItemOffsets leaves a
 * gap above such a row as tall as its header, and onDrawOver draws headers into those gaps. The
 * top group's header is pinned to the top padding until the next header pushes it up.
 * HeaderViewCache creates, binds and measures one view per headerId and keeps it until
 * invalidateHeaders clears the cache. Horizontal layouts get neither gaps nor headers, and a
 * layout manager that is not a LinearLayoutManager counts as vertical and not reversed.
 */
package cn.obvizo.library.sticky;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 竖直列表的吸顶分组标题。适配器给每行一个 headerId，相同 headerId 的相邻行属于同一组；
 * 每组第一行上方留出标题的位置并画标题，最上面一组的标题停在顶部，被下一组的标题顶走。
 * 标题 View 按 headerId 缓存，数据整体变化后需调用 invalidateHeaders。
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {
    private final StickyRecyclerHeadersAdapter mAdapter;
    private final HeaderProvider mHeaderProvider;
    private final OrientationProvider mOrientationProvider;
    private final Rect mTempRect = new Rect();

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        mAdapter = adapter;
        mHeaderProvider = new HeaderViewCache(adapter);
        mOrientationProvider = new LinearLayoutOrientationProvider();
    }

    /**
     * position 这一行是否开始一个新组（需要在它上方画标题）
     */
    boolean hasNewHeader(int position, boolean isReverseLayout) {
        // Out-of-range positions and negative headerIds never start a group, so a negative id is
        // how the adapter marks a row with no header.
        if (position < 0 || position >= mAdapter.getItemCount()) {
            return false;
        }
        long headerId = mAdapter.getHeaderId(position);
        if (headerId < 0) {
            return false;
        }
        // In a reverse layout the row shown above this one is the next position, so it compares
        // with position + 1. Example: position 5 reversed compares with 6.
        int previous = position + (isReverseLayout ? 1 : -1);
        // The row at the visual start always starts a group. Because || short-circuits,
        // getHeaderId(previous) is never called with -1 or with the item count.
        boolean firstOfList = isReverseLayout ? position == mAdapter.getItemCount() - 1 : position == 0;
        return firstOfList || mAdapter.getHeaderId(previous) != headerId;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || mOrientationProvider.getOrientation(parent) != LinearLayoutManager.VERTICAL) {
            return;
        }
        if (hasNewHeader(position, mOrientationProvider.isReverseLayout(parent))) {
            // getHeader has already measured and laid out the view, so its height here matches the
            // header onDrawOver draws.
            View header = mHeaderProvider.getHeader(parent, position);
            outRect.top = header.getHeight();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        int childCount = parent.getChildCount();
        if (childCount <= 0 || mAdapter.getItemCount() <= 0
                || mOrientationProvider.getOrientation(parent) != LinearLayoutManager.VERTICAL) {
            return;
        }
        boolean reverse = mOrientationProvider.isReverseLayout(parent);
        int top = parent.getPaddingTop();
        for (int i = 0; i < childCount; i++) {
            View itemView = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(itemView);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            // Only the first child can be sticky, and only if its row has a header. Its group's
            // header is drawn even when that row is not the group's first.
            boolean sticky = i == 0 && mAdapter.getHeaderId(position) >= 0;
            if (!sticky && !hasNewHeader(position, reverse)) {
                continue;
            }
            View header = mHeaderProvider.getHeader(parent, position);
            // By default the header sits right above its row and follows the row's translation
            // during animations.
            int headerTop = itemView.getTop() - header.getHeight() + Math.round(itemView.getTranslationY());
            if (sticky) {
                // The first visible group's header stays at the top until the next group's header
                // pushes it up.
                headerTop = Math.max(headerTop, top);
                View next = findNextHeaderView(parent, i, position, reverse);
                if (next != null) {
                    // nextHeaderTop is where the next group's header begins. Taking this header's
                    // height off again puts this header's bottom on that line. Example: height 40
                    // and next row top 100 give nextHeaderTop 60, so headerTop is at most 20 and
                    // the header spans 20 to 60.
                    int nextHeaderTop = next.getTop() - header.getHeight();
                    headerTop = Math.min(headerTop, nextHeaderTop - header.getHeight());
                }
            }
            mTempRect.set(parent.getPaddingLeft(), headerTop, parent.getPaddingLeft() + header.getWidth(), headerTop + header.getHeight());
            int save = canvas.save();
            // The clip starts at the top padding, which hides the part of a pushed-up header that
            // has moved above it.
            canvas.clipRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), parent.getHeight());
            canvas.translate(mTempRect.left, mTempRect.top);
            header.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    /**
     * Returns the first later child that starts a group with a different id, or null if none is on
     * screen, in which case the sticky header stays pinned.
     */
    private View findNextHeaderView(RecyclerView parent, int index, int position, boolean reverse) {
        long headerId = mAdapter.getHeaderId(position);
        for (int i = index + 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);
            if (childPosition != RecyclerView.NO_POSITION && mAdapter.getHeaderId(childPosition) != headerId
                    && hasNewHeader(childPosition, reverse)) {
                return child;
            }
        }
        return null;
    }

    /**
     * 清空标题缓存，下次绘制时重新创建、绑定
     */
    public void invalidateHeaders() {
        // Cached views keep whatever was bound for the first position of each id, so call this
        // after the data changes to have headers rebuilt and rebound.
        mHeaderProvider.invalidate();
    }

    /**
     * 按 headerId 缓存标题 View
     */
    private static class HeaderViewCache implements HeaderProvider {
        private final StickyRecyclerHeadersAdapter mAdapter;
        private final LongSparseArray<View> mHeaderViews = new LongSparseArray<>();

        HeaderViewCache(StickyRecyclerHeadersAdapter adapter) {
            mAdapter = adapter;
        }

        @SuppressWarnings("unchecked")
        @Override
        public View getHeader(RecyclerView parent, int position) {
            // There is one view per headerId: the first position asked for an id binds it, and
            // other rows of that group reuse it without rebinding.
            long headerId = mAdapter.getHeaderId(position);
            View header = mHeaderViews.get(headerId);
            if (header == null) {
                RecyclerView.ViewHolder viewHolder = mAdapter.onCreateHeaderViewHolder(parent);
                mAdapter.onBindHeaderViewHolder(viewHolder, position);
                header = viewHolder.itemView;
                if (header.getLayoutParams() == null) {
                    header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                // Measures the header the way a parent would measure a child: MATCH_PARENT gets
                // the exact width less horizontal padding, and the unbounded height lets
                // WRAP_CONTENT take the content's height. The layout at 0,0 then sets getWidth and
                // getHeight without attaching the view.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
                int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                        parent.getPaddingLeft() + parent.getPaddingRight(), header.getLayoutParams().width);
                int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                        parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height);
                header.measure(childWidth, childHeight);
                header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
                mHeaderViews.put(headerId, header);
            }
            return header;
        }

        @Override
        public void invalidate() {
            mHeaderViews.clear();
        }
    }

    private static class LinearLayoutOrientationProvider implements OrientationProvider {

        @Override
        public int getOrientation(RecyclerView recyclerView) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            return layoutManager instanceof LinearLayoutManager
                    ? ((LinearLayoutManager) layoutManager).getOrientation() : LinearLayoutManager.VERTICAL;
        }

        @Override
        public boolean isReverseLayout(RecyclerView recyclerView) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            return layoutManager instanceof LinearLayoutManager && ((LinearLayoutManager) layoutManager).getReverseLayout();
        }
    }
}
