/*
 * Lets the user pick a place near their current position and, in chat mode, hands it back as a
 * location message. Startup creates the map and starts a location client that reports every
 * second. On the first fix it centers the map and asks the geocoder for nearby points of interest.
 * The reverse-geocode result fills the shared list behind the adapter, selects row zero and builds
 * the message; tapping another row moves the map, drops a marker and rebuilds it. The right
 * toolbar button delivers the last built message through the app-wide location callback, and
 * onDestroy tears down client, geocoder, location layer and map in that order.
 */
package cn.obvizo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSContext;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.ui.widget.adapter.CommonAdp;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import io.rong.message.LocationMessage;

import java.util.ArrayList;
import java.util.List;

public class MapLocationAty extends SwipeBackAty {
    @Bind(R.id.bmapView)
    MapView mMapView;
    @Bind(R.id.lv_location_select)
    ListView mListView;
    /**
     * Last message built from the selected place; null until a reverse-geocode result with at
     * least one place arrives, which the send button checks.
     */
    private LocationMessage mMessage;
    private LocationClient mLocationClient = null;
    private BaiduMap mBaiduMap;
    /**
     * Backing list shared with mAdapter: the geocoder listener clears and refills this same
     * instance, so the adapter sees new rows without being recreated.
     */
    private List<PoiInfo> mInfoList;
    private PlaceListAdapter mAdapter;
    private LocationListener mLocationListner = null;

    /**
     * Set false on the first fix so later once-per-second fixes only update the location dot and
     * never re-center the map or re-run the reverse geocode.
     */
    boolean isFirstLoc = true;
    private static final String KEY_IS_FOR_CHAT = "is_locate_for_chat";

    public static Intent getIntentOnChat(Context context) {
        return getIntentOnLocation(context, true);
    }

    /**
     * isChatLocate picks between chat mode, where the send button returns the message, and plain
     * mode, where the confirm button only closes; FLAG_ACTIVITY_NEW_TASK lets a non-activity
     * context start it.
     */
    public static Intent getIntentOnLocation(Context context, boolean isChatLocate) {
        Intent intent = new Intent(context, MapLocationAty.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_FOR_CHAT, isChatLocate);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_location_map);
        // Binding must follow setContentView so the views exist, and must precede initView, which
        // uses mMapView and mListView at once.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mMapView.showZoomControls(false);
        // 地图初始化
        mBaiduMap = mMapView.getMap();
        // Zoom 19 is applied before any fix so the map is already close in when it later animates
        // to the user's position.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(19.0f);
        mBaiduMap.setMapStatus(msu);
        mInfoList = new ArrayList<PoiInfo>();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocationClient = new LocationClient(this);
        mLocationListner = new LocationListener();
        mLocationClient.registerLocationListener(mLocationListner); // 注册监听函数


        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A 1000 ms scan span makes the client report repeatedly, about once a second, rather than
        // once; isFirstLoc limits the one-time work.
        option.setScanSpan(1000);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
        //搜索
        mGeoCoder = GeoCoder.newInstance();
        // GeoListener is a field, so it is already set by field initialization before onCreate
        // runs.
        mGeoCoder.setOnGetGeoCodeResultListener(GeoListener);
        //列表
        mListView.setOnItemClickListener(mOnItemClickListener);
        mAdapter = new PlaceListAdapter(this, mInfoList);
        mListView.setAdapter(mAdapter);
        // A missing extra defaults to true, so an intent built without the flag behaves as chat
        // mode.
        final boolean isLocateForChat = getIntent().getBooleanExtra(KEY_IS_FOR_CHAT, true);
        getToolbarBuilder().showLeft(true).withLeft("取消").withLeftClick(new ToolbarBuilder.OnClickLeft() {
            @Override
            public void onClickLeft() {
                setResult(RESULT_CANCELED);
                finish();
            }
        }).showRight(true).withRight(isLocateForChat ? "发送" : "确定").withRightClick(new ToolbarBuilder.OnClickRight() {
            @Override
            public void onClickRight() {

                // In plain mode the button closes the screen without using mMessage.
                if (!isLocateForChat) {
                    finish();
                } else {
                    if (mMessage != null) {
                        // Hands the message to the callback stored on the app context, then clears
                        // that stored callback.
                        IBOSContext.getInstance().getLastLocationCallback().onSuccess(mMessage);
                        IBOSContext.getInstance().setLastLocationCallback(null);
                    } else {
                        Tools.showFailToast(MapLocationAty.this, "定位失败!");
                    }
                    finish();
                }
            }
        }).withTitle("位置").withBack(false).show();
    }

    /**
     * 定位SDK监听函数
     */
    private class LocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location is skipped.
            if (location == null || mMapView == null) {
                return;
            }
            // map view 销毁后不在处理新接收的位置
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // Each fix moves the location dot, with the fix's accuracy radius as the circle size.
            mBaiduMap.setMyLocationData(locData);
            // 自定义定位图标
            MyLocationConfiguration config = new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.NORMAL,
                    false,
                    BitmapDescriptorFactory.fromResource(R.drawable.icon_geo));
            // The configuration is rebuilt on every fix; NORMAL mode leaves the map camera alone,
            // so centering happens only through the one-time animation below.
            mBaiduMap.setMyLocationConfigeration(config);
            if (isFirstLoc) {
                isFirstLoc = false;
                // 定位成功回调信息，设置中心点，并初始化周边poi信息
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(mapStatusUpdate);
                // Reverse geocoding the first fix is what fills the place list; the answer arrives
                // asynchronously in GeoListener.
                mGeoCoder.reverseGeoCode((new ReverseGeoCodeOption())
                        .location(ll));
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //重新加载界面
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 实现onPause()以暂停地图
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // 关闭定位请求
        mLocationClient.unRegisterLocationListener(mLocationListner);
        mLocationClient.stop();
        // 释放地理编码
        mGeoCoder.destroy();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        // 释放地图
        mMapView.onDestroy();
        // The location listener checks this field, so a fix delivered after teardown returns early
        // instead of touching the destroyed map.
        mMapView = null;
        super.onDestroy();
    }

    private GeoCoder mGeoCoder = null;
    private OnGetGeoCoderResultListener GeoListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // An error or a null result leaves both the list and mMessage unchanged.
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                mInfoList.clear();
                // A successful result may carry no place list; the list then stays empty.
                if (result.getPoiList() != null) {
                    mInfoList.addAll(result.getPoiList());
                }
                //初始位置为第一个选择
                mAdapter.setCurrentSelect(0);
                //刷新消息
                if (!mInfoList.isEmpty()) {
                    // The emptiness check is needed because getCurrentSelectPoi indexes the list
                    // and would throw on an empty one.
                    updateCurrentLocationMessage(mAdapter.getCurrentSelectPoi());
                }
            }
        }
    };


    /**
     * List adapter over the shared place list that also remembers one selected row, shown through
     * the selected state of each row's indicator view.
     */
    public class PlaceListAdapter extends CommonAdp<PoiInfo> {
        /**
         * Defaults to 0, matching the first row chosen after each reverse-geocode result.
         */
        private int mCurrentSelectPosition;

        public PlaceListAdapter(Context context, List<PoiInfo> mList) {
            super(context, mList);
        }

        /**
         * Redraws all rows so the old row loses the selected state and the new row gains it.
         */
        public void setCurrentSelect(int currentSelect) {
            mCurrentSelectPosition = currentSelect;
            notifyDataSetChanged();
        }

        public PoiInfo getCurrentSelectPoi() {
            // No bounds check: the caller must ensure the list is non-empty and the position
            // valid.
            return mList.get(mCurrentSelectPosition);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows inflate the layout and cache their child views in a holder tag; recycled
            // rows reuse that holder and skip the lookups.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_location_arround, parent, false);
                holder = new ViewHolder();
                holder.tvLocationName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tvLocationAddress = (TextView) convertView.findViewById(R.id.tv_detail);
                holder.tvSelectedState = convertView.findViewById(R.id.vlocation);
                holder.tvLocationName.setText(mList.get(position).name);
                holder.tvLocationAddress.setText(mList.get(position).address);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Text and selection are set on every call, because a recycled row still shows
            // whichever place it displayed before.
            PoiInfo info = mList.get(position);
            holder.tvLocationName.setText(info.name);
            holder.tvLocationAddress.setText(info.address);
            if (mCurrentSelectPosition == position) {
                holder.tvSelectedState.setSelected(true);
            } else {
                holder.tvSelectedState.setSelected(false);
            }


            return convertView;
        }

        private final class ViewHolder {
            TextView tvLocationName;
            TextView tvLocationAddress;
            View tvSelectedState;
        }
    }


    /**
     * A row tap makes that place the selection, shows it on the map and rebuilds the message.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            mAdapter.setCurrentSelect(position);
            // Clearing overlays first removes the previous marker, so only the tapped place is
            // marked.
            mBaiduMap.clear();
            PoiInfo info = (PoiInfo) mAdapter.getItem(position);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                    .newLatLng(info.location));
            //添加Marker
            OverlayOptions markerOptions = new MarkerOptions().position(info.location)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka))
                    .anchor(0.5f, 0.5f);
            mBaiduMap.addOverlay(markerOptions);
            //重新构建消息
            updateCurrentLocationMessage(mAdapter.getCurrentSelectPoi());
        }
    };

    /**
     * 根据返回对象构建消息
     */
    private void updateCurrentLocationMessage(PoiInfo info) {
        // Static map image link for the chosen place; center and markers put longitude first, so
        // latitude 39.9 and longitude 116.4 give center=116.4,39.9, while LocationMessage.obtain
        // below takes latitude first. The builder percent-encodes each value.
        Uri uri = Uri.parse("http://api.map.baidu.com/staticimage").buildUpon()
                .appendQueryParameter("size", "300*200")
                .appendQueryParameter("zoom", "18")
                .appendQueryParameter("center", info.location.longitude + "," + info.location.latitude)
                .appendQueryParameter("markers", String.format("%s,%s", info.location.longitude, info.location.latitude))
                .appendQueryParameter("markerStyles", "m,A")
                .build();

        mMessage = LocationMessage.obtain(info.location.latitude, info.location.longitude, info.address, uri);
        // The place name travels in the message's extra field, separate from the address.
        mMessage.setExtra(info.name);
    }

}
