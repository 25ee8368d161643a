/*
 * Makes a RecyclerView act as a card gallery. A LinearSnapHelper settles the nearest card at the
 * centre. After every scroll and layout change, each visible child's vertical scale is recomputed
 * from its distance to the centre. attachToRecyclerView must be called once before any of this
 * happens, since it sets the view the callback reads.
 */
package cn.obvizo.library.annotation.views;

import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 卡片画廊：滑动停下时一张卡片居中，离中间越远的卡片缩得越小
 */
public class CardScaleHelper {
    /** 两侧卡片的缩放比例 */
    private float mScale = 0.9f;
    private RecyclerView mRecyclerView;
    private LinearSnapHelper mLinearSnapHelper = new LinearSnapHelper();

    public void attachToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                onScrolledChangedCallback();
            }
        });
        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                onScrolledChangedCallback();
            }
        });
        mLinearSnapHelper.attachToRecyclerView(mRecyclerView);
    }

    private void onScrolledChangedCallback() {
        float center = mRecyclerView.getWidth() / 2f;
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View child = mRecyclerView.getChildAt(i);
            // Children not yet measured are skipped, which avoids dividing by a zero width.
            if (child.getWidth() == 0) {
                continue;
            }
            float childCenter = (child.getLeft() + child.getRight()) / 2f;
            // Distance is measured in card widths and capped at 1. A centred card gets scale 1,
            // one half a width away gets 0.95, and one a full width or more away gets 0.9.
            float fraction = Math.min(1f, Math.abs(childCenter - center) / child.getWidth());
            // Only the height shrinks; the width and spacing are left unchanged.
            child.setScaleY(1 - (1 - mScale) * fraction);
        }
    }
}
