/*
 * Shows a reorderable work bench setting list. The CorpInfo list passed in the launching intent
 * goes to a BenchSettingPresenter, which feeds a BenchSettingAdapter and drives this activity
 * through the IBenchSettingView callbacks. Vertical drag-and-drop through an ItemTouchHelper
 * reports each move to the adapter, while a scroll listener keeps a pinned header label in step
 * with the section at the top of the list. On back, the presenter builds the result intent and a
 * CorpSortChangedEvent is posted.
 */
package cn.obvizo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.event.CorpSortChangedEvent;
import cn.obvizo.ui.mvp.BenchSettingPresenter;
import cn.obvizo.ui.mvp.view.IBenchSettingView;
import cn.obvizo.ui.widget.adapter.BenchSettingAdapter;

import io.rong.eventbus.EventBus;

import java.io.Serializable;
import java.util.List;

/**
 * 工作台设置
 */
public class WorkBenchSettingAty extends BaseAty implements IBenchSettingView {
    private static final String SKEY_SETTING_DATA = "setting_data";//传递过来的数据

    private List<CorpInfo> mCorpList;//传递过来的数据
    private    BenchSettingAdapter mAdapter;//适配器
    private ItemTouchHelper mItemTouchHelper;
    private BenchSettingPresenter mPresenter;
    @Bind(R.id.rv_recycler)
    RecyclerView mRvRecycler;
    @Bind(R.id.tv_sticky_header_view)
    TextView mTvHead;
    /**
     * Puts the list into the extras under SKEY_SETTING_DATA. The list must itself be Serializable,
     * such as an ArrayList, or the cast throws ClassCastException.
     */
    public static Intent getWorkBenchSettingIntent(Context context, List<CorpInfo> corpInfos){
        Intent intent = new Intent(context,WorkBenchSettingAty.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(SKEY_SETTING_DATA,(Serializable)corpInfos);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_work_bench_setting);
        ButterKnife.bind(this);
        // Assumes the activity was started with getWorkBenchSettingIntent. Without extras,
        // getExtras returns null and this line throws.
        mCorpList = (List<CorpInfo>) getIntent().getExtras().getSerializable(SKEY_SETTING_DATA);
        mPresenter = new BenchSettingPresenter(mCorpList);
        mPresenter.attach(this);
        getToolbarBuilder().withTitle(getString(R.string.my_setting)).show();
        mRvRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRvRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Probes the point 5 px below the top of the list at the header's horizontal
                // centre. The row found there supplies the header text from its content
                // description.
                View stickyInfoView = recyclerView.findChildViewUnder(
                        mTvHead.getMeasuredWidth() / 2, 5);
                if (stickyInfoView != null && stickyInfoView.getContentDescription() != null) {
                    mTvHead.setText(String.valueOf(stickyInfoView.getContentDescription()));
                }
                // Probes just below the header's bottom edge. A row tagged with status 1 starts
                // the next section: while its top is above zero, the header is shifted by top
                // minus header height. For example, a height of 40 and a top of 30 give -10, so
                // the new section pushes the old header out. Rows without the tag reset the shift
                // to 0, and other status values leave it unchanged.
                View transInfoView = recyclerView.findChildViewUnder(
                        mTvHead.getMeasuredWidth() / 2, mTvHead.getMeasuredHeight() + 1);
                if (transInfoView != null && transInfoView.getTag(R.id.tv_sticky_header_view) != null) {
                    // The tag must be an Integer, otherwise this cast throws.
                    int transViewStatus = (int) transInfoView.getTag(R.id.tv_sticky_header_view);
                    int dealtY = transInfoView.getTop() - mTvHead.getMeasuredHeight();
                    if (transViewStatus == 1) {
                        if (transInfoView.getTop() > 0) {
                            mTvHead.setTranslationY(dealtY);
                        } else {
                            mTvHead.setTranslationY(0);
                        }
                    }
                } else {
                    mTvHead.setTranslationY(0);
                }
            }
        });
        // The adapter is built after the presenter is attached, and the parsing calls below run
        // only once it is set, because notifyDataChanged dereferences mAdapter.
        mAdapter = new BenchSettingAdapter(mPresenter);
        mRvRecycler.setAdapter(mAdapter);
         /*创建ItemTouchHelper并且将之前的回调传递给它*/
        ItemTouchHelper.Callback itemTouchCallback = new ItemTouchCallback();
        mItemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        mItemTouchHelper.attachToRecyclerView(mRvRecycler);
        mPresenter.parserBenchModules();
        mPresenter.parserGatewayVisible();
    }

    @Override
    public void onBackPressed() {
        // setResult has to come before super.onBackPressed, which finishes the activity and
        // delivers the result.
        Intent data = mPresenter.onResultBack();
        EventBus.getDefault().post(new CorpSortChangedEvent());
        setResult(RESULT_OK,data);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        mPresenter.detach();
        super.onDestroy();
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder holder) {
        mItemTouchHelper.startDrag(holder);
    }

    @Override
    public void notifyDataChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Allows vertical dragging only, with no swipe. Drags start from startDrag and, by the library
     * default, from a long press. Each move passes both adapter positions to the adapter and is
     * always accepted.
     */
    private class ItemTouchCallback extends ItemTouchHelper.Callback{
        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int dragFlag = ItemTouchHelper.UP|ItemTouchHelper.DOWN;
            return makeMovementFlags(dragFlag,0);
        }
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            mAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }
    }
}
