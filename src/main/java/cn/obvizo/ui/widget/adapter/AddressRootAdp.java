/*
 * Shows a list of Address entries below a header row that reports a located city and offers two
 * click targets. Position 0 is the header and position n shows list element n - 1, so getCount,
 * getItemViewType and getView all rely on that one-row offset. setLocationResult stores province
 * and city text and redraws the list, and the header reads that text, like the two click
 * listeners, only when it is bound in getView.
 */
package cn.obvizo.ui.widget.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.library.bo.Address;
import cn.obvizo.util.ObjectUtil;

import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public class AddressRootAdp extends CommonAdp<Address> {
    private static final int ITEM_TYPE_HEAD = 0;//头部View的索引
    private static final int ITEM_TYPE_DATA = 1;//数据部分View的索引
    private ReverseGeoCodeResult.AddressComponent locationInfo;//定位结果
    /**
     * 定位到的城市的开始定位时显示内容
     */
    private static final String EMPTY_VALUE = "";

    /**
     * Province and city joined with no separator and shown in the header; null until
     * setLocationResult runs.
     */
    private String locationResult;

    /**
     * Province and city with one space between them, returned by getFormatLocationResult: for
     * province "P" and city "C" this is "P C" while locationResult is "PC".
     */
    private String formatResult;

    /**
     * 设置定位结果并刷新列表
     */
    public void setLocationResult(ReverseGeoCodeResult.AddressComponent locationInfo) {
        this.locationInfo = locationInfo;
        // locationInfo must not be null, since both strings read from it before the list is
        // refreshed.
        this.locationResult = locationInfo.province + locationInfo.city;
        this.formatResult = locationInfo.province + " " + locationInfo.city;
        notifyDataSetChanged();
    }

    public String getFormatLocationResult() {
        return formatResult;
    }

    private View.OnClickListener onLocationClickListener = null;
    private View.OnClickListener onSelectLocationListener = null;

    public AddressRootAdp(Context context) {
        super(context);
    }

    /**
     * 定义两个条目，1个头部，1个数据
     */
    @Override
    public int getViewTypeCount() {
        // Two types let the list reuse a header view only for position 0 and a data view only for
        // other positions, which the holder casts in getView depend on.
        return 2;
    }

    @Override
    public int getCount() {
        // One extra slot for the header: three addresses give four rows. A null list yields zero
        // rows, header included.
        return mList != null ? mList.size() + 1 : 0;
    }

    //设置当前条目类型
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ITEM_TYPE_HEAD;//头部
        } else {
            return ITEM_TYPE_DATA;//数据
        }
    }

    //定位View点击事件的监听器回调设置方法
    public void setOnLocationClickListener(View.OnClickListener listener) {
        onLocationClickListener = listener;
    }

    //选择View点击事件的监听器回调设置方法
    public void setSelectLocationListener(View.OnClickListener listener) {
        onSelectLocationListener = listener;
    }

    /**
     * 创建两个布局类型（开始定位和选择定位）
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int itemType = getItemViewType(position);
        if (itemType == ITEM_TYPE_HEAD) {
            HeadHolder headHolder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.address_item_head, parent, false);
                headHolder = new HeadHolder(convertView);
                convertView.setTag(R.layout.address_item_head, headHolder);
            } else {
                // Holders are tagged under their layout id, so header and data views keep them
                // under different keys.
                headHolder = (HeadHolder) convertView.getTag(R.layout.address_item_head);
            }
            // Before any location arrives locationResult is null and the header shows EMPTY_VALUE.
            if (TextUtils.isEmpty(locationResult)) {
                headHolder.tvLocationCityName.setText(EMPTY_VALUE);
            } else {
                headHolder.tvLocationCityName.setText(locationResult);
            }
            // Listeners are applied each time the header binds, so one set after the header is
            // drawn takes effect on the next getView, and a null listener removes the click
            // handler.
            headHolder.tvLocation.setOnClickListener(onLocationClickListener);
            headHolder.rlLocation.setOnClickListener(onSelectLocationListener);

        } else {
            ViewHolder viewHolder = null;

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.address_item, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(R.layout.address_item, viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag(R.layout.address_item);
            }
            // Subtract one to skip the header: row 1 reads element 0.
            Address address = mList.get(position - 1);

            // Both branches set all three spacer views and the second text, because a recycled row
            // keeps what the previous address left. Rows with sub-entries below also get their
            // address flagged as having a next level.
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

            if (ObjectUtil.isNotEmpty(address.getSub())) {
                address.setNext(true);
                viewHolder.imgAddressRight.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imgAddressRight.setVisibility(View.INVISIBLE);
            }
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

    static final class HeadHolder {
        @Bind(R.id.viewTop)
        TextView viewTop;
        @Bind(R.id.txtAddressName)
        TextView txtAddressName;
        @Bind(R.id.relMyCorp)
        RelativeLayout relMyCorp;
        @Bind(R.id.viewH)
        View viewH;
        @Bind(R.id.tvLocationLabel)
        TextView tvLocationLabel;
        @Bind(R.id.tvLocationCityName)
        TextView tvLocationCityName;
        @Bind(R.id.tvLocation)
        TextView tvLocation;
        @Bind(R.id.rlLocation)
        RelativeLayout rlLocation;
        @Bind(R.id.viewLabel)
        TextView viewLabel;

        public HeadHolder(final View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }
}
