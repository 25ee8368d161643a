/*
 * Draws a pixelated copy of the part of the main bitmap under the shape's bounds. When no usable
 * bitmap is set, it draws a translucent fill in the paint colour instead. The mosaic is built in
 * onDraw on first need and cached. A change to position, end point, normalization or source bitmap
 * drops the cache, so the next draw rebuilds it. The bitmaps are transient, so after
 * deserialization setMainBitmap must be called again before a mosaic can appear.
 */
package cn.obvizo.library.annotation.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.obvizo.extensions.objects.FlaotPoint;

/**
 * 马赛克批注：把原图在 x、y 到 w、h 之间的部分打成方块；没有原图时用画笔颜色半透明遮住
 */
public class BlurObject extends CustomerShapeView {

    private static final long serialVersionUID = 1L;
    /** 马赛克方块边长（像素） */
    private static final int MOSAIC_SIZE = 16;

    /**
     * Not serialized; only the bitmap's origin below is kept.
     */
    private transient Bitmap mMainBitmap;
    private transient Bitmap mMosaicBitmap;
    private transient RectF mMosaicRect;
    /** 原图左上角在画布上的位置 */
    private float xMainBitmap;
    private float yMainBitmap;

    public BlurObject(Context context, Bitmap mainBitmap, int type, float xMainBitmap, float yMainBitmap, float left, float top,
                      float right, float bottom, Paint paint, FlaotPoint pointTranslate, int limitWidth, int limitHeight) {
        super(context, type, left, top, right, bottom, paint, pointTranslate, limitWidth, limitHeight);
        setMainBitmap(mainBitmap, xMainBitmap, yMainBitmap);
    }

    public void setMainBitmap(Bitmap mainBitmap, float xMainBitmap, float yMainBitmap) {
        this.mMainBitmap = mainBitmap;
        this.xMainBitmap = xMainBitmap;
        this.yMainBitmap = yMainBitmap;
        mMosaicBitmap = null;
    }

    public boolean hasMainBitmap() {
        return mMainBitmap != null && !mMainBitmap.isRecycled();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF bounds = getBounds();
        if (hasMainBitmap()) {
            if (mMosaicBitmap == null) {
                createMosaic(bounds);
            }
            if (mMosaicBitmap != null) {
                canvas.drawBitmap(mMosaicBitmap, null, mMosaicRect, null);
                return;
            }
        }
        Paint fillPaint = new Paint(mPaint);
        fillPaint.setStyle(Paint.Style.FILL);
        // Alpha 160 of 255, about 63% opaque; it replaces the paint colour's own alpha.
        fillPaint.setAlpha(160);
        canvas.drawRect(bounds, fillPaint);
    }

    private void createMosaic(RectF bounds) {
        // Bounds are in canvas coordinates, and subtracting the bitmap's origin gives bitmap
        // pixels; e.g. a left edge of 150 with the bitmap at x 100 gives source left 50.
        Rect source = new Rect(Math.round(bounds.left - xMainBitmap), Math.round(bounds.top - yMainBitmap),
                Math.round(bounds.right - xMainBitmap), Math.round(bounds.bottom - yMainBitmap));
        // intersect clips the region to the bitmap and returns false when they do not overlap. The
        // cache then stays null, and onDraw falls back to the fill on every draw.
        if (!source.intersect(0, 0, mMainBitmap.getWidth(), mMainBitmap.getHeight()) || source.width() <= 0 || source.height() <= 0) {
            return;
        }
        Bitmap part = Bitmap.createBitmap(mMainBitmap, source.left, source.top, source.width(), source.height());
        // Shrinking by MOSAIC_SIZE and scaling back up without filtering turns each 16 by 16 block
        // into one flat colour. For example, a 160x80 region becomes 10x5, then 160x80 again.
        Bitmap small = Bitmap.createScaledBitmap(part, Math.max(1, source.width() / MOSAIC_SIZE),
                Math.max(1, source.height() / MOSAIC_SIZE), false);
        mMosaicBitmap = Bitmap.createScaledBitmap(small, source.width(), source.height(), false);
        mMosaicRect = new RectF(source);
        // The clipped rectangle is moved back to canvas coordinates, so the mosaic covers only the
        // part of the shape that lies over the picture.
        mMosaicRect.offset(xMainBitmap, yMainBitmap);
    }

    @Override
    public void offset(float dx, float dy) {
        super.offset(dx, dy);
        mMosaicBitmap = null;
    }

    @Override
    public void setEndPoint(float endX, float endY) {
        super.setEndPoint(endX, endY);
        mMosaicBitmap = null;
    }

    @Override
    public void normalize() {
        super.normalize();
        mMosaicBitmap = null;
    }
}
