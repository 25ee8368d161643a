package cn.obvizo.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

/**
 * 左侧图标与文字一起居中的按钮（普通 Button 的 drawableLeft 贴在最左边）
 */
public class DrawableCenterButton extends Button {

    public DrawableCenterButton(Context context) {
        super(context);
    }

    public DrawableCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        alignLeft();
    }

    public DrawableCenterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        alignLeft();
    }

    /**
     * onDraw centres the block itself, so the text must start at the left edge.
     */
    private void alignLeft() {
        if (getCompoundDrawables()[0] != null) {
            setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawableLeft = getCompoundDrawables()[0];
        if (drawableLeft != null) {
            float textWidth = getPaint().measureText(getText().toString());
            float bodyWidth = drawableLeft.getIntrinsicWidth() + getCompoundDrawablePadding() + textWidth;
            // The text is drawn from the left, so the whole block is shifted by half the spare room.
            canvas.translate((getWidth() - bodyWidth) / 2 - getPaddingLeft(), 0);
        }
        super.onDraw(canvas);
    }
}
