/*
 * Ellipse annotation: draws an oval inside the shape's bounds using its paint, and otherwise takes
 * everything it needs from CustomerShapeView.
 */
package cn.obvizo.library.annotation.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import cn.obvizo.extensions.objects.FlaotPoint;

/**
 * 椭圆批注，画在 x、y 到 w、h 的矩形内
 */
public class EllipseObject extends CustomerShapeView {

    private static final long serialVersionUID = 1L;

    public EllipseObject(Context context, int type, float left, float top, float right, float bottom, Paint paint,
                         FlaotPoint pointTranslate, int limitWidth, int limitHeight) {
        super(context, type, left, top, right, bottom, paint, pointTranslate, limitWidth, limitHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // getBounds supplies the rectangle, so moving the shape or changing its end point also
        // moves and reshapes the oval.
        canvas.drawOval(getBounds(), mPaint);
    }
}
