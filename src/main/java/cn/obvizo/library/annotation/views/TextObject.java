/*
 * Draws a text annotation as a translucent rounded box with the text inside, one line per newline.
 * measure turns the text and paint metrics into the right and bottom edges w and h. setText
 * re-measures, so the box follows each edit. onDraw uses the same split, padding and font spacing,
 * so the drawing matches the measured box.
 */
package cn.obvizo.library.annotation.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import cn.obvizo.extensions.objects.FlaotPoint;

/**
 * 文字批注：x、y 为左上角，右下角 w、h 由文字量出
 */
public class TextObject extends CustomerShapeView {

    private static final long serialVersionUID = 1L;
    private static final float PADDING = 12;
    /**
     * Black in ARGB form with alpha 0x99, so the picture shows through the box.
     */
    private static final int BACKGROUND_COLOR = 0x99000000;

    private String mText;

    public TextObject(Context context, int type, String text, float x, float y, float w, float h, Paint paint,
                      boolean isFocus, FlaotPoint pointTranslate, int limitWidth, int limitHeight) {
        super(context, type, x, y, w, h, paint, pointTranslate, limitWidth, limitHeight);
        this.mText = text == null ? "" : text;
        this.isFocus = isFocus;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text == null ? "" : text;
        measure();
    }

    @Override
    protected void measure() {
        float width = 0;
        // A limit of -1 keeps trailing empty strings, so "ab\n" counts as two lines and a trailing
        // newline adds a line of height.
        String[] lines = mText.split("\n", -1);
        for (String line : lines) {
            width = Math.max(width, mPaint.measureText(line));
        }
        w = x + width + PADDING * 2;
        h = y + mPaint.getFontSpacing() * lines.length + PADDING * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
        background.setColor(BACKGROUND_COLOR);
        canvas.drawRoundRect(new RectF(x, y, w, h), PADDING, PADDING, background);
        // ascent is negative, so subtracting it puts the first baseline one ascent below the
        // padded top and keeps the glyphs inside the box.
        float baseline = y + PADDING - mPaint.ascent();
        for (String line : mText.split("\n", -1)) {
            canvas.drawText(line, x + PADDING, baseline, mPaint);
            baseline += mPaint.getFontSpacing();
        }
    }

    @Override
    public void normalize() {
    }
}
