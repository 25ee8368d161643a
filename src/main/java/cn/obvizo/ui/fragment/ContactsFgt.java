/*
 * Shows the contacts list in a RecyclerView whose adapter reads its rows from a ContactPresenter,
 * which calls back through the IContactView methods to redraw the list or open other screens.
 * onCreateView creates and attaches the presenter, registers for EventBus events and app
 * broadcasts, binds the views and wires the side letter bar, menu and list, and onDestroyView
 * undoes each of these. Friend, corp and department changes call useContactsCache(false) or
 * useCorpListCache(false) and then refreshData, while invite and phonebook changes only refetch
 * counts. The presenter must exist before onViewCreated and onResume, which both call it.
 */
package cn.obvizo.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.bo.KuContacts;
import cn.obvizo.library.event.ContactScrollToTopEvent;
import cn.obvizo.library.event.CorpCertificationLicensingEvent;
import cn.obvizo.library.event.CorpInviteChangedEvent;
import cn.obvizo.library.event.CorpJoinInviteMeEvent;
import cn.obvizo.library.event.CorpSortChangedEvent;
import cn.obvizo.library.event.DepartMemberUpdateEvent;
import cn.obvizo.library.event.DepartUpdatedEvent;
import cn.obvizo.library.event.IbosEvent;
import cn.obvizo.ui.activity.AddNewFriendAty;
import cn.obvizo.ui.activity.BindCompanyAty;
import cn.obvizo.ui.activity.InviteMeCollectionsAty;
import cn.obvizo.ui.activity.InviteWorkmatesAty;
import cn.obvizo.ui.activity.ManageDepartAndMemberAty;
import cn.obvizo.ui.activity.MixSearchAty;
import cn.obvizo.ui.activity.PhoneContactAty;
import cn.obvizo.ui.activity.card.BusinessCardAty;
import cn.obvizo.ui.activity.chat.ChatAty;
import cn.obvizo.ui.activity.chat.GroupListAty;
import cn.obvizo.ui.activity.company.CompanyMessage;
import cn.obvizo.ui.activity.company.CreateCorpAty;
import cn.obvizo.ui.activity.company.ManageCompanyAty;
import cn.obvizo.ui.activity.contact.ContactInfoAty;
import cn.obvizo.ui.activity.contact.PhoneBookAty;
import cn.obvizo.ui.mvp.BaseContactPresenter;
import cn.obvizo.ui.mvp.ContactPresenter;
import cn.obvizo.ui.mvp.view.IContactView;
import cn.obvizo.ui.widget.ActionSheetDialog;
import cn.obvizo.ui.widget.ContactMenuView;
import cn.obvizo.ui.widget.QuickSideBar;
import cn.obvizo.ui.widget.adapter.RecyclerProviderAdapter;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;

import io.rong.eventbus.EventBus;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class ContactsFgt extends BaseFgt implements IContactView {
    private static final String TAG = "ContactsFgt";

    /**
     * These fields are package-private so ContactsFgt$$ViewBinder can assign them in bind and null
     * them in unbind.
     */
    @Bind(R.id.conSectionlistview)
    RecyclerView mSlv;
    @Bind(R.id.quickSideBar)
    QuickSideBar mQsbSidebar;
    @Bind(R.id.floatingHint)
    TextView floatingHint;
    @Bind(R.id.cm_menu)
    ContactMenuView mCmMenu;
    @Bind(R.id.v_newtips)
    View mVNewTips;

    /**
     * The presenter also serves as the adapter's data source, so list contents and navigation
     * callbacks both go through it.
     */
    private BaseContactPresenter mPresenter;
    private RecyclerProviderAdapter mAdapter;

    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mActivity is stored here because registerBroadCast, the toolbar title and onDestroyView
        // all use it.
        this.mActivity = getActivity();
        mPresenter = new ContactPresenter();
        mPresenter.attach(this);
        // The onEventMainThread methods below fire only between this call and the unregister in
        // onDestroyView.
        EventBus.getDefault().register(this);
        mRootView = inflater.inflate(R.layout.fgt_contacts, container, false);

        // Binding must come before initView and setMenuCallback, which use mQsbSidebar,
        // floatingHint and mCmMenu.
        ButterKnife.bind(this, mRootView);
        registerBroadCast();
        initView();
        mCmMenu.setMenuCallback(this);

        mSlv.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSlv.setLayoutManager(layoutManager);
        // Any scroll of the list closes a swipe item that was left open.
        mSlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mPresenter.closeOpenedSwipeItemLayout();
            }
        });

        mAdapter = new RecyclerProviderAdapter(mPresenter);
        mSlv.setAdapter(mAdapter);
        return mRootView;
    }

    private void initView() {
        // The sidebar is handed floatingHint to display the touched letter.
        mQsbSidebar.setTextView(floatingHint);
        mQsbSidebar.setOnTouchLetterChangedListener(new QuickSideBar.OnTouchLetterChangedListener() {
            private final static String TOP = "↑";
            private final static String TOP_CORP = "☆";

            @Override
            public void onTouchLetterChanged(String s) {
                // "↑" jumps to the first row and "☆" to the fixed row 2; any other non-empty
                // letter is looked up through the presenter.
                if (TOP.equals(s)) {
                    mSlv.scrollToPosition(0);
                } else if (TOP_CORP.equals(s)) {
                    mSlv.scrollToPosition(2);
                } else {
                    if (!TextUtils.isEmpty(s)) {
                        int position = mPresenter.findLetterFirstPosition(s);
                        // findLetterFirstPosition returns -1 when no row starts with that letter,
                        // e.g. touching "X" with no X contacts leaves the list where it is.
                        if (position != -1) {
                            mSlv.scrollToPosition(position);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The toolbar has no back button; its right image toggles the contact menu open or closed.
        getToolbarBuilder().withBack(false).withTitle(mActivity.getString(R.string.menu_toolbar_contacts))
                .showRight(true).withRightImg(R.drawable.ic_contact_add)
                .withRightClick(new ToolbarBuilder.OnClickRight() {
                    @Override
                    public void onClickRight() {
                        mCmMenu.toogle();
                    }
                })
                .show();


        // The first data load runs here, once the presenter is attached and the adapter is set.
        mPresenter.refreshData();
    }

    @Override
    public void updateUI() {
        // The whole list is redrawn, since the presenter reports no item ranges.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSearchClick() {
        startActivity(MixSearchAty.getContactMixSearchIntent(getActivity()));
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void navigateToGroupChat() {
        Bundle bundle = new Bundle();
        // The "type" extra tells GroupListAty which mode to open in.
        bundle.putString("type", "choose_group_name");
        Tools.changeActivity(getActivity(), GroupListAty.class, bundle);
    }

    @Override
    public void navigateToRoster() {
        startActivity(new Intent(getActivity(), PhoneBookAty.class));
    }

    @Override
    public void navigateToPhoneContact() {
        getActivity().startActivity(PhoneContactAty.Companion.obtainPhoneContactIntent(getActivity()));
    }

    @Override
    public void navigateToCardFolder() {
        startActivity(BusinessCardAty.getUserBusinessCardIntent(getActivity()));
    }

    @Override
    public void navigateToManagerCorp(CorpInfo corpInfo) {
        startActivity(ManageCompanyAty.getManageCompanyIntent(getActivity(), corpInfo));
    }

    @Override
    public void navigateToReviewCompanyContact(CorpInfo corpInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("corp", corpInfo);
        bundle.putString("type", "corp_notJoin");
        Tools.changeActivity(getActivity(), CompanyMessage.class, bundle);
    }

    @Override
    public void navigateToCompanyContact(CorpInfo corpInfo) {
        startActivity(ManageDepartAndMemberAty.obtainViewModeDepartAndMemberIntent(getActivity(), corpInfo, null));
    }

    @Override
    public void navigateToSendSms(KuContacts contacts) {
        // Closes the swiped row before leaving, so it is not left open on return.
        mPresenter.closeOpenedSwipeItemLayout();
        // The mobile number is put into an smsto URI, e.g. "12345" gives "smsto:12345".
        Uri uri = Uri.parse(String.format("smsto:%s", contacts.getMobile()));
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);
    }

    @Override
    public void navigateToCall(KuContacts contacts) {
        mPresenter.closeOpenedSwipeItemLayout();
        Uri uri = Uri.parse(String.format("tel:%s", contacts.getMobile()));
        // ACTION_CALL places the call directly rather than opening the dialer; Android requires
        // the CALL_PHONE permission for it.
        Intent it = new Intent(Intent.ACTION_CALL, uri);
        startActivity(it);
    }

    @Override
    public void navigateToSendMsg(KuContacts contacts) {
        mPresenter.closeOpenedSwipeItemLayout();
        startActivity(ChatAty.getChatIntent(getActivity(), contacts.getUid(), contacts.getRealname(), "private"));
    }

    @Override
    public void navigateToContactInfo(KuContacts contacts) {
        // A contact whose real name equals this label opens a private chat with the "filehelper"
        // id, not the contact info screen.
        if ("文件助手".equals(contacts.getRealname())) {
            startActivity(ChatAty.getChatIntent(mActivity, "filehelper", "文件助手", Conversation.ConversationType.PRIVATE.getName()));
        } else {
            startActivity(ContactInfoAty.getContactInfoIntent(getActivity(), contacts.getUid()));
        }
    }

    @Override
    public void navigateToCompany() {
        startActivity(new Intent(getActivity(), BindCompanyAty.class));
    }

    @Override
    public void updateInviteMeMsgCount(int inviteMeCnt) {
        // The new-tips marker shows only for a positive count; zero or a negative count hides it.
        mVNewTips.setVisibility(inviteMeCnt > 0 ? View.VISIBLE : View.GONE);
        mCmMenu.updateInviteMeMsgCount(inviteMeCnt);
    }


    @Override
    public void onResume() {
        // Invite counts are refetched on every resume, so changes made on other screens show when
        // returning.
        mPresenter.getCorpListInviteMe();
        super.onResume();
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            //好友通知
            if ("action_save_linkman".equals(action) || "action_myinfo_update".equals(action) || "action_cancel_linkman".equals(action)) {
                mPresenter.useContactsCache(false);
                mPresenter.refreshData();
            } else if ("action_quit_corp".equals(action) || "action_delete_corp".equals(action)
                    || "action_create_corp".equals(action) || "action_join_corp".equals(action)
                    || "action_cancel_join_corp".equals(action) || "action_rejected_join_corp".equals(action)
                    || "action_approved_join_corp".equals(action) || "action_joinapply_notice".equals(action)
                    || "action_corpinfo_modify".equals(action) || "action_corp_add_admins".equals(action)
                    || "action_corp_remove_admin".equals(action) || "action_transfer_admin".equals(action)
                    || "action_be_invite_corp".equals(action) || "action_corp_receive_apply".equals(action)) {
                mPresenter.useCorpListCache(false);
                mPresenter.refreshData();
            } else if ("action_delete_phonebook".equals(action) || "action_quit_phonebook".equals(action)
                    || "action_apply_join_phonebook".equals(action) || "action_apply_refuse_phonebook".equals(action)
                    || "action_creator_join_phonebook".equals(action) || "action_user_join_phonebook".equals(action)) {
                // Phonebook actions only refresh the pending application count, without reloading
                // the list.
                mPresenter.getPbApplyNum();
            }
        }
    };

    private void registerBroadCast() {
        // The actions listed here match those tested in onReceive; an action added to one must be
        // added to the other.
        IntentFilter receiverFilter = new IntentFilter();
        //好友通知
        receiverFilter.addAction("action_save_linkman");
        receiverFilter.addAction("action_cancel_linkman");
        //企业通知
        receiverFilter.addAction("action_quit_corp");
        receiverFilter.addAction("action_delete_corp");
        receiverFilter.addAction("action_create_corp");
        receiverFilter.addAction("action_join_corp");
        receiverFilter.addAction("action_cancel_join_corp");
        receiverFilter.addAction("action_rejected_join_corp");
        receiverFilter.addAction("action_approved_join_corp");
        receiverFilter.addAction("action_joinapply_notice");
        receiverFilter.addAction("action_corpinfo_modify");
        receiverFilter.addAction("action_corp_add_admins");
        receiverFilter.addAction("action_corp_remove_admin");
        receiverFilter.addAction("action_transfer_admin");
        receiverFilter.addAction("action_be_invite_corp");
        receiverFilter.addAction("action_corp_receive_apply");
        // 通讯录
        receiverFilter.addAction("action_delete_phonebook");
        receiverFilter.addAction("action_quit_phonebook");
        receiverFilter.addAction("action_apply_join_phonebook");
        receiverFilter.addAction("action_apply_refuse_phonebook");
        receiverFilter.addAction("action_creator_join_phonebook");
        receiverFilter.addAction("action_user_join_phonebook");
        //好友和自己个人信息更新
        receiverFilter.addAction("action_myinfo_update");
        // The receiver is registered on the activity, so onDestroyView unregisters it from the same
        // activity.
        mActivity.registerReceiver(broadcastReceiver, receiverFilter);
    }

    /**
     * The EventBus calls onEventMainThread methods on the main thread, matching on the event's
     * parameter type.
     */
    public void onEventMainThread(IbosEvent.PushCorpCertifyEvent event) {
        Log.e(TAG, "onEventMainThread: =========PushCorpCertifyEvent========");
        mPresenter.useCorpListCache(false);
        mPresenter.refreshData();
    }

    public void onEventMainThread(CorpCertificationLicensingEvent event) {
        mPresenter.useCorpListCache(false);
        mPresenter.refreshData();
    }

    public void onEventMainThread(ContactScrollToTopEvent event) {
        // The null check skips scrolling when the list is not bound.
        if (mSlv != null) {
            mSlv.scrollToPosition(0);
        }
    }

    public void onEventMainThread(DepartUpdatedEvent event) {
        // Only refreshes when the current user belongs to the updated department.
        if (mPresenter.isIamInDepart(event.getCorpId(), event.getDepartId())) {
            mPresenter.useCorpListCache(false);
            mPresenter.refreshData();
        }
    }

    public void onEventMainThread(DepartMemberUpdateEvent event) {
        // Ignores events with no member and events about anyone but the logged-in user.
        if (event.getMember() != null && event.getMember().getUid().equals(IBOSApp.user.uid)) {
            mPresenter.useCorpListCache(false);
            mPresenter.refreshData();
        }
    }

    public void onEventMainThread(CorpInviteChangedEvent event) {
        mPresenter.getCorpListInviteMe();
    }

    public void onEventMainThread(CorpJoinInviteMeEvent event) {
        mPresenter.useCorpListCache(false);
        mPresenter.refreshData();
    }

    public void onEventMainThread(CorpSortChangedEvent event) {
        // Unlike the other corp events, this passes true, so the refresh keeps using the corp list
        // cache.
        mPresenter.useCorpListCache(true);
        mPresenter.refreshData();
    }

    @Override
    public void onDestroyView() {
        // Events and the presenter are disconnected before the views are unbound, so no callback
        // reaches the nulled view fields.
        EventBus.getDefault().unregister(this);
        mPresenter.detach();
        if (broadcastReceiver != null) {
            mActivity.unregisterReceiver(broadcastReceiver);
        }
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void navigateToJoinCompany() {
        // Passes the presenter's list of corps that invited the user to the invitations screen.
        startActivity(InviteMeCollectionsAty.getInviteMeCollectionsIntent(getActivity(), mPresenter.getInviteMyselfCorpList()));
    }

    @Override
    public void navigateToCreateCompany() {
        startActivity(new Intent(getActivity(), CreateCorpAty.class));
    }

    @Override
    public void navigateToInviteWorkmate() {
        List<String> corpNameList = mPresenter.getCorpNameList();
        // With no corps joined, a toast is shown instead of the picker.
        if (corpNameList == null || corpNameList.size() < 1) {
            Tools.openToastShort(mActivity, "您还没有加入组织哦！");
        } else {
            // Converts the corp names to an array for the action sheet items.
            String[] items = corpNameList.toArray(new String[corpNameList.size()]);
            ActionSheetDialog dialog = new ActionSheetDialog(mActivity).builder();
            dialog.setTitle("请选择组织").addSheetItem(items, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    // The chosen index is applied to getCorpInfoList, so that list must keep the
                    // same order as getCorpNameList.
                    startActivity(InviteWorkmatesAty.getInviteWorkmatesIntent(getActivity(), mPresenter.getCorpInfoList().get(which)));
                }
            });
            dialog.show();
        }
    }

    @Override
    public void navigateToInviteMe() {
        // Opens the same invitations screen as navigateToJoinCompany.
        startActivity(InviteMeCollectionsAty.getInviteMeCollectionsIntent(getActivity(), mPresenter.getInviteMyselfCorpList()));
    }

    @Override
    public void navigateToAddNewFriend() {
        startActivity(AddNewFriendAty.Companion.obtainAddNewFriendIntent(getActivity()));
    }
}
