/*
 * Adapter that shows the single-select presenter's current state list, one AsyncImageView per
 * item, and passes a tap on an image to the presenter's onPictureClick, which returns that picture
 * and closes the screen. The count and the items are read from the presenter on every call, so a
 * changed list shows up once the adapter is notified.
 */
package cn.obvizo.library.picture;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.obvizo.R;
import cn.obvizo.library.bo.SaveSelectState;

import io.rong.imkit.widget.AsyncImageView;

/**
 * 单选图片 列表中的Adapter对象
 */
public class PictureSingleSelectAdapter extends BaseAdapter {

    private PictureSingleSelectPresenter mPresenter;

    public PictureSingleSelectAdapter(PictureSingleSelectPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public int getCount() {
        return mPresenter.getCurrentStateList().size();
    }

    @Override
    public Object getItem(int position) {
        return mPresenter.getCurrentStateList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a tag is also inflated afresh, since only a view tagged with a
        // ViewHolder can be reused.
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(parent.getContext(), R.layout.rc_item_select_single_picture, null);
            holder = new ViewHolder();
            holder.icon = (AsyncImageView) convertView.findViewById(R.id.rc_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SaveSelectState saveSelectState = mPresenter.getCurrentStateList().get(position);
        holder.icon.setResource(saveSelectState.getUri());
        // The position is stored on the icon, and the click handler reads it back from the view,
        // so a recycled row reports its current position.
        holder.icon.setTag(position);
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                mPresenter.onPictureClick(position);
            }
        });

        return convertView;
    }

    private final class ViewHolder {
        AsyncImageView icon;
    }
}
