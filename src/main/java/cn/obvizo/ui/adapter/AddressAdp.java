/*
 * Renders a list of Address entries as rows, reusing recycled row views and caching their child
 * views in a ViewHolder stored as the view's tag. Each row shows the name, plus either a
 * selected-state marker or the entry's remark, and a right arrow when the entry has sub-entries.
 * Rendering an entry that has sub-entries also sets its next flag on the model.
 */
package cn.obvizo.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.library.bo.Address;
import cn.obvizo.util.ObjectUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AddressAdp extends CommonAdp<Address> {

    public AddressAdp(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.address_item, null);
        }

        // getHolder injects the @ViewInject fields only the first time a view is seen; later calls
        // return the holder already stored in the tag.
        ViewHolder holder = getHolder(convertView);
        Address address = mList.get(position);

        // Recycled rows keep their previous state, so both branches set the visibility of each
        // marker view and the secondary text explicitly.
        if (address.isSelect()) {
            //已选
            holder.viewTop.setVisibility(View.VISIBLE);
            holder.viewH.setVisibility(View.GONE);
            holder.viewBottom.setVisibility(View.VISIBLE);
            holder.txtAddressOther.setText("已选地区");
        } else {
            holder.viewTop.setVisibility(View.GONE);
            holder.viewH.setVisibility(View.VISIBLE);
            holder.viewBottom.setVisibility(View.GONE);
            holder.txtAddressOther.setText(address.getRemark());
        }
        holder.txtAddressName.setText(address.getName());

        if (ObjectUtil.isNotEmpty(address.getSub())) {
            // The model is changed during rendering, and this adapter only ever sets the flag to
            // true, never back to false.
            address.setNext(true);
            holder.imgAddressRight.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the arrow's space, so names and remarks line up
            // across rows.
            holder.imgAddressRight.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {

        @ViewInject(R.id.viewH)
        private View viewH;
        @ViewInject(R.id.viewBottom)
        private View viewBottom;
        @ViewInject(R.id.imgAddressRight)
        private ImageView imgAddressRight;
        @ViewInject(R.id.txtAddressOther)
        private TextView txtAddressOther;
        @ViewInject(R.id.txtAddressName)
        private TextView txtAddressName;
        @ViewInject(R.id.viewTop)
        private View viewTop;

        public ViewHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }

    private ViewHolder getHolder(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }
}
