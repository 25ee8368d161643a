/*
 * Draws a voice annotation as the voice icon scaled into the inherited bounds, and keeps the
 * recording's Uri for callers to play. The icon is decoded lazily on the first draw and held in a
 * transient field. The Uri is kept as its string form, because android.net.Uri is not
 * Serializable.
 */
package cn.obvizo.library.annotation.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;

import cn.obvizo.R;
import cn.obvizo.extensions.objects.FlaotPoint;

/**
 * 语音批注：在 x、y 到 w、h 处显示语音图标，点击播放 audioPath 的录音
 */
public class RecordObject extends CustomerShapeView {

    private static final long serialVersionUID = 1L;

    private String mAudioPath;
    /**
     * Transient, so it is null after deserialization and the next onDraw decodes it again.
     */
    private transient Bitmap mIconBitmap;

    public RecordObject(Context context, int type, float x, float y, float w, float h, Paint paint, boolean isFocus,
                        FlaotPoint pointTranslate, int limitWidth, int limitHeight, Uri audioPath) {
        super(context, type, x, y, w, h, paint, pointTranslate, limitWidth, limitHeight);
        this.isFocus = isFocus;
        this.mAudioPath = audioPath == null ? null : audioPath.toString();
    }

    public Uri getAudioPath() {
        return mAudioPath == null ? null : Uri.parse(mAudioPath);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIconBitmap == null) {
            mIconBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_anno_voice_prepare);
        }
        // decodeResource returns null when the resource cannot be decoded, and an oval is then
        // drawn in the same bounds instead.
        if (mIconBitmap != null) {
            canvas.drawBitmap(mIconBitmap, null, getBounds(), mPaint);
        } else {
            canvas.drawOval(getBounds(), mPaint);
        }
    }
}
