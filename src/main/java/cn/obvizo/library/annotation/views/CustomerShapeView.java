/*
 * Base for the annotation shapes. It stores two corner points in unscaled canvas coordinates plus
 * a paint, and subclasses only draw, and optionally hit-test, in those coordinates. draw wraps
 * onDraw in a matrix built from the board's scale and translation and adds a dashed focus frame.
 * isTouched maps a screen point back through the inverse of the same matrix. Paint and Context are
 * not serializable, so the paint's colour, stroke width, style and text size are written by hand,
 * and the rest of the paint is rebuilt with fixed settings when read.
 */
package cn.obvizo.library.annotation.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.extensions.objects.FlaotPoint;
import cn.obvizo.library.annotation.configsapp.Configs;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 批注图形基类
 * <p>
 * x、y 是左上角（箭头为尾部），w、h 是右下角（箭头为头部），都是未缩放的画布坐标；
 * 显示时再按 scaleAndChangePosition 给出的缩放和平移画出。
 * mType：1 矩形，2 椭圆，3 箭头，4 马赛克，5 画笔，6 文字，7 橡皮擦，8 语音
 */
public abstract class CustomerShapeView implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;
    /** 点中图形的容差（像素） */
    protected static final float TOUCH_TOLERANCE = 24;

    public int mType;
    public int _shapeId;
    public Configs.ShapeAction _action;
    public boolean isVisible = true;
    public boolean isFocus;
    /** 这条记录删除了同一 _shapeId 的图形 */
    public boolean isDeleted;
    public float x;
    public float y;
    public float w;
    public float h;
    /**
     * Transient; readObject rebuilds it from the values writeObject stores.
     */
    public transient Paint mPaint;
    /**
     * Null after deserialization, in which case getContext falls back to the application instance.
     */
    protected transient Context mContext;

    private float mTranslateX;
    private float mTranslateY;
    private float mCenterX;
    private float mCenterY;
    /**
     * Starts at 1 with centre and translation 0, so a shape draws in place until
     * scaleAndChangePosition is called.
     */
    private float mScale = 1;

    public CustomerShapeView(Context context, int type, float x, float y, float w, float h, Paint paint,
                             FlaotPoint pointTranslate, int limitWidth, int limitHeight) {
        this.mContext = context;
        this.mType = type;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.mPaint = paint != null ? paint : new Paint();
        // Only the translation is taken here; the centre and scale keep their defaults.
        if (pointTranslate != null) {
            mTranslateX = pointTranslate.getX();
            mTranslateY = pointTranslate.getY();
        }
    }

    protected Context getContext() {
        return mContext != null ? mContext : IBOSApp.getInstance();
    }

    /**
     * 按画板的缩放与平移显示：先以 pointCenter 为中心缩放 scale 倍，再平移 pointTranslate
     */
    public void scaleAndChangePosition(FlaotPoint pointTranslate, FlaotPoint pointCenter, float scale) {
        mTranslateX = pointTranslate.getX();
        mTranslateY = pointTranslate.getY();
        mCenterX = pointCenter.getX();
        mCenterY = pointCenter.getY();
        mScale = scale;
    }

    /**
     * 文字的大小由内容决定，先按文字量出右下角再定位
     */
    public void scaleAndChangePositionForTextObject(FlaotPoint pointTranslate, FlaotPoint pointCenter, float scale) {
        measure();
        scaleAndChangePosition(pointTranslate, pointCenter, scale);
    }

    protected void measure() {
    }

    protected Matrix getDisplayMatrix() {
        Matrix matrix = new Matrix();
        // The shape is scaled about the centre first, then translated. With centre (100,100),
        // scale 2 and translation (5,0), the point (110,100) goes to (120,100), then to (125,100).
        matrix.setScale(mScale, mScale, mCenterX, mCenterY);
        matrix.postTranslate(mTranslateX, mTranslateY);
        return matrix;
    }

    public void draw(Canvas canvas) {
        if (!isVisible) {
            return;
        }
        canvas.save();
        canvas.concat(getDisplayMatrix());
        onDraw(canvas);
        if (isFocus) {
            Paint focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            focusPaint.setStyle(Paint.Style.STROKE);
            focusPaint.setColor(Color.WHITE);
            // Divided by mScale because the canvas is already scaled, which keeps the frame about
            // 2 px wide and the dashes 10 and 6 px on screen at any zoom.
            focusPaint.setStrokeWidth(2 / mScale);
            focusPaint.setPathEffect(new DashPathEffect(new float[]{10 / mScale, 6 / mScale}, 0));
            RectF bounds = getBounds();
            // The frame is outset by 6 units in shape coordinates, so it does not sit on the
            // shape's edge.
            bounds.inset(-6, -6);
            canvas.drawRect(bounds, focusPaint);
        }
        // Pairs with save, so the concatenated matrix does not affect shapes drawn later.
        canvas.restore();
    }

    /**
     * 不缩放、不平移地画出（生成批注后的图片）
     */
    public void drawOriginal(Canvas canvas) {
        if (isVisible) {
            onDraw(canvas);
        }
    }

    protected abstract void onDraw(Canvas canvas);

    public RectF getBounds() {
        // Works whichever corner comes first: x 50 and w 10 give left 10 and right 50.
        return new RectF(Math.min(x, w), Math.min(y, h), Math.max(x, w), Math.max(y, h));
    }

    /**
     * 屏幕上的点是否落在图形上
     */
    public boolean isTouched(float touchX, float touchY) {
        float[] point = toShapePoint(touchX, touchY);
        // The tolerance is divided by the scale so it stays 24 screen pixels; at scale 2 it is 12
        // shape units.
        return isTouchedInShape(point[0], point[1], TOUCH_TOLERANCE / mScale);
    }

    protected boolean isTouchedInShape(float px, float py, float tolerance) {
        RectF bounds = getBounds();
        bounds.inset(-tolerance, -tolerance);
        return bounds.contains(px, py);
    }

    protected float[] toShapePoint(float touchX, float touchY) {
        float[] point = new float[]{touchX, touchY};
        Matrix inverse = new Matrix();
        // At scale 0 the matrix cannot be inverted, so inverse stays the identity and the screen
        // point is used unchanged.
        getDisplayMatrix().invert(inverse);
        inverse.mapPoints(point);
        return point;
    }

    public void offset(float dx, float dy) {
        x += dx;
        y += dy;
        w += dx;
        h += dy;
    }

    /**
     * 拖动创建时的终点
     */
    public void setEndPoint(float endX, float endY) {
        w = endX;
        h = endY;
    }

    /**
     * 创建完成后让 x、y 在左上，w、h 在右下
     */
    public void normalize() {
        RectF bounds = getBounds();
        x = bounds.left;
        y = bounds.top;
        w = bounds.right;
        h = bounds.bottom;
    }

    public CustomerShapeView copy() {
        try {
            CustomerShapeView shape = (CustomerShapeView) clone();
            // clone copies the fields shallowly. A new Paint lets the copy's paint change without
            // changing the original's.
            shape.mPaint = new Paint(mPaint);
            return shape;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // Written after the default fields; readObject must read these four values in the same
        // order.
        out.writeInt(mPaint.getColor());
        out.writeFloat(mPaint.getStrokeWidth());
        out.writeInt(mPaint.getStyle().ordinal());
        out.writeFloat(mPaint.getTextSize());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(in.readInt());
        mPaint.setStrokeWidth(in.readFloat());
        mPaint.setStyle(Paint.Style.values()[in.readInt()]);
        mPaint.setTextSize(in.readFloat());
        // Join, cap, anti-alias and dither are not stored, and always come back as round and on.
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }
}
