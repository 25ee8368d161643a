/*
 * Dark rounded drop-down menu of text rows, 120dp wide. addAction appends an ActionItem and its
 * row together, so rows keep add order and a click reports the item with its position. A click
 * closes the popup and then calls the listener.
 */
package cn.obvizo.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.obvizo.library.bo.ActionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏右上角“更多”弹出的菜单，show(anchor) 显示在 anchor 下方，点击一项回调后关闭
 */
public class MorePopupWindow extends PopupWindow {
    private Context mContext;
    private LinearLayout mListLayout;
    /**
     * Positions here match child indexes in mListLayout, since both are appended in the same call;
     * null actions are skipped for both.
     */
    private List<ActionItem> mActionItems = new ArrayList<>();
    private OnItemOnClickListener mItemOnClickListener;

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }

    public MorePopupWindow(Context context) {
        super(context);
        mContext = context;
        mListLayout = new LinearLayout(context);
        mListLayout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#F2333333"));
        background.setCornerRadius(dp(4));
        mListLayout.setBackgroundDrawable(background);
        setContentView(mListLayout);
        setWidth(dp(120));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, so a tap outside or the back key closes the menu rather
        // than reaching the screen behind.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // Some background drawable has to be set for those outside touches to dismiss the popup;
        // the visible background is on mListLayout.
        setBackgroundDrawable(new GradientDrawable());
    }

    public void addAction(ActionItem action) {
        if (action != null) {
            mActionItems.add(action);
            addItemView(action, mActionItems.size() - 1);
        }
    }

    public void addAction(String[] titles) {
        for (String title : titles) {
            // Each title is wrapped in a new ActionItem, so positions continue after any items
            // added earlier.
            addAction(new ActionItem(title));
        }
    }

    private void addItemView(final ActionItem item, final int position) {
        TextView textView = new TextView(mContext);
        textView.setText(item.getTitle());
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the listener runs.
                dismiss();
                if (mItemOnClickListener != null) {
                    mItemOnClickListener.onItemClick(item, position);
                }
            }
        });
        mListLayout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
    }

    public void show(View anchor) {
        // The x offset lines up the popup's right edge with the anchor's: a 48px anchor and a
        // 240px popup give -192. getWidth() is the width set in the constructor, not a measured
        // one.
        showAsDropDown(anchor, anchor.getWidth() - getWidth(), 0);
    }

    public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        mItemOnClickListener = onItemOnClickListener;
    }

    /**
     * Converts dp to pixels for the current density and truncates.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }
}
