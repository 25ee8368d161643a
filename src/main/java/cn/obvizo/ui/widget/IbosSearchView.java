/*
 * A full-size search overlay: each constructor inflates one layout, binds its edit box, cancel
 * text, content container and result list, then adds the layout so it fills this view. Callers
 * must call init to attach the suggestion adapter and text watcher before
 * notifySearchResultChanged, which reads the list's adapter. show and dismiss fade the content
 * container in and out. dismiss also hides the soft keyboard, runs the optional dismiss listener
 * and then sets this view GONE.
 */
package cn.obvizo.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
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

import cn.obvizo.R;
import cn.obvizo.library.base.IbosTextWatcher;
import cn.obvizo.util.InputWindowUtil;

import com.belvolor.recyclerutils.RecyclerAdapter;

/**
 * 搜索栏自定义view
 */
public class IbosSearchView extends RelativeLayout {

    @Bind(R.id.et_search)
    SearchEditText etSearch;
    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    @Bind(R.id.ll_edit)
    LinearLayout mContentView;
    @Bind(R.id.rv_search)
    RecyclerView rvSearch;

    private View mSearchView;
    private View.OnClickListener mDismissListener;

    private static final int ANIMATE_TIME = 250;

    public IbosSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public IbosSearchView(Context context) {
        super(context);
        initView();
    }

    public IbosSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // The layout is inflated with a null parent, so it takes no layout params from the XML;
        // the match-parent params passed to addView below make it fill this view.
        mSearchView = LayoutInflater.from(getContext()).inflate(R.layout.view_search_widget, null);
        // Binds into this view's fields but finds the views inside the inflated layout, which is
        // not yet a child at this point.
        ButterKnife.bind(this, mSearchView);
        // Any touch that reaches the inflated root, meaning no child consumed it, dismisses the
        // search bar, and returning true consumes that touch.
        mSearchView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });

        addView(mSearchView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 初始化界面
     *
     * @param adapter    显示关键词联想结果的RecyclerView的Adapter
     * @param textWatcher 在编辑框中文字发生变化的监听器
     */
    public void init(RecyclerAdapter adapter, IbosTextWatcher textWatcher) {
        rvSearch.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        rvSearch.setLayoutManager(linearLayoutManager);
        rvSearch.setAdapter(adapter);
        etSearch.addTextChangedListener(textWatcher);
    }

    public void setDismislistener(View.OnClickListener listener) {
        mDismissListener = listener;
    }

    /**
     * Throws if init has not set an adapter, because getAdapter then returns null.
     */
    public void notifySearchResultChanged() {
        rvSearch.getAdapter().notifyDataSetChanged();
    }

    /**
     * 取消搜索栏，隐藏此view
     */
    public void dismiss() {
        // The cast requires this view to have been created with an Activity context.
        InputWindowUtil.setInputMethodHide((Activity)getContext());
        ViewCompat.animate(mContentView)
                .alpha(0)
                .setDuration(100)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // The listener gets the content container as the clicked view, and it runs
                        // before this view is hidden.
                        if (mDismissListener != null) {
                            mDismissListener.onClick(mContentView);
                        }
                        setVisibility(View.GONE);
                    }
                }).start();
    }

    /**
     * 显示此view
     */
    public void show() {
        // VISIBLE is set before the 250 ms fade-in starts and again after it has ended.
        setVisibility(View.VISIBLE);
        ViewCompat.animate(mContentView)
                .alpha(1)
                .setDuration(ANIMATE_TIME)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(View.VISIBLE);
                    }
                }).start();
    }
}
