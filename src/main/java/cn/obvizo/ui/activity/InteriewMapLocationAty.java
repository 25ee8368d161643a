/*
 * Shows a location taken from a chat message on a Baidu map. It centres the map on the message's
 * coordinates, drops a marker there, and reverse-geocodes the point to fill the name and address
 * labels and set the destination POI. A location client sends the device position about every
 * second, and the first fix enables the navigation button. Navigation offers a route sheet for
 * whichever of two map apps is installed. The toolbar's right button opens a sheet that can
 * forward the message or copy the place name. onDestroy releases the location client, the geocoder
 * and the map view.
 */
package cn.obvizo.ui.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.bo.IbosShare;
import cn.obvizo.ui.activity.chat.ChatAty;
import cn.obvizo.ui.activity.choice.MainShareAty;
import cn.obvizo.util.CommonActivityManager;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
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

import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;

import java.net.URISyntaxException;

public class InteriewMapLocationAty extends BaseAty {


    @Bind(R.id.bmapView)
    MapView mMapView;
    @Bind(R.id.tv_location_name)
    TextView mTvLocationName;
    @Bind(R.id.tv_location_address)
    TextView mTvLocationAddress;
    @Bind(R.id.btn_navigation)
    Button mBtnNavigation;
    /**
     * Map controller taken from mMapView in initView, and used by initData and onDestroy.
     */
    private BaiduMap mBaiduMap;

    /**
     * 地址反向解析
     */
    private GeoCoder mGeoCoder = null;
    /**
     * 定位
     */
    private LocationClient mLocationClient = null;
    /**
     * Kept in a field so that onDestroy can unregister the same instance that initView registered.
     */
    private LocationListener mLocationListner = null;
    /**
     * 地址反向编码监听
     */
    private OnGetGeoCoderResultListener GeoListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {

        }


        @Override
        public void onGetReverseGeoCodeResult(final ReverseGeoCodeResult result) {
            // Only a successful result with at least one POI changes state; otherwise mDestPoiInfo
            // stays null, and navigation, the more sheet and copying all do nothing.
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR
                    && result.getPoiList() != null && !result.getPoiList().isEmpty()) {
                // The first POI becomes the destination and gives the name label, while the
                // address label uses the whole result's address.
                mDestPoiInfo = result.getPoiList().get(0);
                mTvLocationName.setText(result.getPoiList().get(0).name);
                mTvLocationAddress.setText(result.getAddress());
            }
        }
    };


    /**
     * Set only by the reverse-geocode callback, and a null value blocks navigation, the more sheet
     * and copying.
     */
    private PoiInfo mDestPoiInfo;
    /**
     * Latest device position, overwritten on every fix and read when the route URIs are built.
     */
    private LatLng mCurrentLatLng;
    /**
     * Chat message read from the "location" extra, and the one message that shareLocation
     * forwards.
     */
    private Message mMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_view_location_map);
        // Binding must follow setContentView so the views exist, and initView needs the bound
        // views.
        ButterKnife.bind(this);
        tintManager.setTintColor(R.color.title_bg);
        tintManager.setStatusBarTintResource(R.color.title_bg);
        initView();
    }

    private void initView() {
        // The bd09ll coordinate type matches the map's coordinates, and a 1000 ms scan span asks
        // for repeated fixes about once a second rather than a single one.
        mLocationClient = new LocationClient(this);
        mLocationListner = new LocationListener();
        mLocationClient.registerLocationListener(mLocationListner);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        mLocationClient.setLocOption(option);
        mLocationClient.start();

        // The button stays unselected and unclickable until LocationListener gets a first fix and
        // mCurrentLatLng is set.
        mBtnNavigation.setSelected(false);
        mBtnNavigation.setClickable(false);
        mMapView.showZoomControls(false);
        //获取地图控制器
        mBaiduMap = mMapView.getMap();
        //缩放
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(19.0f);
        mBaiduMap.setMapStatus(msu);
        // The my-location layer stays off, and the spot is shown by the marker overlay that
        // initData adds.
        mBaiduMap.setMyLocationEnabled(false);

        // 初始化地理编码配置
        mGeoCoder = GeoCoder.newInstance();
        //设置地址监听
        mGeoCoder.setOnGetGeoCodeResultListener(GeoListener);

        // Must run after the geocoder listener is set, because initData starts a reverse geocode
        // whose result goes to GeoListener.
        initData();

        setOnClickLeft(new ToolbarBuilder.OnClickLeft() {
            @Override
            public void onClickLeft() {
                // Going back reports RESULT_CANCELED to any caller waiting for a result.
                InteriewMapLocationAty.this.setResult(Activity.RESULT_CANCELED);
                InteriewMapLocationAty.this.finish();
            }
        });
        setOnClickRight(new ToolbarBuilder.OnClickRight() {
            @Override
            public void onClickRight() {
                // The more sheet opens only once reverse geocoding has produced a destination.
                if (mDestPoiInfo != null) {
                    showMoreBottomSheet();
                }
            }
        });
        setTitleCustomer(true, true, "返回", "位置详情", "更多", true);

    }

    /**
     * Forwards the shown message by making it the only entry of ChatAty's shared message list,
     * closing the activities tracked by the manager, and opening the share screen with a
     * "forwarding" parameter set.
     */
    private void shareLocation() {

        IbosShare params = new IbosShare();
        params.setContent("");
        params.setExtra("");
        params.setType("forwarding");

        // Clearing before adding means only this message is forwarded, whatever the list held
        // before.
        ChatAty.messageList.clear();
        ChatAty.messageList.add(mMessage);
        CommonActivityManager.getInstance().finishAllActivity();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ibos_share_params", params);
        Tools.changeActivity(InteriewMapLocationAty.this, MainShareAty.class, bundle);
        finish();
    }


    /**
     * Builds a bottom sheet with a resend row and a copy row, in that order, plus a cancel row
     * that only dismisses it.
     */
    private void showMoreBottomSheet() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.item_location_bottomsheet, null);
        LinearLayout llContainer = (LinearLayout) view.findViewById(R.id.ll_contentview);
        addSheetItemWithClick(llContainer, getString(R.string.location_resend), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                shareLocation();
            }
        });
        addSheetItemWithClick(llContainer, getString(R.string.location_copy), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                copyDestName();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(view);
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(R.color.transparent));
        dialog.show();
    }

    /**
     * Inflates one row, sets its label, puts the listener on the whole row and appends it, so rows
     * appear in call order.
     */
    private void addSheetItemWithClick(LinearLayout llContainer, String itemLabel, View.OnClickListener onClickListener) {
        View item = getLayoutInflater().inflate(R.layout.item_sheet, null);
        TextView sheetItem = (TextView) item.findViewById(R.id.tv_copy);
        sheetItem.setText(itemLabel);
        item.setOnClickListener(onClickListener);
        llContainer.addView(item);
    }

    /**
     * Copies only the POI name, not the address, and does nothing, with no toast, while no
     * destination is known.
     */
    private void copyDestName() {
        if (mDestPoiInfo != null) {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData myClip = ClipData.newPlainText("text", mDestPoiInfo.name);
            clipboardManager.setPrimaryClip(myClip);
            Tools.showSuccessToast(InteriewMapLocationAty.this, "复制成功");
        }
    }

    private void initData() {
        // Expects a Message whose content is a LocationMessage; its coordinates drive the whole
        // map setup below.
        mMessage = getIntent().getParcelableExtra("location");
        LocationMessage mLocationMessage = (LocationMessage) mMessage.getContent();
        if (mLocationMessage != null && mMapView != null) {
            // Feeds the message's coordinates to the map as location data with a fixed accuracy of
            // 1.0.
            MyLocationData data = new MyLocationData.Builder().accuracy(1.0f)
                    .latitude(mLocationMessage.getLat())
                    .longitude(mLocationMessage.getLng()).build();
            mBaiduMap.setMyLocationData(data);
            BitmapDescriptor currentMarker = BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_geo);
            // NORMAL mode with direction off, using the icon_geo drawable for the location icon.
            MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false, currentMarker);
            mBaiduMap.setMyLocationConfigeration(config);

            LatLng currentLatLng = new LatLng(mLocationMessage.getLat(), mLocationMessage.getLng());
            // Moves the map centre to the shared point with an animation, keeping the zoom of 19
            // set in initView.
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(currentLatLng));

            //添加Marker
            OverlayOptions markerOptions = new MarkerOptions().position(currentLatLng).icon
                    (BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)).anchor(0.5f, 0.5f);
            mBaiduMap.addOverlay(markerOptions);



            // Asynchronous; the name, address and mDestPoiInfo are filled in later by GeoListener.
            mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(currentLatLng));


        }

    }


    @OnClick(R.id.btn_navigation)
    public void onClick(View view) {

        // Requires a destination, and mCurrentLatLng is already set because the button becomes
        // clickable only in LocationListener.
        if (view.getId() == R.id.btn_navigation && mDestPoiInfo != null) {
            navigateToMap();
        }
    }

    private void navigateToMap() {

        // Each app is detected by its package name, and the sheet gets one row for each app found.
        boolean isBaiduInstalled = isInstall("com.baidu.BaiduMap");
        boolean isGaoDeInstalled = isInstall("com.autonavi.minimap");
        if (!isBaiduInstalled && !isGaoDeInstalled) {
            Tools.showFailToast(InteriewMapLocationAty.this, "未安装地图或不支持的地图");
            return;
        }

        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View dialogRoot = getLayoutInflater().inflate(R.layout.item_location_bottomsheet, null);
        LinearLayout llContainer = (LinearLayout) dialogRoot.findViewById(R.id.ll_contentview);
        if (isBaiduInstalled) {
            addSheetItemWithClick(llContainer, getString(R.string.map_baidu), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Builds a driving route from the current fix, named as the user's own
                        // position, to the POI's coordinates named by the label text, with the
                        // POI's city as region, aimed at the com.baidu.BaiduMap package. For
                        // example, a fix of 30.5, 114.3 gives origin=latlng:30.5,114.3.
                        Intent intent =
                                Intent.parseUri("intent://map/direction?" +
                                        "origin=latlng:" + mCurrentLatLng.latitude + "," + mCurrentLatLng.longitude + "|name:我的位置" +   //起点
                                        "&destination=latlng:" + mDestPoiInfo.location.latitude + "," + mDestPoiInfo.location.longitude + "|name:" + mTvLocationName.getText() +         //终点
                                        "&mode=driving&" +          //导航路线方式
                                        "region=" + mDestPoiInfo.city + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end", 0);
                        // Launching only when some activity resolves the intent avoids the
                        // exception startActivity throws when no handler exists.
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent); //启动调用
                        }
                    } catch (URISyntaxException e) {
                        // A malformed URI is only logged, and nothing is launched.
                        e.printStackTrace();
                    }

                }
            });
        }

        if (isGaoDeInstalled) {
            addSheetItemWithClick(llContainer, getString(R.string.map_gaode), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Passes the same current position as start and the POI coordinates as
                        // end, using this app's route URI format.
                        Intent intent = Intent.parseUri("androidamap://route?sourceApplication=ibos" +
                                "&slat=" + mCurrentLatLng.latitude + "&slon=" + mCurrentLatLng.longitude + "&sname=我的位置" +  //起点
                                "&dlat=" + mDestPoiInfo.location.latitude + "&dlon=" + mDestPoiInfo.location.longitude + "&dname=终点" + //终点
                                "&dev=0" +
                                "&style=2&m=0&t=2", 0);
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent); //启动调用
                        }
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
            });
        }


        dialogRoot.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(dialogRoot);
        ((View) dialogRoot.getParent()).setBackgroundColor(getResources().getColor(R.color.transparent));
        dialog.show();
    }

    /**
     * Treats an app as installed when the package manager knows its package.
     */
    private boolean isInstall(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Called for each fix. Every fix overwrites mCurrentLatLng and re-enables the button, and the
     * mMapView check skips callbacks after onDestroy has cleared it.
     */
    private class LocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null && mMapView != null) {
                mCurrentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                mBtnNavigation.setClickable(true);
                mBtnNavigation.setSelected(true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view is given the activity's resume and pause so it follows the same lifecycle.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Location updates are stopped before the map is destroyed, and setting mMapView to null
        // makes any late LocationListener callback skip its work.
        mLocationClient.unRegisterLocationListener(mLocationListner);
        mLocationClient.stop();
        mGeoCoder.destroy();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

}
