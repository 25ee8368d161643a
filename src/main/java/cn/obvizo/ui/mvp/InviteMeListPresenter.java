/*
 * Backs the list of companies that invited the user. It formats the invite line, maps each status
 * to a label string, opens a company's detail page on item click and sends a join request from the
 * join button. Each item's view tag must hold its Integer position, which both listeners read to
 * find the CorpInfo. After a successful join the entry is marked joined and a
 * CorpJoinInviteMeEvent with the same position is posted.
 */
package cn.obvizo.ui.mvp;

import android.view.View;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.base.BasePresenter;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.event.CorpJoinInviteMeEvent;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.mvp.view.IInviteMeCollectionsView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class InviteMeListPresenter extends BasePresenter<IInviteMeCollectionsView> {
    private static final String PATTERN_INVITE_TIPS = "来自%s的加入邀请";
    /**
     * 加入状态:0未加入；1为已加入；2已拒绝
     */
    private static final int[] STATUS_INVITE = new int[]{R.string.invite_join, R.string.invite_join_already,
            R.string.invite_join_refuse};

    public List<CorpInfo> mInviteMeList = new ArrayList<>();

    public InviteMeListPresenter(List<CorpInfo> inviteMeList) {
        // Copies the references into this presenter's own list, so later additions or removals on
        // the caller's list don't reach it.
        this.mInviteMeList.addAll(inviteMeList);
    }

    public List<CorpInfo> getInviteMeList() {
        return mInviteMeList;
    }

    public String getInviteDesc(String realName) {
        return String.format(PATTERN_INVITE_TIPS, realName);
    }

    public int getInviteStatusDesc(CorpInfo info) {
        return STATUS_INVITE[info.getStatus()];
    }

    public View.OnClickListener getJoinCorpListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                mView.showWaitingDialog(mView.getViewContext());
                requestJoinCorpInviteMe(position);

            }
        };
    }

    public View.OnClickListener getJoinCorpItemListener() {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                CorpInfo info = mInviteMeList.get(position);
                mView.navigateToInviteMeCorp(info,position);
            }
        };
    }


    private void requestJoinCorpInviteMe(final int position) {
        IBOSApi.corpJoinapply(mView.getViewContext(), mInviteMeList.get(position).getCorpid(), "", 1, 0, new RespListener<Integer>() {
            @Override
            public void onResponse(int errCode, Integer integer) {
                // The waiting dialog opened on click is closed whatever the result. On success,
                // status 1 selects the "joined" label, but nothing changes if the view has
                // detached.
                if (mView != null) {
                    mView.dismissOpDialog();
                }
                if (errCode == IBOSConst.CODE_SUCCESS) {
                    if (mView != null) {
                        mInviteMeList.get(position).setStatus(1);
                        EventBus.getDefault().post(new CorpJoinInviteMeEvent(position));
                        mView.joinCorpSuccess(mInviteMeList.get(position));
                    }
                }
            }
        });
    }


}
