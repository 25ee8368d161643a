/*
 * Draws the image clipped to the largest circle centred in the view, then a white 2dp ring along
 * that circle's edge. onSizeChanged recomputes the radius and the clip path that onDraw uses;
 * before the first size pass the radius is 0, so the image is drawn unclipped.
 */
package cn.obvizo.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 带白色描边的圆形图片
 */
public class CircleImageView extends ImageView {
    private final Path mClipPath = new Path();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.WHITE);
        // The ring is 2dp converted by screen density, e.g. 3px at density 1.5.
        mBorderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radius comes from the shorter side, e.g. a 200x120 view gives 60, so a non-square
        // view gets a centred circle.
        mRadius = Math.min(w, h) / 2f;
        mClipPath.reset();
        mClipPath.addCircle(w / 2f, h / 2f, mRadius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mRadius <= 0) {
            super.onDraw(canvas);
            return;
        }
        // Saving and restoring the canvas limits the clip to the image, so the ring drawn after it
        // is not clipped away.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        // The stroke is centred on the circle, so it is drawn half a width inside the edge.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, mRadius - mBorderPaint.getStrokeWidth() / 2, mBorderPaint);
    }
}
