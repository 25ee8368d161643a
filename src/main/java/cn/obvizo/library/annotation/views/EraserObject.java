/*
 * Freehand stroke whose paint uses PorterDuff CLEAR, so it removes pixels on its path instead of
 * painting them. Because DrawingView draws shapes in their own layer, only earlier annotations are
 * erased.
 */
package cn.obvizo.library.annotation.views;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import cn.obvizo.extensions.objects.FlaotPoint;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * 橡皮擦：沿路径擦掉它之前画下的批注（不擦原图）
 */
public class EraserObject extends FreeStyleObject {

    private static final long serialVersionUID = 1L;

    public EraserObject(Context context, int type, float left, float top, float right, float bottom, Path path,
                        Paint paint, FlaotPoint pointTranslate, int limitWidth, int limitHeight) {
        super(context, type, left, top, right, bottom, path, paint, pointTranslate, limitWidth, limitHeight);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // After the default fields are restored, CLEAR is set again so a reloaded eraser still
        // clears instead of painting.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }
}
