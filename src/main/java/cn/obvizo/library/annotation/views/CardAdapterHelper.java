/*
 * Sizes and pads the items of a horizontally scrolled card gallery. onCreateViewHolder sets each
 * item's width once, and onBindViewHolder sets the padding and end margins for each bound
 * position. Both use the same two dp values, so changing one changes the card width and the edge
 * margins together.
 */
package cn.obvizo.library.annotation.views;

import android.view.View;
import android.view.ViewGroup;

import cn.obvizo.util.DisplayUtil;

/**
 * 卡片画廊的每一项：宽度留出两边露出的卡片，首尾项加边距使其能滑到中间
 */
public class CardAdapterHelper {
    /** 卡片之间的间距（dp） */
    private int mPagePadding = 15;
    /** 两边露出的卡片宽度（dp） */
    private int mShowLeftCardWidth = 15;

    public void onCreateViewHolder(ViewGroup parent, View itemView) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // Before the first layout the parent width is 0, so the screen width is used instead.
        int parentWidth = parent.getWidth() > 0 ? parent.getWidth() : parent.getResources().getDisplayMetrics().widthPixels;
        // A 360 dp parent gives cards 360 - 2 * (15 + 15) = 300 dp wide.
        lp.width = parentWidth - DisplayUtil.dip2px(parent.getContext(), 2 * (mPagePadding + mShowLeftCardWidth));
        itemView.setLayoutParams(lp);
    }

    public void onBindViewHolder(View itemView, int position, int itemCount) {
        int padding = DisplayUtil.dip2px(itemView.getContext(), mPagePadding);
        itemView.setPadding(padding, 0, padding, 0);
        int edge = padding + DisplayUtil.dip2px(itemView.getContext(), mShowLeftCardWidth);
        // Only the first and last items get the edge margin, so they can scroll to the centre;
        // with a single item, both margins apply.
        int leftMargin = position == 0 ? edge : 0;
        int rightMargin = position == itemCount - 1 ? edge : 0;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        // Layout params are set only when a margin changes, which avoids a new layout request on
        // every bind.
        if (lp.leftMargin != leftMargin || lp.rightMargin != rightMargin) {
            lp.setMargins(leftMargin, lp.topMargin, rightMargin, lp.bottomMargin);
            itemView.setLayoutParams(lp);
        }
    }
}
