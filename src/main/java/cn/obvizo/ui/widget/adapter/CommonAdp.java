/*
 * Subclasses write getView against mList, which starts as a fresh empty list unless one is given;
 * a null list counts as zero rows.
 */
package cn.obvizo.ui.widget.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有 mList、mContext、mInflater，子类只写 getView。
 * setList 换掉整个列表并刷新；getList 返回的就是当前列表本身。
 */
public abstract class CommonAdp<T> extends BaseAdapter {
    protected Context mContext;
    /**
     * Null unless the context is an Activity, so subclasses must check it before use.
     */
    protected Activity activity;
    protected LayoutInflater mInflater;
    protected List<T> mList;

    public CommonAdp(Context context) {
        this(context, new ArrayList<T>());
    }

    public CommonAdp(Context context, List<T> list) {
        mContext = context;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    public List<T> getList() {
        return mList;
    }

    public void setList(List<T> list) {
        mList = list;
        // The list view only redraws after this notify; a null list is accepted and shows nothing.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
