/*
 * A RecyclerView that, once the user starts dragging it, asks its adapter to close any opened
 * swipe row, so no row stays open while the list moves. The adapter opts in by implementing
 * SwipeItemLayoutListener; other adapters are left alone.
 */
package cn.obvizo.library.sticky;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 带侧滑行的 RecyclerView：开始拖动列表时，若适配器实现了 SwipeItemLayoutListener，先收起已展开的行
 */
public class TouchableRecyclerView extends RecyclerView {

    public interface SwipeItemLayoutListener {
        void closeOpenedSwipeItemLayout();
    }

    public TouchableRecyclerView(Context context) {
        super(context);
    }

    public TouchableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only the start of a finger drag triggers this; a scroll that goes straight to settling,
        // such as one started from code, does not.
        if (state == SCROLL_STATE_DRAGGING && getAdapter() instanceof SwipeItemLayoutListener) {
            ((SwipeItemLayoutListener) getAdapter()).closeOpenedSwipeItemLayout();
        }
    }
}
