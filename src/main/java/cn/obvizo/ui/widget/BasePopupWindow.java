package cn.obvizo.ui.widget;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Base of the app's pop-up windows: the content view is given by the subclass, then init,
 * initViews and initEvents run in that order.
 */
public abstract class BasePopupWindow extends PopupWindow {

    protected View mContentView;

    public BasePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height, true);
        mContentView = contentView;
        // A background is needed for taps outside and the back key to close the window.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        init();
        initViews();
        initEvents();
    }

    public abstract void initViews();

    public abstract void initEvents();

    public abstract void init();

    public View findViewById(int id) {
        return mContentView.findViewById(id);
    }
}
