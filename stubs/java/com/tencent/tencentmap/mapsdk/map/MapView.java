// Replacement for the Tencent map SDK's map view (com.tencent.tencentmap.mapsdk.map.MapView), written for this project.
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain map without tiles: a paper-coloured ground with a grid, and a pin on the centre once one
 * is set.
 */
public class MapView extends View {

    private final MapController controller = new MapController(this);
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

    public MapController getController() {
        return controller;
    }

    /**
     * The stand-in draws no zoom buttons.
     */
    public void setBuiltInZoomControls(boolean on) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(242, 239, 233));
        float density = getResources().getDisplayMetrics().density;
        float step = 16 * density * Math.max(1, controller.zoom - 8);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(Color.rgb(221, 216, 206));
        for (float x = (getWidth() / 2f) % step; x < getWidth(); x += step) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (float y = (getHeight() / 2f) % step; y < getHeight(); y += step) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        // The centre's coordinates are never read: setting any centre only shows the pin in the
        // middle of the view and leaves the grid where it is, while the SDK pans the map to that
        // point.
        if (controller.center != null) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(230, 70, 60));
            canvas.drawCircle(cx, cy - 12 * density, 8 * density, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
            canvas.drawLine(cx, cy - 12 * density, cx, cy, paint);
        }
    }
}
