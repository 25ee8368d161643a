/*
 * Lists phone-contact matches for one member as a step of a multi-select flow.
 * obtainFindPhoneContactIntent stores the member, a registered flag and the select type's int
 * value. onCreate restores them into a FindPhonePresenter, attaches it, feeds it to a
 * RecyclerProviderAdapter and calls initView. The presenter then requests single-row or whole-list
 * refreshes through notifyItemChanged and notifyDataSetChanged.
 */
package cn.obvizo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.library.base.BaseMultiSelectAty;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.library.event.SelectType;
import cn.obvizo.ui.mvp.FindPhonePresenter;
import cn.obvizo.ui.mvp.SelectedMemberHelper;
import cn.obvizo.ui.mvp.view.IFindPhoneContactView;
import cn.obvizo.ui.widget.adapter.RecyclerProviderAdapter;
import cn.obvizo.util.ToolbarBuilder;

public class FindPhoneContactAty extends BaseMultiSelectAty implements IFindPhoneContactView {
    private final static String KEY_SELECT_TYPE = "key_select_type";
    private final static String KEY_PHONE = "key_phone";
    private final static String KEY_REGISTED = "key_registed";

    private FindPhonePresenter mPresenter;
    private RecyclerProviderAdapter mAdapter;
    @Bind(R.id.rv)
    RecyclerView mRv;

    /**
     * SelectType is stored as its int value and turned back with SelectType.getType in onCreate.
     */
    public static Intent obtainFindPhoneContactIntent(Context context, Member phone, boolean registed, SelectType type) {
        Intent intent = new Intent(context, FindPhoneContactAty.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PHONE, phone);
        bundle.putBoolean(KEY_REGISTED, registed);
        bundle.putInt(KEY_SELECT_TYPE, type.getValue());
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place while the base
        // class's onCreate runs.
        setContentView(R.layout.aty_findphone);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        getToolbarBuilder().withTitle("手机号找人").showRight(true).withRight("取消").withRightClick(new ToolbarBuilder.OnClickRight() {
            @Override
            public void onClickRight() {
                // Clears the selection held by the SelectedMemberHelper singleton before
                // cancelling, so picks made in this flow are dropped.
                SelectedMemberHelper.getInstance().clear();
                onSelectCancel();
            }
        }).show();
        Bundle bundle = getIntent().getExtras();
        mPresenter = new FindPhonePresenter((Member) bundle.getSerializable(KEY_PHONE), bundle.getBoolean(KEY_REGISTED), SelectType.getType(bundle.getInt(KEY_SELECT_TYPE)));
        mPresenter.attach(this);

        mAdapter = new RecyclerProviderAdapter<>(mPresenter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.setLayoutManager(layoutManager);
        mRv.setAdapter(mAdapter);

        // Called after the adapter is set, so whatever the presenter shows during setup can be
        // drawn right away.
        mPresenter.initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume is forwarded, including the return from another screen in the flow.
        mPresenter.onResume();
    }

    @Override
    public void notifyItemChanged(int position) {
        // Redraws one row only, for changes to a single contact's state.
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        mPresenter.detach();
        super.onDestroy();
    }
}
