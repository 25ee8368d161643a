/*
 * Holds the buttons for one row's swipe menu together with that row's view type, which the list
 * sets before the creator fills the menu.
 */
package cn.obvizo.ui.widget;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单，由 SwipeMenuCreator 往里添加按钮
 */
public class SwipeMenu {
    private Context mContext;
    private List<SwipeMenuItem> mItems = new ArrayList<>();
    private int mViewType;

    public SwipeMenu(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        // Returns the live list; the list view reads it once, when it builds the row.
        return mItems;
    }

    /**
     * 这一行在适配器里的类型，创建菜单时可按类型区分
     */
    public int getViewType() {
        return mViewType;
    }

    void setViewType(int viewType) {
        mViewType = viewType;
    }
}
