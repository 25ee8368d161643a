/*
 * A ListView with a footer row that asks a listener for the next page when scrolling stops while
 * the last row is visible. The isLoading flag is set just before the callback and blocks repeat
 * requests until onLoadComplete clears it. setHaveMoreData(false) switches the footer to its end
 * text and also stops further requests. When haveRefresh is true, the default, a request also
 * needs an attached refresh view that is not refreshing.
 */
package cn.obvizo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.obvizo.R;

/**
 * 支持下拉刷新和加载更多的ListView
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    private RefreshAndLoadMoreView mRefreshAndLoadMoreView;// 刷新控件

    private boolean isHaveMoreData = true;
    private boolean isLoading = false;// 正在加载
    private boolean scrollFlag = false;// 标记是否滑动
    private boolean haveRefresh = true;

    private View rooterView;
    private LinearLayout loading;
    private ProgressBar progressBar;
    private TextView tipContext;



    private OnLoadMoreListener mOnLoadMoreListener;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The footer is added in the constructor and counts as a list row, so the last position
        // checked while scrolling is the footer's.
        rooterView = LayoutInflater.from(context).inflate(R.layout.pull_to_load_footer,null);
        loading = (LinearLayout) rooterView.findViewById(R.id.pull_to_load_footer_content);
        progressBar = (ProgressBar) rooterView.findViewById(R.id.pull_to_load_footer_progressbar);
        tipContext = (TextView) rooterView.findViewById(R.id.pull_to_load_footer_hint_textview);
        addFooterView(rooterView);
        setOnScrollListener(this);

    }

    /**
     * 设置刷新控件
     */
    public void setRefreshAndLoadMoreView(
            RefreshAndLoadMoreView refreshAndLoadMoreView) {
        mRefreshAndLoadMoreView = refreshAndLoadMoreView;
    }

    public void setHaveMoreData(boolean haveMoreData){
        isHaveMoreData = haveMoreData;
        if(!haveMoreData){
            tipContext.setText("只有这么多啦");
            progressBar.setVisibility(View.GONE);
        }else{
            tipContext.setText("正在加载");
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows or hides only the footer's inner content, while the footer row stays in the list.
     */
    public void setLayoutVisible(boolean show){
        if(show){
            loading.setVisibility(View.VISIBLE);
        }else{
            loading.setVisibility(View.GONE);
        }

    }

    /**
     * 设置加载完成
     */
    public void onLoadComplete() {
        isLoading = false;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * 初始化控制
     */
    public void haveRefresh(boolean haveRefresh) {
        this.haveRefresh = haveRefresh;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Both branches make the same checks, and the refresh branch adds that a refresh view must
        // be set and idle, so with haveRefresh true and no refresh view no load is ever requested.
        // Example: 20 rows plus the footer give a count of 21, so a request fires only when the
        // last visible position is 20.
        if (!haveRefresh) {
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                    && view.getLastVisiblePosition() == (view.getCount() - 1)
                    && !isLoading && mOnLoadMoreListener != null
                    && isHaveMoreData) {
                isLoading = true;
                mOnLoadMoreListener.onLoadMore();
            }
        } else {
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                    && view.getLastVisiblePosition() == (view.getCount() - 1)
                    && mRefreshAndLoadMoreView != null
                    && !mRefreshAndLoadMoreView.isRefreshing() && !isLoading
                    && mOnLoadMoreListener != null && isHaveMoreData) {
                isLoading = true;
                mOnLoadMoreListener.onLoadMore();
            }
        }
    }

    /**
     * 获取当前listview的滚动位置
     */
    public int getScrollY(AbsListView absListView, int itemHeight) {
        // Assumes every row is as tall as the first visible child: first visible position 3, child
        // height 100 and top -40 give 40 + 300 = 340.
        View c = absListView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = absListView.getFirstVisiblePosition();
        int top = c.getTop();

        return -top + firstVisiblePosition * c.getHeight();
    }

    /**
     * Loading is decided only on scroll-state changes, so this callback does nothing.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    /**
     * 加载更多接口
     *
     */
    public interface OnLoadMoreListener {
        void onLoadMore();

    }

    /**
     * 设置加载更多监听
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }
}
