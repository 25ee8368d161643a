/*
 * Freehand annotation built from a polyline: lineTo extends the Path that is drawn and, at the
 * same time, a flat array of points and the bounding box x, y, w, h. The Path is transient, so
 * only the point array is serialized, and readObject rebuilds the Path from it. offset and copy
 * keep path and points in step; a copy gets its own path and array, so moving it leaves the
 * original untouched. readPoints turns a Path given to the constructor into points, by
 * Path.approximate where available and otherwise by sampling with PathMeasure.
 */
package cn.obvizo.library.annotation.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Build;

import cn.obvizo.extensions.objects.FlaotPoint;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Arrays;

/**
 * 画笔批注：一条折线，x、y、w、h 是它的外框
 */
public class FreeStyleObject extends CustomerShapeView {

    private static final long serialVersionUID = 1L;

    protected transient Path mPath;
    /** 折线经过的点，依次为 x0, y0, x1, y1 ... */
    private float[] mPoints;
    /**
     * Number of points used; the array may have spare capacity beyond 2 * mPointCount floats.
     */
    private int mPointCount;

    public FreeStyleObject(Context context, int type, float left, float top, float right, float bottom, Path path,
                           Paint paint, FlaotPoint pointTranslate, int limitWidth, int limitHeight) {
        super(context, type, left, top, right, bottom, paint, pointTranslate, limitWidth, limitHeight);
        mPath = path != null ? path : new Path();
        mPoints = readPoints(mPath);
        mPointCount = mPoints.length / 2;
    }

    /**
     * 手指移动时接上一段
     */
    public void lineTo(float px, float py) {
        // The first point starts the path and collapses the bounds onto itself; later points grow
        // the bounds by min and max.
        if (mPointCount == 0) {
            mPath.moveTo(px, py);
            x = w = px;
            y = h = py;
        } else {
            mPath.lineTo(px, py);
        }
        if (mPoints.length < (mPointCount + 1) * 2) {
            // Grows to at least 16 floats and then doubles, e.g. 16, 32, 64, so appending stays
            // cheap during long strokes.
            mPoints = Arrays.copyOf(mPoints, Math.max(16, mPoints.length * 2));
        }
        mPoints[mPointCount * 2] = px;
        mPoints[mPointCount * 2 + 1] = py;
        mPointCount++;
        x = Math.min(x, px);
        y = Math.min(y, py);
        w = Math.max(w, px);
        h = Math.max(h, py);
    }

    public FlaotPoint[] getListPoints() {
        FlaotPoint[] points = new FlaotPoint[mPointCount];
        for (int i = 0; i < mPointCount; i++) {
            points[i] = new FlaotPoint(mPoints[i * 2], mPoints[i * 2 + 1]);
        }
        return points;
    }

    public int getPointCount() {
        return mPointCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void offset(float dx, float dy) {
        super.offset(dx, dy);
        mPath.offset(dx, dy);
        for (int i = 0; i < mPointCount; i++) {
            mPoints[i * 2] += dx;
            mPoints[i * 2 + 1] += dy;
        }
    }

    @Override
    public void normalize() {
    }

    @Override
    public CustomerShapeView copy() {
        FreeStyleObject shape = (FreeStyleObject) super.copy();
        // Separate path and point array, so offsetting the copy during a drag does not move the
        // original record.
        shape.mPath = new Path(mPath);
        shape.mPoints = mPoints.clone();
        return shape;
    }

    /**
     * 路径转成点：新系统按线段端点取，旧系统沿路径每 2 像素取一点
     */
    private static float[] readPoints(Path path) {
        float[] points = new float[16];
        int count = 0;
        // An empty path yields no points, so the stroke starts with mPointCount 0 and the first
        // lineTo does a moveTo.
        if (path.isEmpty()) {
            return new float[0];
        }
        float[] approximate = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // approximate returns triples of (fraction along the path, x, y) with an error of
                // at most 0.5 pixels; it exists only from API 26, hence the version check and the
                // fallback.
                approximate = path.approximate(0.5f);
            } catch (RuntimeException e) {
                approximate = null;
            }
        }
        if (approximate != null && approximate.length >= 3) {
            for (int i = 0; i + 2 < approximate.length; i += 3) {
                float px = approximate[i + 1];
                float py = approximate[i + 2];
                // Skips a point equal to the previous one, which occurs where segments meet.
                if (count > 0 && points[count * 2 - 2] == px && points[count * 2 - 1] == py) {
                    continue;
                }
                if (points.length < (count + 1) * 2) {
                    points = Arrays.copyOf(points, points.length * 2);
                }
                points[count * 2] = px;
                points[count * 2 + 1] = py;
                count++;
            }
        } else {
            PathMeasure measure = new PathMeasure(path, false);
            float[] position = new float[2];
            do {
                float length = measure.getLength();
                // Samples each contour every 2 pixels from its start, e.g. a contour of length 5
                // yields points at 0, 2 and 4.
                for (float distance = 0; distance <= length; distance += 2) {
                    measure.getPosTan(Math.min(distance, length), position, null);
                    if (points.length < (count + 1) * 2) {
                        points = Arrays.copyOf(points, points.length * 2);
                    }
                    points[count * 2] = position[0];
                    points[count * 2 + 1] = position[1];
                    count++;
                }
            } while (measure.nextContour());
        }
        // Trims the spare capacity so the array length is exactly twice the point count.
        return Arrays.copyOf(points, count * 2);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        mPath = new Path();
        // Rebuilds the transient path as straight segments through the stored points; any curves
        // of the original path are now approximated by those points.
        for (int i = 0; i < mPointCount; i++) {
            if (i == 0) {
                mPath.moveTo(mPoints[0], mPoints[1]);
            } else {
                mPath.lineTo(mPoints[i * 2], mPoints[i * 2 + 1]);
            }
        }
    }
}
