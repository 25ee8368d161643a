/*
 * CommonAdapter's getView calls get with the recycled row; the holder lives in that row's tag, so
 * later calls reuse it and only update the position. getView finds each child once and keeps it in
 * a SparseArray by id, and setText and setImageURI go through it and return the holder for
 * chaining.
 */
package cn.obvizo.ui.widget.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvizo.util.LoadImageUtil;

/**
 * CommonAdapter 的行：第一次用时 inflate 布局并挂在 convertView 的 tag 上，之后按 id 缓存控件
 */
public class ViewHolder {
    private final SparseArray<View> mViews;
    private final View mConvertView;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mViews = new SparseArray<>();
        mPosition = position;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * 复用 convertView 上的 ViewHolder，没有则新建
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A row whose tag is not a ViewHolder is not reused, and a fresh row is inflated. The
        // layout id is not compared, so every row passed here must come from the same layout.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 当前绑定的行位置
     */
    public int getPosition() {
        return mPosition;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked: asking for a type the view is not throws ClassCastException where
        // the caller stores the result.
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * 按地址加载图片，加载前和失败时显示 defaultResId
     */
    public ViewHolder setImageURI(int viewId, String url, int defaultResId) {
        ImageView view = getView(viewId);
        LoadImageUtil.displayImage(url, view, defaultResId);
        return this;
    }
}
