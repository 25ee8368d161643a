/*
 * Drives the organization management screen for a super administrator on top of
 * BaseAdminCorpPresenter. It reveals extra preference rows and sets the exit label for deleting
 * the organization. It serves adminList as the adapter data plus two extra rows. It also supplies
 * listeners that open the remove-admin and add-admin screens. exitCorp calls the corp delete API
 * and, on success, informs the view and clears the stored members of that organization.
 */
package cn.obvizo.ui.mvp;

import android.view.View;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.bo.CorpAdmin;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.library.event.SelectType;
import cn.obvizo.library.service.CorpMemberService;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.ManageDepartAndMemberAty;
import cn.obvizo.ui.activity.RemoveAdminAty;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class SuperCorpManagePresenter extends BaseAdminCorpPresenter {
    private int position;

    public SuperCorpManagePresenter(CorpInfo corpInfo) {
        super(corpInfo);
    }


    /**
     * 显示偏好设置条目
     *
     * @param corpInfo
     */
    @Override
    public void initPreferenceView(CorpInfo corpInfo) {
        super.initPreferenceView(corpInfo);
        mView.showExitText("注销组织");
        mView.showViewByIds(R.id.ll_transform);
        mView.showViewByIds(R.id.rl_connect_thirdbinding);
        mView.showViewByIds(R.id.s_thirdbindingspace);
    }


    @Override
    public List<CorpAdmin> getAdminList() {
        return adminList;
    }

    @Override
    public void showExitCorpDialog() {
        mView.showExitDialog("注销组织", "是否注销该组织");
    }


    /**
     * Stores the chosen index in the position field and asks for confirmation. Confirming sends a
     * one-item uid list for that admin to deleteAdmin.
     */
    private void deieteAdminDialog(int position) {
        this.position=position;
        final String name = adminList.get(position).getRealname();
        AlertDialog aDialog = new AlertDialog(mView.getViewContext()).builder();
        aDialog.setTitle("移除管理员");
        aDialog.setMsg(String.format("是否移除%s", name));
        aDialog.setCanceledOnTouchOutside(true);
        aDialog.setNegativeButton("", null);
        aDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> uids = new ArrayList<String>();
                uids.add(adminList.get(position).getUid());
                deleteAdmin(uids);
            }
        });
        aDialog.show();
    }


    @Override
    public int getItemCount() {
        // Two rows beyond the admins, so 3 admins give 5 items.
        return adminList.size() + 2;
    }


    @Override
    public View.OnClickListener obtainRemoveAdminListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works on a copy, so removing index 0 leaves adminList intact. adminList needs at
                // least one entry, or remove(0) throws.
                ArrayList<CorpAdmin> list = new ArrayList<>();
                list.addAll(adminList);
                list.remove(0);//第一个是超级管理员，移除他
                mView.getViewContext().startActivity(RemoveAdminAty.obtainRemoveAdminIntent(mView.getViewContext(), list));
            }
        };
    }

    /**
     * 注销组织
     */
    @Override
    public void exitCorp() {
        IBOSApi.corpDelete(mView.getViewContext(), mCorpInfo.getCorptoken(), null, null, new RespListener<String>() {
            @Override
            public void onResponse(int resultCode, String r) {
                // mView is checked because this callback runs only when the response comes back,
                // and it must not touch a missing view.
                if (mView != null) {
                    if (resultCode == IBOSConst.CODE_SUCCESS) {
                        // The view is told of success before the organization's locally stored
                        // members are deleted.
                        mView.onExitCorpSuccess(mCorpInfo);
                        CorpMemberService.deleteCorpAllMember(mCorpInfo.getCorpid());
                    } else {
                        Tools.openToastShort(mView.getViewContext(), "退出失败，请重试");
                    }
                }
            }
        });
    }

    /**
     * 获取添加管理员的点击监听
     *
     * @return
     */
    @Override
    public View.OnClickListener obtainAddAdminListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Current admins are registered as base members in the shared SelectedMemberHelper
                // before the selection screen starts, so that state is in place when it opens.
                List<Member> basicList = new ArrayList<>();
                for (CorpAdmin admin : adminList) {
                    basicList.add(Member.obtainMember(admin));
                }
                SelectedMemberHelper.getInstance().addBaseMembers(basicList);
                mView.getViewContext().startActivity(ManageDepartAndMemberAty.obtainDepartAndMemberSelectIntent(mView.getViewContext(), mCorpInfo, null, SelectType.MULTI_FOR_ADD_ADMIN));
            }
        };
    }
}
