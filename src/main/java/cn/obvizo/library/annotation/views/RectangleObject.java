/*
 * Draws a rectangle annotation over the inherited bounds with the shared paint, whose style
 * decides between fill and outline. The constructor only forwards left, top, right and bottom to
 * the base's x, y, w and h.
 */
package cn.obvizo.library.annotation.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import cn.obvizo.extensions.objects.FlaotPoint;

/**
 * 矩形批注：x、y 左上角，w、h 右下角
 */
public class RectangleObject extends CustomerShapeView {

    private static final long serialVersionUID = 1L;

    public RectangleObject(Context context, int type, float left, float top, float right, float bottom, Paint paint,
                           FlaotPoint pointTranslate, int limitWidth, int limitHeight) {
        super(context, type, left, top, right, bottom, paint, pointTranslate, limitWidth, limitHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(getBounds(), mPaint);
    }
}
