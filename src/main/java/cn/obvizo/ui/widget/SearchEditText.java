/*
 * Text field that reports its whole text to a callback after every change and turns the right
 * compound drawable from the layout into a clear button. init captures that drawable once, and
 * afterTextChanged shows it only while there is text. onTouchEvent clears the text when a release
 * lands on the icon, which runs afterTextChanged again.
 */
package cn.obvizo.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 搜索输入框：每次内容变化都回调 searchContent；右侧图标（布局里给的 drawableRight）有内容时才显示，点击清空
 */
public class SearchEditText extends EditText implements TextWatcher {
    private Drawable mClearDrawable;
    private SearchCallBack mSearchCallBack;

    public interface SearchCallBack {
        void searchContent(String content);
    }

    public SearchEditText(Context context) {
        super(context);
        init();
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 is the right-hand drawable; it is read only once, so a right drawable set later
        // in code does not become the clear icon.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable != null) {
            // setCompoundDrawables uses each drawable's current bounds, so they are set to the
            // intrinsic size here.
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        }
        setClearIconVisible(false);
        addTextChangedListener(this);
    }

    public void setSearchCallBack(SearchCallBack searchCallBack) {
        mSearchCallBack = searchCallBack;
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap that ends on the clear icon empties the field.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // With width 600, total right padding 80 and plain right padding 20, a release with x
            // between 520 and 580 clears the text.
            int iconStart = getWidth() - getTotalPaddingRight();
            if (event.getX() > iconStart && event.getX() < getWidth() - getPaddingRight()) {
                // Clearing goes through afterTextChanged, which hides the icon and sends an empty
                // string to the callback.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        setClearIconVisible(s.length() > 0);
        if (mSearchCallBack != null) {
            // Also fires for text set from code, not only for typing.
            mSearchCallBack.searchContent(s.toString());
        }
    }
}
