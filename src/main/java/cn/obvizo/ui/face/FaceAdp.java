/*
 * Supplies one page of the face grid: a slice of the face map's values for that page, blank cells
 * after them, and a delete cell fixed in the last position. Blank cells report no item and are
 * disabled, while the delete cell is always enabled.
 */
package cn.obvizo.ui.face;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.obvizo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板的一页：FaceMap.PAGE_NUM 个表情格，最后一格是删除键。
 * 最后一页不满时空格子留白。
 */
public class FaceAdp extends BaseAdapter {
    private Context mContext;
    private List<Integer> mFaces = new ArrayList<>();

    public FaceAdp(Context context, int currentPage) {
        mContext = context;
        List<Integer> all = new ArrayList<>(FaceMap.initFaceMap().values());
        // Say PAGE_NUM is 20 and there are 50 faces: page 2 gives start 40 and end 50, so 10 faces
        // and 10 blanks. A page past the end gets no faces at all.
        int start = currentPage * FaceMap.PAGE_NUM;
        int end = Math.min(start + FaceMap.PAGE_NUM, all.size());
        if (start < end) {
            mFaces.addAll(all.subList(start, end));
        }
    }

    @Override
    public int getCount() {
        // One cell more than PAGE_NUM, for the delete key at index PAGE_NUM.
        return FaceMap.PAGE_NUM + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < mFaces.size() ? mFaces.get(position) : null;
    }

    /**
     * 最后一页的空格子不可点，点了会越过表情总数
     */
    @Override
    public boolean isEnabled(int position) {
        return position == FaceMap.PAGE_NUM || position < mFaces.size();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the grid ask isEnabled for each cell.
        return false;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(mContext);
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36,
                    mContext.getResources().getDisplayMetrics());
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            // The padding is one sixth of the 36 dp cell on each side; at density 2 the cell is 72
            // px with 12 px of padding.
            int padding = size / 6;
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            imageView = (ImageView) convertView;
        }
        if (position == FaceMap.PAGE_NUM) {
            imageView.setImageResource(R.drawable.btn_delete);
        } else if (position < mFaces.size()) {
            imageView.setImageResource(mFaces.get(position));
        } else {
            // A recycled cell may still show a face, so blank cells are cleared explicitly.
            imageView.setImageDrawable(null);
        }
        return imageView;
    }
}
