/*
 * Lays out every recording row at full height, so the list scrolls along with the note body
 * instead of inside its own window.
 */
package cn.obvizo.ui.activity.note;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 笔记里的录音列表：放在正文下面随正文一起滚动，高度按全部录音撑开
 */
public class RecordListView extends ListView {

    public RecordListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting MAX_VALUE right by two keeps the value within the size bits of a MeasureSpec.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
