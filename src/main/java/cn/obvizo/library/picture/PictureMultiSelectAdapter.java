/*
 * A BaseAdapter that draws each picture of the presenter's current folder with a check box. It
 * asks the presenter for the current list on every call, so a list replaced by a folder switch is
 * picked up after notifyDataSetChanged. Ticking a box reports to onPictureSelected, and tapping
 * the image reports its position to onPictureClick.
 */
package cn.obvizo.library.picture;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.obvizo.R;
import cn.obvizo.library.bo.SaveSelectState;

import io.rong.imkit.widget.AsyncImageView;

public class PictureMultiSelectAdapter extends BaseAdapter {
    PictureMultiSelectPresenter mPresenter;

    public PictureMultiSelectAdapter(PictureMultiSelectPresenter presenter) {
        mPresenter = presenter;

    }

    @Override
    public int getCount()
    {
        return mPresenter.getCurrentStateList().size();
    }

    @Override
    public Object getItem(int position)
    {
        return mPresenter.getCurrentStateList().get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
            // The old listener still holds the previous row's position, so it is removed before
            // setChecked below; otherwise setChecked would report that row as changed.
            holder.checkBox.setOnCheckedChangeListener(null);
        } else {
            convertView = View.inflate(parent.getContext(), R.layout.rc_item_select_picture, null);
            holder = new ViewHolder();
            holder.icon = (AsyncImageView) convertView.findViewById(R.id.rc_icon);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.rc_checkbox);
            holder.vBound = convertView.findViewById(R.id.ll_cbbound);
            convertView.setTag(holder);
        }

        holder.vBound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on the layout placing the check box as the first child of ll_cbbound.
                // Toggling the box fires the listener set below, so the presenter hears the
                // change.
                CheckBox cb = (CheckBox) ((ViewGroup) v).getChildAt(0);
                cb.setChecked(!cb.isChecked());
            }
        });

        SaveSelectState saveSelectState = mPresenter.getCurrentStateList().get(position);
        // The checked state and the half opacity of the icon's parent both follow the stored
        // isSelect flag.
        holder.checkBox.setChecked(saveSelectState.isSelect());
        ((ViewGroup) holder.icon.getParent()).setAlpha(saveSelectState.isSelect() ? 0.5f : 1f);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPresenter.onPictureSelected(position, isChecked, buttonView);
            }
        });
        holder.icon.setResource(saveSelectState.getUri());
        // The position is stored as an Integer tag and unboxed by the click listener.
        holder.icon.setTag(position);
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onPictureClick((int) v.getTag());
            }
        });

        return convertView;
    }

    private final class ViewHolder {
        AsyncImageView icon;
        CheckBox checkBox;
        View vBound;
    }
}
