/*
 * Lists members so they can be removed from a schedule's sharing, with the toolbar's right text
 * counting the current selections. The members come in through the intent that
 * obtainScheduleShareIntent builds. onCreate hands them to a ScheduleRemoveSharePresenter, which
 * backs the RecyclerAdapter and calls back through the view methods to refresh rows, update the
 * count and drive the search panel. The confirm button asks the presenter to remove the shares and
 * then closes the screen.
 */
package cn.obvizo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.library.base.BaseBindAty;
import cn.obvizo.library.base.IbosTextWatcher;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.ui.mvp.ScheduleRemoveSharePresenter;
import cn.obvizo.ui.mvp.view.IRemoveScheduleShareView;
import cn.obvizo.ui.widget.IbosSearchView;
import cn.obvizo.util.ToolbarBuilder;

import com.belvolor.recyclerutils.RecyclerAdapter;

import java.util.ArrayList;

/**
 * 移除共享人员
 */
public class ScheduleRemoveShareAty extends BaseBindAty implements IRemoveScheduleShareView {

    @Bind(R.id.isv_searchview)
    IbosSearchView mSearchView; // 搜索框
    @Bind(R.id.rv_members)
    RecyclerView rvMembers; // 成员列表
    @Bind(R.id.txtRight)
    TextView mTvRight; // 确定(x)

    // Extra Key
    private static final String KEY_MULTI_MEMBERS = "members";

    // Patterns
    private static final String PATTERN_SELECT_CONFIRM = "确定(%s)";

    // Presenter
    private ScheduleRemoveSharePresenter mPresenter;

    // Intent
    public static Intent obtainScheduleShareIntent(Context context, ArrayList<Member> members) {
        Intent intent = new Intent(context, ScheduleRemoveShareAty.class);
        Bundle bundle = new Bundle();
        // Stored under KEY_MULTI_MEMBERS, the same key onCreate reads back with
        // getParcelableArrayListExtra.
        bundle.putParcelableArrayList(KEY_MULTI_MEMBERS, members);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_schedule_remove_share);
        ButterKnife.bind(this);

        // Toolbar
        getToolbarBuilder()
                .showLeft(true)
                .withLeft("取消")
                .withBack(false)
                .showRight(true)
                .withRight(String.format(PATTERN_SELECT_CONFIRM, 0))
                .withRightClick(new ToolbarBuilder.OnClickRight() {
                    @Override
                    public void onClickRight() {
                        // finish follows right after the removal request, with no wait for any
                        // result.
                        mPresenter.removeScheduleShare();
                        finish();
                    }
                })
                .withTitle("移除共享人员")
                .show();

        // List
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMembers.setHasFixedSize(true);
        rvMembers.setLayoutManager(manager);

        // Presenter
        mPresenter = new ScheduleRemoveSharePresenter();
        // The presenter is attached to this view before init gets the members, and the
        // RecyclerAdapter wrapping the presenter is built only after init.
        mPresenter.attach(this);
        mPresenter.init(getIntent().getParcelableArrayListExtra(KEY_MULTI_MEMBERS));
        rvMembers.setAdapter(new RecyclerAdapter(mPresenter));
    }

    @Override
    public void notifyDataChanged(int position) {
        // Redraws only the row at position, not the whole list.
        rvMembers.getAdapter().notifyItemChanged(position);
    }

    @Override
    public void updateSelectCount(int count) {
        // For example, a count of 3 shows 确定(3). The toolbar starts at 确定(0) when onCreate builds
        // it.
        mTvRight.setText(String.format(PATTERN_SELECT_CONFIRM, count));
    }

    @Override
    public void showSearchView(){
        mSearchView.show();
        // The search list reuses the same presenter but overrides the item count and view type so
        // that both read the presenter's search results instead of the full member list.
        mSearchView.init(new RecyclerAdapter(mPresenter){
            @Override
            public int getItemCount() {
                return mPresenter.getSearchItemCount();
            }
            // 获取搜索的itemType
            @Override
            public int getItemViewType(int position) {
                return mPresenter.getSearchViewHolderType(position);
            }
        }, new IbosTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change runs the member search again with the full current query.
                mPresenter.searchMembers(s);
            }
        });
        mSearchView.setDismislistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the search view is dismissed, the main list redraws every row, so rows
                // changed during the search appear up to date.
                rvMembers.getAdapter().notifyDataSetChanged();
            }
        });
    }

    @Override
    public void notifySearchViewChanged(){
        mSearchView.notifySearchResultChanged();
    }

}
