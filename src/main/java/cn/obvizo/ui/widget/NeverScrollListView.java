/*
 * ListView that never scrolls itself: it measures tall enough for every row and leaves scrolling
 * to its parent.
 */
package cn.obvizo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的 ListView：高度按全部条目撑开，由外层滚动
 */
public class NeverScrollListView extends ListView {

    public NeverScrollListView(Context context) {
        super(context);
    }

    public NeverScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NeverScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asking for at most a very large height makes ListView lay out all rows; the right shift
        // by 2 keeps it within MeasureSpec's size bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
