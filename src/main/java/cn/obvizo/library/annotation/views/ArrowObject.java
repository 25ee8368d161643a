/*
 * Draws an arrow from the tail (x, y) to the tip (w, h) as a line plus a filled triangular head,
 * and hit-tests it by distance to that segment. Display scaling, bounds and serialization come
 * from the base class, and normalize is disabled because swapping the corners would reverse the
 * arrow.
 */
package cn.obvizo.library.annotation.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import cn.obvizo.extensions.objects.FlaotPoint;

/**
 * 箭头批注：x、y 为尾部，w、h 为箭头所指的头部
 */
public class ArrowObject extends CustomerShapeView {

    private static final long serialVersionUID = 1L;
    /** 箭头两翼与箭身的夹角 */
    private static final double HEAD_ANGLE = Math.PI / 6;

    public ArrowObject(Context context, int type, float tailX, float tailY, float tipX, float tipY, Paint paint,
                       FlaotPoint pointTranslate, int limitWidth, int limitHeight) {
        super(context, type, tailX, tailY, tipX, tipY, paint, pointTranslate, limitWidth, limitHeight);
    }

    public float getTailX() {
        return x;
    }

    public float getTailY() {
        return y;
    }

    public float getTipX() {
        return w;
    }

    public float getTipY() {
        return h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        double angle = Math.atan2(h - y, w - x);
        // The head grows with the stroke width but is at least 24: a 10 px stroke gives 40.
        float headLength = Math.max(24, mPaint.getStrokeWidth() * 4);
        // 箭身画到箭头底部为止，免得粗线头露出箭尖
        float lineEndX = (float) (w - Math.cos(angle) * headLength * 0.8);
        float lineEndY = (float) (h - Math.sin(angle) * headLength * 0.8);
        canvas.drawLine(x, y, lineEndX, lineEndY, mPaint);

        Path head = new Path();
        head.moveTo(w, h);
        // Each wing point lies headLength back from the tip, turned HEAD_ANGLE (30 degrees) to
        // either side of the shaft direction.
        head.lineTo((float) (w - headLength * Math.cos(angle - HEAD_ANGLE)), (float) (h - headLength * Math.sin(angle - HEAD_ANGLE)));
        head.lineTo((float) (w - headLength * Math.cos(angle + HEAD_ANGLE)), (float) (h - headLength * Math.sin(angle + HEAD_ANGLE)));
        head.close();
        Paint headPaint = new Paint(mPaint);
        // A copy of the paint is used so the shared paint keeps its style. FILL_AND_STROKE fills
        // the triangle and thickens its edges by the stroke width.
        headPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawPath(head, headPaint);
    }

    @Override
    protected boolean isTouchedInShape(float px, float py, float tolerance) {
        float dx = w - x;
        float dy = h - y;
        float lengthSquare = dx * dx + dy * dy;
        // t is the point's projection onto the tail-to-tip segment as a fraction, clamped to 0..1
        // so points beyond an end measure to that end; a zero-length arrow uses the tail. Example:
        // tail (0,0), tip (10,0) and point (5,3) give t 0.5, nearest point (5,0), distance 3.
        float t = lengthSquare == 0 ? 0 : Math.max(0, Math.min(1, ((px - x) * dx + (py - y) * dy) / lengthSquare));
        float nearX = x + t * dx;
        float nearY = y + t * dy;
        return Math.hypot(px - nearX, py - nearY) <= tolerance;
    }

    /**
     * 尾部和头部各有含义，不交换
     */
    @Override
    public void normalize() {
    }
}
