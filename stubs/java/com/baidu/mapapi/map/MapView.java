// Replacement for the Baidu map SDK's map view (com.baidu.mapapi.map.MapView), written for this project.
package com.baidu.mapapi.map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * A plain map without tiles: a paper-coloured ground with a grid that moves with the centre, the
 * markers and the my-location dot placed by Web Mercator at the current zoom.
 */
public class MapView extends View {

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * The stand-in draws no zoom buttons.
     */
    public void showZoomControls(boolean show) {
    }

    /**
     * Empty here; the SDK's MapView resumes its map rendering in onResume and pauses it in
     * onPause.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Only the markers and the location fix are dropped, so the view still draws its grid and
     * centre; the SDK's onDestroy releases the map's resources instead.
     */
    public void onDestroy() {
        map.markers.clear();
        map.myLocationData = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(242, 239, 233));
        float density = getResources().getDisplayMetrics().density;
        double worldSize = 256 * density * Math.pow(2, map.zoom);
        double centerX = mercatorX(map.center.longitude) * worldSize;
        double centerY = mercatorY(map.center.latitude) * worldSize;

        float step = 64 * density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(Color.rgb(221, 216, 206));
        float x0 = (float) (getWidth() / 2f - centerX % step);
        for (float x = x0 % step; x < getWidth(); x += step) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        float y0 = (float) (getHeight() / 2f - centerY % step);
        for (float y = y0 % step; y < getHeight(); y += step) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }

        for (MarkerOptions marker : map.markers) {
            PointF p = toScreen(marker.position, worldSize, centerX, centerY);
            drawIcon(canvas, marker.icon, p, marker.anchorX, marker.anchorY, Color.rgb(230, 70, 60));
        }

        MyLocationData data = map.myLocationData;
        if (map.myLocationEnabled && data != null) {
            PointF p = toScreen(new LatLng(data.latitude, data.longitude), worldSize, centerX, centerY);
            double metresPerPixel = 40075016.686 * Math.cos(Math.toRadians(data.latitude)) / worldSize;
            float radius = (float) (data.accuracy / metresPerPixel);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.argb(48, 40, 120, 230));
            canvas.drawCircle(p.x, p.y, radius, paint);
            MyLocationConfiguration config = map.myLocationConfiguration;
            drawIcon(canvas, config == null ? null : config.customMarker, p, 0.5f, 0.5f, Color.rgb(40, 120, 230));
        }
    }

    private PointF toScreen(LatLng latLng, double worldSize, double centerX, double centerY) {
        return new PointF((float) (mercatorX(latLng.longitude) * worldSize - centerX + getWidth() / 2f),
                (float) (mercatorY(latLng.latitude) * worldSize - centerY + getHeight() / 2f));
    }

    private void drawIcon(Canvas canvas, BitmapDescriptor icon, PointF p, float anchorX, float anchorY, int color) {
        Drawable drawable = null;
        if (icon != null) {
            try {
                drawable = getResources().getDrawable(icon.resourceId, getContext().getTheme());
            } catch (Resources.NotFoundException e) {
                drawable = null;
            }
        }
        float density = getResources().getDisplayMetrics().density;
        if (drawable == null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            canvas.drawCircle(p.x, p.y, 6 * density, paint);
            return;
        }
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : (int) (24 * density);
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : (int) (24 * density);
        int left = Math.round(p.x - w * anchorX);
        int top = Math.round(p.y - h * anchorY);
        drawable.setBounds(left, top, left + w, top + h);
        drawable.draw(canvas);
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0, Math.min(85.0, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
