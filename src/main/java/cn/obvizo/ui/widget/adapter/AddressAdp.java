/*
 * Renders a flat list of Address entries as rows, reusing row views through a holder kept in each
 * view's tag. For each position it reads the address from the shared list, switches the row
 * between a selected and an unselected look, and shows a forward arrow when the address has
 * sub-entries, marking the address as it goes.
 */
package cn.obvizo.ui.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.library.bo.Address;
import cn.obvizo.util.ObjectUtil;

public class AddressAdp extends CommonAdp<Address> {

    public AddressAdp(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // A row is inflated only when none is offered for reuse; storing the holder as the tag
        // lets later calls skip the view lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.address_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Address address = mList.get(position);

        // Selected rows show the top and bottom views, hide viewH and show a fixed label instead
        // of the remark. The other branch resets all four, which matters because a recycled row
        // keeps whatever the previous address set.
        if(address.isSelect()){
            viewHolder.viewTop.setVisibility(View.VISIBLE);
            viewHolder.viewH.setVisibility(View.GONE);
            viewHolder.viewBottom.setVisibility(View.VISIBLE);
            viewHolder.txtAddressOther.setText("已选地区");
        }else {
            viewHolder.viewTop.setVisibility(View.GONE);
            viewHolder.viewH.setVisibility(View.VISIBLE);
            viewHolder.viewBottom.setVisibility(View.GONE);
            viewHolder.txtAddressOther.setText(address.getRemark());
        }
        viewHolder.txtAddressName.setText(address.getName());

        // An address with sub-entries is flagged as having a next level and gets the arrow;
        // INVISIBLE rather than GONE keeps the arrow's space in the row.
        if (ObjectUtil.isNotEmpty(address.getSub())) {
            address.setNext(true);
            viewHolder.imgAddressRight.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imgAddressRight.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    static final class ViewHolder {
        @Bind(R.id.imgAddressRight)
        ImageView imgAddressRight;
        @Bind(R.id.txtAddressName)
        TextView txtAddressName;
        @Bind(R.id.txtAddressOther)
        TextView txtAddressOther;
        @Bind(R.id.viewTop)
        View viewTop;
        @Bind(R.id.viewH)
        View viewH;
        @Bind(R.id.viewBottom)
        View viewBottom;

        public ViewHolder(final View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }

}
