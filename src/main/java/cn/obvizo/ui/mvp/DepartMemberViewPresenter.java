/*
 * Shows the members of a company or department in read-only mode. The toolbar shows a "更多" button
 * only at company level (no department) and only for staff. That button opens an action sheet for
 * company info, inviting colleagues, or leaving the company. Leaving goes through a confirm dialog
 * and the corpQuit request; on success it wipes the locally stored members, broadcasts
 * "action_quit_corp" with the company, and finishes the activity. The sort popup switches
 * isSortDefault, stores the choice in SharedPreferences per user and company, redraws row 0 and
 * re-sorts the list.
 */
package cn.obvizo.ui.mvp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.library.service.CorpMemberService;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.InviteWorkmatesAty;
import cn.obvizo.ui.activity.MixSearchAty;
import cn.obvizo.ui.activity.company.CompanyMessage;
import cn.obvizo.ui.activity.contact.ContactInfoAty;
import cn.obvizo.ui.widget.ActionSheetDialog;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.ui.widget.SortMemberPopWindow;
import cn.obvizo.ui.widget.provider.CompanySearchSortItemProvider;
import cn.obvizo.util.DisplayUtil;
import cn.obvizo.util.SharedPreferencesUtil;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;

/**
 * 组织详情/公司联系人,查看模式下的presenter
 */
public class DepartMemberViewPresenter extends BaseDepartMemeberPresenter {
    private static final String TAG = "DepartMemberViewPresent";

    /**
     * Created lazily on the first sort tap and kept for the presenter's lifetime.
     */
    private SortMemberPopWindow mPopupWindow;


    public DepartMemberViewPresenter(CorpInfo corpInfo) {
        super(corpInfo);
        // Rows of TYPE_SEARCH are drawn by CompanySearchSortItemProvider.
        registViewTemplate(TYPE_SEARCH, new CompanySearchSortItemProvider());
    }

    @Override
    public View.OnClickListener getSearchOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.getViewContext().startActivity(MixSearchAty.obtainCorpMixSearchIntent(mView.getViewContext(), mCorpInfo));
                ((Activity) mView.getViewContext()).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        };
    }

    @Override
    protected void updateToolbar(String title) {
        ToolbarBuilder builder = mView.getToolbarBuilder()
                .showLeft(true)
                .showRight(false)
                .withTitle(title);
        // mDepartment being null means the company root is shown; a non-staff user, or a
        // department view, gets no right-hand button.
        if (mDepartment == null && isStaff()) {
            builder.showRight(true).withRight("更多").withRightClick(new ToolbarBuilder.OnClickRight() {

                @Override
                public void onClickRight() {
                    showStaffMoreDialog();
                }
            });
        }
        builder.show();
        // The row for adding departments and members is hidden because this presenter never edits.
        mView.hideViewByIds(R.id.relAddDepartAndMember);
    }

    @Override
    public boolean isSortDefault() {
        return isSortDefault;
    }

    @Override
    protected int getMode() {
        return 4;
    }

    @Override
    protected int obtainEmptyDepartStaticCount() {
        return 2;
    }

    @Override
    public View.OnClickListener getMemberListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Member member = (Member) v.getTag();
                // Tapping a member opens that member's contact info by uid; the tag must hold a
                // Member.
                mView.getViewContext().startActivity(ContactInfoAty.getContactInfoIntent(mView.getViewContext(), member.getUid()));
            }
        };
    }

    @Override
    public View.OnClickListener obtainOnSortClickListener() {

        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Log.e(TAG, "onClick: --------------" + isSortDefault);
                // The popup is built once on the first tap and then reused. isSortDefault reaches
                // its constructor only at that point; initViews runs again before every show and
                // marks the order last chosen in the popup.
                if (mPopupWindow == null) {
                    mPopupWindow = new SortMemberPopWindow(v.getContext(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, isSortDefault);
                    mPopupWindow.setOnPopOnClickListener(new SortMemberPopWindow.OnPopOnClickListener() {
                        @Override
                        public void onSortByNameOnClick() {
                            // The key is built from pattern_corp_sort with the current uid and
                            // company id and stored in the "commData" file, so each user's order
                            // is remembered per company; false means sort by name.
                            SharedPreferencesUtil.setParam(IBOSApp.getInstance(), "commData",
                                    mView.getViewContext().getString(R.string.pattern_corp_sort, IBOSApp.user.uid, mCorpInfo.getCorpid()), false);
                            isSortDefault = false;
                            // The field changes before row 0 is redrawn, so that row reads the new
                            // value; sortAndInit then reorders the members.
                            mView.notifyItemChanged(0);
                            sortAndInit();
                        }

                        @Override
                        public void onSortByDefaultOnClick() {
                            // Same key as the name option; true stores the default order.
                            SharedPreferencesUtil.setParam(IBOSApp.getInstance(), "commData",
                                    mView.getViewContext().getString(R.string.pattern_corp_sort, IBOSApp.user.uid, mCorpInfo.getCorpid()), true);
                            isSortDefault = true;
                            mView.notifyItemChanged(0);
                            sortAndInit();
                        }
                    });
                }
                mPopupWindow.initViews();
                // The popup drops down below the anchor, offset by 10dp converted to pixels for
                // the current density.
                mPopupWindow.showAsDropDown(v, 0, DisplayUtil.dip2px(mView.getViewContext(), 10));
            }
        };
    }

    @Override
    public boolean isMemberEditable() {
        return false;
    }


    private void showStaffMoreDialog() {
        ActionSheetDialog dialog = new ActionSheetDialog(mView.getViewContext()).builder();
        String[] item = new String[]{"组织信息", "邀请同事加入", "退出组织"};
        dialog.addSheetItem(item, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // The index follows the item array: 0 opens company info, 1 opens the invite
                // screen, 2 asks to leave.
                switch (which) {
                    case 0:
                        Bundle join = new Bundle();
                        // CompanyMessage receives the type flag "corp_isJoin" and the CorpInfo as
                        // a Serializable.
                        join.putString("type", "corp_isJoin");
                        join.putSerializable("corp", mCorpInfo);
                        Tools.changeActivity(mView.getViewContext(), CompanyMessage.class, join);
                        break;
                    case 1:
                        mView.getViewContext().startActivity(InviteWorkmatesAty.getInviteWorkmatesIntent(mView.getViewContext(), mCorpInfo));
                        break;
                    case 2:
                        // The confirm message is formatted with the company's short name.
                        showSelectDialog("退出组织", String.format("是否退出%s", mCorpInfo.getShortname()));
                        break;
                }
            }
        }).show();
    }

    private void showSelectDialog(String title, String msg) {
        final AlertDialog aDialog = new AlertDialog(mView.getViewContext())
                .builder();
        aDialog.setTitle(title).setMsg(msg).setCanceledOnTouchOutside(true);
        aDialog.setNegativeButton("", null).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitCorp();
            }
        });
        aDialog.show();
    }

    private void exitCorp() {
        mView.showOpDialog(mView.getViewContext(), "退出组织中", false);
        IBOSApi.corpQuit(mView.getViewContext(), mCorpInfo.getCorptoken(), new RespListener<Integer>() {
            @Override
            public void onResponse(int responseCode, Integer t) {
                // The view is checked for null, so a response that arrives after the view has been
                // cleared changes nothing.
                if (mView != null) {
                    mView.dismissOpDialog();
                    if (responseCode == IBOSConst.CODE_SUCCESS) {
                        // Local members of this company are deleted before the broadcast goes out;
                        // the finish cast requires an Activity context.
                        CorpMemberService.deleteCorpAllMember(mCorpInfo.getCorpid());
                        Intent sentAction = new Intent("action_quit_corp");
                        sentAction.putExtra("corp", mCorpInfo);
                        mView.getViewContext().sendBroadcast(sentAction);
                        ((Activity) mView.getViewContext()).finish();
                    } else
                        Tools.openToastShort(mView.getViewContext(), "退出失败，请重试");
                }
            }
        });
    }

    @Override
    public void detach() {
        // The progress dialog is dismissed before the base detach runs, so a pending quit request
        // leaves no dialog on screen.
        mView.dismissOpDialog();
        super.detach();
    }
}
