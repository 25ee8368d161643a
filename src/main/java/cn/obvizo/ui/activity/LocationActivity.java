/*
 * Shows a map in one of two modes chosen by the type extra. With fieldwork it starts location
 * updates, takes the first callback, centres the map and shows the name found, and the confirm
 * button returns that name as the result. With any other type, or no extras at all, it centres the
 * map on the passed coordinates and hides the address line. The activity is its own location
 * listener and removes itself after the first fix and again in onDestroy.
 */
package cn.obvizo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.MapView;

/**
 * 外勤位置
 * type 为 "message"：按 latitude、longitude 在地图上显示外勤的位置；
 * type 为 "fieldwork"：重新定位，确定后以结果码 55 返回 address
 */
public class LocationActivity extends BaseAty implements TencentLocationListener {

    /** 与外勤签到页约定的返回码 */
    private static final int RESULT_ADDRESS = 55;
    /**
     * Map zoom level used every time the map is centred.
     */
    private static final int ZOOM = 16;

    @Bind(R.id.mv_location)
    MapView mMapView;
    @Bind(R.id.tv_location_address)
    TextView mTvAddress;

    /**
     * Name from the first location fix; null means no usable address, and returnAddress refuses to
     * return in that case.
     */
    private String mAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_location);
        ButterKnife.bind(this);
        mMapView.setBuiltInZoomControls(false);

        Bundle extras = getIntent().getExtras();
        // Without extras the type is null, and the screen takes the display branch.
        String type = extras == null ? null : extras.getString("type");
        if ("fieldwork".equals(type)) {
            getToolbarBuilder().showLeft(false)
                    .withBack(true)
                    .withTitle("重新定位")
                    .showRight(true)
                    .withRight("确定")
                    .withRightClick(new ToolbarBuilder.OnClickRight() {
                        @Override
                        public void onClickRight() {
                            returnAddress();
                        }
                    })
                    .show();
            mTvAddress.setText("正在定位...");
            TencentLocationManager.getInstance(this).requestLocationUpdates(TencentLocationRequest.create(), this);
        } else {
            getToolbarBuilder().showLeft(false)
                    .withBack(true)
                    .withTitle("位置")
                    .showRight(false)
                    .show();
            // Missing coordinates default to 0, which centres the map at 0,0.
            double latitude = extras == null ? 0 : extras.getDouble("latitude");
            double longitude = extras == null ? 0 : extras.getDouble("longitude");
            showPosition(latitude, longitude);
            mTvAddress.setVisibility(View.GONE);
        }
    }

    /**
     * For example, latitude 39.9 becomes 39900000 in the GeoPoint; the int cast truncates toward
     * zero.
     */
    private void showPosition(double latitude, double longitude) {
        // GeoPoint 用整数的百万分之一度
        GeoPoint point = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
        mMapView.getController().setCenter(point);
        mMapView.getController().setZoom(ZOOM);
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // 只取第一次定位结果
        TencentLocationManager.getInstance(this).removeUpdates(this);
        // On error the map is not moved and mAddress keeps its earlier value, normally null, so
        // the failure text is shown.
        if (error == TencentLocation.ERROR_OK) {
            showPosition(tencentLocation.getLatitude(), tencentLocation.getLongitude());
            mAddress = tencentLocation.getName();
        }
        if (TextUtils.isEmpty(mAddress)) {
            // Turns an empty name into null so the field holds either a real address or null.
            mAddress = null;
            mTvAddress.setText(getString(R.string.location_fall));
        } else {
            mTvAddress.setText(mAddress);
        }
    }

    /**
     * Status updates are not used.
     */
    @Override
    public void onStatusUpdate(String name, int status, String desc) {
    }

    private void returnAddress() {
        if (TextUtils.isEmpty(mAddress)) {
            Tools.openToastShort(this, getString(R.string.location_fall));
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("address", mAddress);
        // The result code is the constant agreed with the caller rather than RESULT_OK, so the
        // caller must check for this code.
        setResult(RESULT_ADDRESS, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removing the listener here covers leaving the screen before any fix arrives.
        TencentLocationManager.getInstance(this).removeUpdates(this);
        super.onDestroy();
    }
}
