/*
 * Shows a full-size overlay whose content panel slides down from the top to offer four contact
 * actions, and slides back up to hide. initView inflates the overlay, binds the rows through
 * ButterKnife and adds the overlay. show, dismiss and toogle drive the slide, with mIsShowing as
 * the single open flag, so a repeated show or dismiss does nothing. While attached to a window the
 * view listens on the default EventBus, and it closes on ContactMenuHideEvent. It posts
 * MainAtyButtomBgEvent when it opens and when it closes, and a row tap closes the menu and goes to
 * the ContactMenuCallback.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.library.event.ContactMenuHideEvent;
import cn.obvizo.library.event.MainAtyButtomBgEvent;
import cn.obvizo.ui.mvp.view.ContactMenuCallback;

import io.rong.eventbus.EventBus;

/**
 * Menu view that slides down from the top when toggled.
 *
 */
public class ContactMenuView extends RelativeLayout implements View.OnClickListener {

    private LinearLayout mContentView;

    /**
     * Length of the slide in milliseconds, used for both opening and closing.
     */
    private static final int ANIMATE_TIME = 250;

    private View mOverLayView;

    /**
     * Receives the navigation request for a tapped row. While this is null, row taps are ignored
     * and the menu stays open.
     */
    private ContactMenuCallback mCallback;

    // ---------------inner Views--------------
    @Bind(R.id.ll_join_company) View mVJoin;
    @Bind(R.id.ll_create_company) View mVCreate;

    @Bind(R.id.ll_invite_workmate) View mVInviteWorkmate;
    @Bind(R.id.ll_invite_me) View mVInviteMe;

    @Bind(R.id.msg_count) TextView mTvMsgCountInviteMe;

    /**
     * Changes when show or dismiss starts, not when its animation ends, so toogle during a slide
     * acts on the target state.
     */
    private boolean mIsShowing;

    public ContactMenuView(Context context) {
        super(context);
        initView();
    }

    public ContactMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();

    }

    public ContactMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * EventBus calls this on the main thread for each posted ContactMenuHideEvent, but only
     * between attach and detach, while this view is registered.
     */
    public void onEventMainThread(ContactMenuHideEvent e) {
        dismiss();
    }

    public void setMenuCallback(ContactMenuCallback menuCallback) {
        mCallback = menuCallback;
    }

    private void initView() {
        mOverLayView = LayoutInflater.from(getContext()).inflate(R.layout.contact_menu, null);
        // Any touch that reaches the overlay itself, and is not taken by a child first, closes the
        // menu. Returning true consumes the whole gesture.
        mOverLayView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // just dismiss this view when touch outSide
                dismiss();
                return true;
            }
        });
        // Binding against the inflated overlay fills the @Bind fields and hooks up onClick before
        // mVCreate is used below.
        ButterKnife.bind(this, mOverLayView);
        mContentView = (LinearLayout) mOverLayView.findViewById(R.id.ll_content);
        addView(mOverLayView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mVCreate.setVisibility(View.VISIBLE);
    }

    /**
     * For example, 3 shows the badge with "3", while 0 or any negative count hides the badge and
     * frees its space.
     */
    public void updateInviteMeMsgCount(int count) {
        if (count > 0) {
            mTvMsgCountInviteMe.setVisibility(View.VISIBLE);
            mTvMsgCountInviteMe.setText(String.valueOf(count));
        } else {
            mTvMsgCountInviteMe.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        mContentView.clearAnimation();
        mIsShowing = false;
        // Slides the panel up by its own height. The view goes GONE only when the slide ends, and
        // the event posted then reads mIsShowing at that moment.
        ViewCompat.animate(mContentView).translationY(-mContentView.getHeight()).setDuration(ANIMATE_TIME).withEndAction(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
                // set bottomBg to hide
                EventBus.getDefault().post(new MainAtyButtomBgEvent(mIsShowing));
            }
        }).start();
    }

    public void toogle() {
        if (isShowing()) {
            dismiss();
        } else {
            show();
        }
    }

    public void show() {
        if(isShowing()) {
            return;
        }
        mIsShowing = true;

        // set bottomBg to show
        EventBus.getDefault().post(new MainAtyButtomBgEvent(mIsShowing));

        mContentView.clearAnimation();
        // Starting one panel height above rest gives the drop-down path. Before the first layout
        // getHeight() is 0, so the panel appears without sliding.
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

    @OnClick({R.id.ll_join_company, R.id.ll_create_company, R.id.ll_invite_workmate, R.id.ll_invite_me})
    @Override
    public void onClick(View v) {
        if(mCallback == null) {
            return;
        }
        // dismiss menu
        dismiss();

        switch (v.getId()) {
            case R.id.ll_join_company:
                mCallback.navigateToJoinCompany();
                break;

            case R.id.ll_create_company:
                mCallback.navigateToCreateCompany();
                break;

            case R.id.ll_invite_workmate:
                mCallback.navigateToInviteWorkmate();
                break;

            case R.id.ll_invite_me:
                mCallback.navigateToAddNewFriend();
                break;

            default:
                break;
        }
    }

}
