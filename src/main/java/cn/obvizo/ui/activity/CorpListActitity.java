/*
 * Shows the user's company list in a vertical RecyclerView. CorpListPresenter loads the list and
 * calls notifyDataChange to refresh CorpListAdapter. The adapter reads its rows from that same
 * presenter. Tapping a row opens InviteWorkmatesAty.
 */
package cn.obvizo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.ui.mvp.CorpListPresenter;
import cn.obvizo.ui.mvp.view.ICorpListView;
import cn.obvizo.ui.widget.adapter.CorpListAdapter;
import cn.obvizo.util.Tools;

/**
 * @Description 我的企业列表界面
 */
public class CorpListActitity extends SwipeBackAty implements ICorpListView,CorpListAdapter.OnRecyclerViewItemClickListener {
    @Bind(R.id.rc_corpList)
    RecyclerView mRc_corpList;

    CorpListAdapter mcorpListAdapter;

    private CorpListPresenter mPresenter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_corplist);

        ButterKnife.bind(this);
        getToolbarBuilder().withTitle("我的企业").show();
        mPresenter = new CorpListPresenter();
        mPresenter.attach(this);
        // Starts loading the list; the result comes back through notifyDataChange.
        mPresenter.fetchCorpList();

        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRc_corpList.setHasFixedSize(true);
        mRc_corpList.setLayoutManager(layoutManager);

        mcorpListAdapter = new CorpListAdapter(mPresenter);
        mRc_corpList.setAdapter(mcorpListAdapter);
        // The activity itself handles row taps, in onItemClick.
        mcorpListAdapter.setOnItemClickListener(this);
    }

    @Override public void onItemClick(View view, int position) {
        // The tapped position is only shown as a toast; it is not put into the Intent that opens
        // the invite screen.
        Tools.showFailToast(this,String.valueOf(position));

        startActivity(new Intent(this, InviteWorkmatesAty.class));
    }

    @Override
    public void notifyDataChange() {
        // Redraws every row, since the call does not say which rows changed.
        mcorpListAdapter.notifyDataSetChanged();
    }
}
