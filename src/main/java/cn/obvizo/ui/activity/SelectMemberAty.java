/*
 * Shows a selectable member list in a RecyclerView, with a letter side bar for jumping through it.
 * The list contents and the selection logic live in a BaseSelectMemberPresenter, built from the
 * intent extras and used as the adapter's provider. onCreate sets the layout before super, binds
 * views, creates and attaches the presenter, builds the toolbar, list and side bar, and then asks
 * for data. The presenter reports back through updateUI and the notify methods. The shared
 * SelectedMemberHelper is filled from IBOSApp.memberList on each resume and cleared, with
 * SelectManager, on destroy.
 */
package cn.obvizo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.base.BaseMultiSelectAty;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.bo.KuContacts;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.library.event.SelectType;
import cn.obvizo.ui.mvp.BaseSelectMemberPresenter;
import cn.obvizo.ui.mvp.SelectedMemberHelper;
import cn.obvizo.ui.mvp.view.IContactView;
import cn.obvizo.ui.widget.QuickSideBar;
import cn.obvizo.ui.widget.adapter.RecyclerProviderAdapter;
import cn.obvizo.util.SelectManager;
import cn.obvizo.util.ToolbarBuilder;

/**
 * 选择人员的activity
 * Delegate:{@link BaseSelectMemberPresenter}
 * </p>
 */
public class SelectMemberAty extends BaseMultiSelectAty implements IContactView {
    /**
     * Key for the select type's int value; the whole extras bundle holding it is passed to
     * BaseSelectMemberPresenter.create in onCreate.
     */
    private static final String KEY_SELECT_TYPE = "key_type";
    @Bind(R.id.floatingHint)
    TextView floatingHint;
    private BaseSelectMemberPresenter mPresenter;
    /**
     * Builds the launch intent, storing the type as its int value, not as the enum itself.
     */
    public static Intent obtainSelectIntent(Context context, SelectType type) {

        Intent intent = new Intent(context, SelectMemberAty.class);
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SELECT_TYPE, type.getValue());
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set first, so it already exists when the base class's onCreate runs.
        setContentView(R.layout.aty_select_member);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The presenter must exist before initView, because the adapter and the scroll and
        // side-bar listeners all call into it.
        mPresenter = BaseSelectMemberPresenter.create(getIntent().getExtras());
        mPresenter.attach(this);
        initView();
        // updateUI and the notify methods dereference mAdapter, so data is requested only after
        // initView has created it.
        mPresenter.refreshData();
    }

    private void initView() {
        // The back arrow and left button are hidden, and both click handlers call onSelectCancel,
        // so the right button labelled 取消 is the visible way to cancel.
        getToolbarBuilder()
                .withBack(false)
                .showLeft(false)
                .withLeftClick(new ToolbarBuilder.OnClickLeft() {
                    @Override
                    public void onClickLeft() {
                        onSelectCancel();
                    }
                })
                .showRight(true)
                .withRight("取消")
                .withRightClick(new ToolbarBuilder.OnClickRight() {
                    @Override
                    public void onClickRight() {
                        onSelectCancel();
                    }
                }).withTitle("选择联系人").show();
        // The side bar writes the letter under the finger into floatingHint.
        mQsbSidebar.setTextView(floatingHint);
        mSlv.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSlv.setLayoutManager(layoutManager);
        // Every scroll step asks the presenter to close any swipe item left open.
        mSlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mPresenter.closeOpenedSwipeItemLayout();
            }
        });
        mAdapter = new RecyclerProviderAdapter<>(mPresenter);
        mSlv.setAdapter(mAdapter);
        mQsbSidebar.setOnTouchLetterChangedListener(new QuickSideBar.OnTouchLetterChangedListener() {
            // ↑ jumps to row 0 and ☆ to row 2, both fixed positions, without asking the presenter.
            private static final String TOP = "↑";
            private static final String TOP_CORP = "☆";

            @Override
            public void onTouchLetterChanged(String letter) {
                //触摸字母列表，滑动到指定的位置
                if (TOP.equals(letter)) {
                    mSlv.scrollToPosition(0);
                } else if (TOP_CORP.equals(letter)) {
                    mSlv.scrollToPosition(2);
                } else if (!TextUtils.isEmpty(letter)) {
                    // For any other non-empty letter, such as "B", the presenter returns the first
                    // row under B; -1 means there is none, and the list does not move.
                    int position = mPresenter.findLetterFirstPosition(letter);
                    if (position != -1) {
                        mSlv.scrollToPosition(position);
                    }
                }
            }
        });

    }

    @Bind(R.id.conSectionlistview)
    RecyclerView mSlv;
    @Bind(R.id.sidebar)
    QuickSideBar mQsbSidebar;
    private RecyclerProviderAdapter mAdapter;
    @Override
    public void finish() {
        super.finish();
        // -1 is passed as the enter animation, with bottom_out as the exit one.
        overridePendingTransition(-1, R.anim.bottom_out);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume re-adds every member of the app-wide memberList, so whether repeats are kept
        // depends on addMember.
        if (IBOSApp.memberList.size() > 0) {
            for (Member member : IBOSApp.memberList) {
                SelectedMemberHelper.getInstance().addMember(member);
            }
        }
        mPresenter.onResume();
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
    }

    @Override
    protected void onRestart() {
        // Returning in multi-choice mode redraws every row; single-choice mode skips this, and a
        // null adapter is skipped too.
        if (!mPresenter.isSingleChoice() && mAdapter != null)
            mAdapter.notifyDataSetChanged();
        super.onRestart();
    }

    @Override
    protected void onDestroy() {

        // Both shared singletons are cleared here, so a selection does not carry over into the
        // next screen that uses them.
        SelectedMemberHelper.getInstance().clear();
        SelectManager.getInstance().clear();
        mPresenter.detach();

        super.onDestroy();
    }

    @Override
    public void updateUI() {
        // Redraws the whole list, the same as notifyDataSetChanged; notifyItemChanged redraws one
        // row.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyItemChanged(int position) {
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSearchClick() {
        // Opens the contact search screen with fade animations in place of this screen's slide
        // ones.
        startActivity(MixSearchAty.getContactMixSearchIntent(SelectMemberAty.this));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void navigateToGroupChat() {

    }

    @Override
    public void navigateToRoster() {

    }

    @Override
    public void navigateToPhoneContact() {

    }

    @Override
    public void navigateToCardFolder() {

    }

    @Override
    public void navigateToManagerCorp(CorpInfo corp) {

    }

    @Override
    public void navigateToReviewCompanyContact(CorpInfo corp) {

    }

    @Override
    public void navigateToCompanyContact(CorpInfo corp) {

    }

    @Override
    public void navigateToSendSms(KuContacts kuContacts) {

    }

    @Override
    public void navigateToCall(KuContacts kuContacts) {

    }

    @Override
    public void navigateToSendMsg(KuContacts kuContacts) {

    }

    @Override
    public void navigateToContactInfo(KuContacts kuContacts) {

    }

    @Override
    public void navigateToCompany() {

    }

    @Override
    public void updateInviteMeMsgCount(int num) {

    }

    @Override
    public void navigateToJoinCompany() {

    }

    @Override
    public void navigateToCreateCompany() {

    }

    @Override
    public void navigateToInviteWorkmate() {

    }

    @Override
    public void navigateToInviteMe() {

    }

    @Override
    public void navigateToAddNewFriend() {

    }
}
