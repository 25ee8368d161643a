/*
 * Adds view types to CommonAdp's list: each row's type is read from its item, and
 * PinnedSectionListView asks isItemViewTypePinned which types to pin.
 */
package cn.obvizo.ui.widget.adapter;

import android.content.Context;

import cn.obvizo.library.bo.Item;
import cn.obvizo.ui.widget.PinnedSectionListView;

import java.util.List;

/**
 * 分组列表适配器基类：itemType 为 1 的条目是分组标题，在 PinnedSectionListView 里吸顶。
 */
public abstract class CommonSectionAdp<T extends Item> extends CommonAdp<T> implements PinnedSectionListView.PinnedSectionListAdapter {

    public CommonSectionAdp(Context context) {
        super(context);
    }

    public CommonSectionAdp(Context context, List<T> list) {
        super(context, list);
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires each type to lie from 0 to 1 here, so getItemType must return only 0
        // or 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getItemType();
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }
}
