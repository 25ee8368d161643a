/*
 * Draws a two-state switch on its own canvas: a rounded track, green when checked and light grey
 * when not, with a white round thumb at the checked or unchecked end. onMeasure asks for 51 by 31
 * dp unless the parent fixes the size, and onDraw derives all geometry from the padded height. The
 * listener is kept in mListener as well as in the parent class, so setInitChecked can detach it
 * around setChecked and then put the same one back.
 */
package cn.obvizo.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：圆角底条加白色滑块，开为绿色。setInitChecked 只设初始状态，不触发监听
 */
public class SwitchButton extends CompoundButton {
    private static final int COLOR_ON = Color.parseColor("#4CD964");
    private static final int COLOR_OFF = Color.parseColor("#E5E5E5");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();
    private OnCheckedChangeListener mListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setButtonDrawable(null);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public void setInitChecked(boolean checked) {
        super.setOnCheckedChangeListener(null);
        // Detaching first keeps setChecked from calling the listener; it is restored from
        // mListener because CompoundButton offers no getter for it.
        setChecked(checked);
        super.setOnCheckedChangeListener(mListener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (51 * density), widthMeasureSpec);
        int height = resolveSize((int) (31 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (height <= 0 || width <= 0) {
            return;
        }
        float radius = height / 2;
        mTrack.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        mPaint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(mTrack, radius, radius, mPaint);
        // The thumb radius is half the height minus 6%: at 62 px high, the radius is 31 and the
        // inset 3.72, so the thumb radius is 27.28, centred 31 px in from the track end.
        float inset = height * 0.06f;
        float thumbX = isChecked() ? mTrack.right - radius : mTrack.left + radius;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(thumbX, mTrack.centerY(), radius - inset, mPaint);
    }
}
