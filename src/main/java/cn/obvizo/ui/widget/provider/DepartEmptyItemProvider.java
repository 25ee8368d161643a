/*
 * Builds its row in code rather than from a layout: a full-width, centred grey TextView with 14 sp
 * text and 40 dp of padding above and below. Because the text never changes, all the work happens
 * when the holder is created, and binding does nothing.
 */
package cn.obvizo.ui.widget.provider;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obvizo.ui.mvp.BaseDepartMemeberPresenter;

/**
 * The row shown under the crumbs when the opened department has no sub-departments and no
 * members. It shows a fixed hint and does nothing on tap.
 */
public class DepartEmptyItemProvider implements IRecyclerItemProvider<BaseDepartMemeberPresenter> {
    private static final String TXT_EMPTY = "该部门暂无成员";

    @Override
    public RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        // Converts 40 dp to pixels for this screen; at density 3.0 that is 120 px, truncated to an
        // int.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                parent.getResources().getDisplayMetrics());
        textView.setPadding(0, padding, 0, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setText(TXT_EMPTY);
        // Full-width RecyclerView.LayoutParams, so the centred text sits in the middle of the
        // list.
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new EmptyHolder(textView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, BaseDepartMemeberPresenter presenter) {
    }

    private static final class EmptyHolder extends RecyclerView.ViewHolder {

        EmptyHolder(View itemView) {
            super(itemView);
        }
    }
}
