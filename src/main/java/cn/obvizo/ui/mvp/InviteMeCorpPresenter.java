/*
 * Shows one company's invitation and lets the user accept it. initView swaps the constructor's
 * CorpInfo for the matching entry from the context's corp list, keeping the original status, then
 * fills the toolbar and the view. The join click sends an apply request. On success it posts a
 * CorpJoinInviteMeEvent carrying the list position and tells the view.
 */
package cn.obvizo.ui.mvp;

import android.view.View;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.app.IBOSContext;
import cn.obvizo.library.base.BasePresenter;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.event.CorpJoinInviteMeEvent;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.mvp.view.IInviteMeCorpView;

import io.rong.eventbus.EventBus;

import java.util.List;

public class InviteMeCorpPresenter extends BasePresenter<IInviteMeCorpView> {
    public CorpInfo mInfo;
    /**
     * Index in the invitation list, sent back in the event; it is 0 when the one-argument
     * constructor is used.
     */
    private int mPosition;

    public InviteMeCorpPresenter(CorpInfo info) {
        this.mInfo = info;
    }

    public InviteMeCorpPresenter(CorpInfo info,int position) {
        this.mInfo = info;
        this.mPosition=position;
    }

    public View.OnClickListener getJoinCorpListener() {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                requestJoinCorpInviteMe();
            }
        };
    }

    public void initView() {
        // tmpInfo keeps the passed status, because mInfo is replaced by the list entry and that
        // entry's status is then overwritten with it.
        CorpInfo tmpInfo=mInfo;
        List<CorpInfo> corpInfos = IBOSContext.getInstance().getCorpList();
        if (corpInfos != null && corpInfos.size() > 0) {
            for (CorpInfo corpInfo : corpInfos) {
                if (corpInfo.getCorpid().equals(mInfo.getCorpid())) {
                    mInfo = corpInfo;
                    mInfo.setStatus(tmpInfo.getStatus());
                    break;
                }
            }
        }
        mView.getToolbarBuilder().withTitle(mInfo.getShortname()).show();
        mView.initView(mInfo,mView.getViewContext().getResources().getString(R.string.invite_value_unset));
    }

    private void requestJoinCorpInviteMe() {
        IBOSApi.corpJoinapply(mView.getViewContext(), mInfo.getCorpid(), "", 1, 0, new RespListener<Integer>() {
            @Override
            public void onResponse(int errCode, Integer integer) {

                // Failures do nothing here, and the event is posted even when the view has
                // detached.
                if (errCode == IBOSConst.CODE_SUCCESS) {
                    EventBus.getDefault().post(new CorpJoinInviteMeEvent(mPosition));
                    if(mView!=null) {
                        mView.joinCorpSuccess(mInfo);
                    }
                }
            }
        });
    }


}
