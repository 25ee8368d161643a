/*
 * Full-size overlay whose content panel drops from the top when shown and slides back up when
 * dismissed, with mIsShowing as the single open flag. initView inflates the overlay and adds it,
 * and a touch that reaches the overlay closes the menu. show and both dismiss methods ignore calls
 * that would not change the flag. toogleCheckIfShowing flips the flag and reports the new state.
 */
package cn.obvizo.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.obvizo.R;

public class DropMenuView extends RelativeLayout implements View.OnClickListener {

    private static final int ANIMATE_TIME = 250;
    private LinearLayout mContentView;
    private View mOverLayView;
    private boolean mIsShowing;

    public DropMenuView(Context context) {
        super(context);
        initView();
    }

    public DropMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();

    }

    public DropMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    private void initView() {
        mOverLayView = LayoutInflater.from(getContext()).inflate(R.layout.drop_content_menu, null);
        mOverLayView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // just dismiss this view when touch outSide
                dismiss();
                return true;
            }
        });
        mContentView = (LinearLayout) mOverLayView.findViewById(R.id.ll_content);
        addView(mOverLayView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    /**
     * duration is in milliseconds. mIsShowing turns false at once, but the view stays visible
     * until the slide ends and only then becomes GONE.
     */
    public void dismiss(int duration) {
        if (!isShowing()) {
            return;
        }
        mContentView.clearAnimation();
        mIsShowing = false;
        ViewCompat.animate(mContentView).translationY(-mContentView.getHeight()).setDuration(duration).withEndAction(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
            }
        }).start();
    }

    public void dismiss() {
        dismiss(ANIMATE_TIME);
    }

    /**
     * Returns the state after the call: true when it opened the menu, false when it closed it.
     */
    public boolean toogleCheckIfShowing() {
        if (isShowing()) {
            dismiss();
            return false;
        } else {
            show();
            return true;
        }
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        mIsShowing = true;

        mContentView.clearAnimation();
        // One panel height above rest is where the drop starts. Before the first layout the height
        // is 0, so the panel simply appears.
        mContentView.setTranslationY(-mContentView.getHeight());

        // make this view visible
        setVisibility(View.VISIBLE);
        ViewCompat.animate(mContentView).translationY(0).setDuration(ANIMATE_TIME).withEndAction(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.VISIBLE);
            }
        }).start();
    }

    /**
     * Any view given this as its click listener closes the menu with the default duration.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }

}
