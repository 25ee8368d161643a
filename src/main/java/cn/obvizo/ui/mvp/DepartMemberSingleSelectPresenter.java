/*
 * Lets the user pick one company contact, and the SelectType given at construction decides what
 * that pick does. The type's value is the mode reported to the base class. For
 * SINGLE_DEPART_MEMBER, a tap posts the member's uid on EventBus and closes the selection screens.
 * For SINGLE_TRANSFORM_SUPER_PERMISSION, a tap opens a confirm dialog whose positive button sends
 * the request that moves the super admin role. On success that request posts
 * DepartSuperAdminChangeEvent and closes the screens; on failure it shows a toast. Search opens
 * the company mixed search, and members are never editable here.
 */
package cn.obvizo.ui.mvp;

import android.app.Activity;
import android.view.View;

import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.library.event.DepartSuperAdminChangeEvent;
import cn.obvizo.library.event.IbosEvent;
import cn.obvizo.library.event.SelectType;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.MixSearchAty;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.util.SelectManager;
import cn.obvizo.util.Tools;

import io.rong.eventbus.EventBus;

/**
 * 单选公司联系人
 */
public class DepartMemberSingleSelectPresenter extends BaseDepartMemberSelectPresenter {

    /**
     * Fixed at construction and read by both getMode and the member click handler; it must not be
     * null, because getMode dereferences it.
     */
    private SelectType mSelectType;

    public DepartMemberSingleSelectPresenter(CorpInfo corpInfo, SelectType selectType) {
        super(corpInfo);
        mSelectType = selectType;
    }

    @Override
    protected int getMode() {
        return mSelectType.getValue();
    }

    @Override
    public View.OnClickListener getMemberListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list binding must put a Member in the clicked view's tag, otherwise this
                // cast fails.
                Member member = (Member) v.getTag();
                // Any other select type makes the tap do nothing.
                if (mSelectType == SelectType.SINGLE_DEPART_MEMBER) {

                    // The uid is posted before the screens tracked by SelectManager are closed.
                    EventBus.getDefault().post(new IbosEvent.DepartSelectMember(member.getUid()));
                    SelectManager.getInstance().finishAllActivity();
                } else if (mSelectType == SelectType.SINGLE_TRANSFORM_SUPER_PERMISSION) {
                    showSelectDialog("转交权限", "是否将超级管理员转交给" + member.getRealname(), member.getUid());
                }
            }
        };
    }

    private void showSelectDialog(String title, String msg, final String uid) {
        final AlertDialog aDialog = new AlertDialog(mView.getViewContext())
                .builder();
        aDialog.setTitle(title).setMsg(msg).setCanceledOnTouchOutside(true);
        // The negative button gets empty text and a null listener; only the positive button starts
        // the transfer.
        aDialog.setNegativeButton("", null).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transFerAdmin(uid);
            }
        });
        aDialog.show();
    }

    private void transFerAdmin(String uid) {
        // Picking yourself only shows a toast and sends no request; IBOSApp.user must be set,
        // because its uid is dereferenced here.
        if (IBOSApp.user.uid.equals(uid)) {
            Tools.openToastShort(mView.getViewContext(), "你已是超级管理员");
        } else {
            // The blocking progress dialog stays up until the callback dismisses it, which happens
            // for both success and failure.
            mView.showOpDialog(mView.getViewContext(), "移交中", false);
            IBOSApi.transFerAdmin(mView.getViewContext(), mCorpInfo.getCorptoken(), uid, new RespListener<Integer>() {
                @Override
                public void onResponse(int responseCode, Integer t) {
                    mView.dismissOpDialog();
                    // On success the change event goes out first and then the screens close; on
                    // failure the screens stay open so the user can pick again.
                    if (responseCode == IBOSConst.CODE_SUCCESS) {
                        EventBus.getDefault().post(new DepartSuperAdminChangeEvent());
                        SelectManager.getInstance().finishAllActivity();
                    } else {
                        Tools.openToastLong(mView.getViewContext(), "转交权限失败，请重试");
                    }
                }
            });
        }
    }


    @Override
    public View.OnClickListener getSearchOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the view context to be an Activity, so that the fade
                // transition can replace the default one.
                mView.getViewContext().startActivity(MixSearchAty.obtainCorpMixSearchIntent(mView.getViewContext(), mCorpInfo));
                ((Activity) mView.getViewContext()).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        };
    }

    @Override
    public boolean isMemberEditable() {
        return false;
    }
}
