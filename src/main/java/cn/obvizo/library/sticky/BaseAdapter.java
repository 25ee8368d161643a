/*
 * Keeps the adapter's rows in its own list, which getItemCount and getItem read. addAll and clear
 * change that list without notifying the RecyclerView, so callers follow them with a notify call.
 */
package cn.obvizo.library.sticky;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView 适配器基类，自己保存一份条目列表
 */
public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {
    private final List<T> mItems = new ArrayList<>();

    public void addAll(Collection<? extends T> collection) {
        // A null collection is ignored, and new items are appended after the existing ones.
        if (collection != null) {
            mItems.addAll(collection);
        }
    }

    public void clear() {
        mItems.clear();
    }

    public T getItem(int position) {
        // An out-of-range position throws IndexOutOfBoundsException from the list.
        return mItems.get(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
