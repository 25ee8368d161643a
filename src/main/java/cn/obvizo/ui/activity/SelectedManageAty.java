/*
 * Lists the contacts already selected in a vertical RecyclerView. The rows come from an adapter
 * built around a presenter that calls back through notifyDataChanged when its data changes. The
 * toolbar shows only a title and a confirm action on the right, and that action closes the screen.
 */
package cn.obvizo.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.ui.mvp.SelectMembersPresenter;
import cn.obvizo.ui.mvp.view.ISelectMembersView;
import cn.obvizo.ui.widget.adapter.RecyclerProviderAdapter;
import cn.obvizo.util.ToolbarBuilder;

/**
 * 已选联系人管理界面
 */

public class SelectedManageAty extends SwipeBackAty implements ISelectMembersView {

    @Bind(R.id.rv)
    RecyclerView mRv;
    private RecyclerProviderAdapter mAdapter;

    private SelectMembersPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_selectmembers);
        ButterKnife.bind(this);
        getToolbarBuilder()
                .showLeft(false).withBack(false)
                .showRight(true).withRight("确定")
                .withRightClick(new ToolbarBuilder.OnClickRight() {
                    @Override
                    public void onClickRight() {
                        // Closes without setting a result, so the caller gets the default
                        // cancelled code.
                        finish();
                    }
                }).withTitle("已选联系人").show();
        mPresenter = new SelectMembersPresenter();
        // The presenter is attached before it is handed to the adapter, so it can reach this view
        // once rows are requested.
        mPresenter.attach(this);
        mAdapter = new RecyclerProviderAdapter(mPresenter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.setLayoutManager(layoutManager);
        mRv.setAdapter(mAdapter);
    }

    @Override
    public void notifyDataChanged() {
        // Redraws every row rather than a changed range.
        mAdapter.notifyDataSetChanged();
    }

}
