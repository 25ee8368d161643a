/*
 * Shared presenter for an organization's management screen. A static factory picks the subclass
 * from the user's role. It shows a locally cached admin list first, then replaces it with the
 * server list, sorted with super admins first and written back to the local store in the
 * background. It also refreshes the pending join-application count into the organization info.
 * Adding admins, removing admins and reloading the organization go through the server. A reload
 * hands the fresh organization back to the view, which switches presenter, so a role change after
 * editing admins picks the matching subclass.
 */
package cn.obvizo.ui.mvp;

import android.view.View;

import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.base.IRecyclerPresenter;
import cn.obvizo.library.bo.CorpAdmin;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.bo.Joinapply;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.library.service.CorpMemberService;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.mvp.view.IManageCompanyView;
import cn.obvizo.ui.widget.provider.AdminProvider;
import cn.obvizo.ui.widget.provider.AdminSuperAddProvider;
import cn.obvizo.ui.widget.provider.AdminSuperProvider;
import cn.obvizo.ui.widget.provider.AdminSuperRemoveProvider;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.TaskExecutor;
import cn.obvizo.util.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 组织基类
 */
public abstract class BaseAdminCorpPresenter extends IRecyclerPresenter<IManageCompanyView> {
    /**
     * Shared by the adapter, the subclasses and the server callbacks. initPreferenceView replaces
     * the instance with the cached list, while later updates clear and refill it in place.
     */
    protected ArrayList<CorpAdmin> adminList = new ArrayList<>();
    /**
     * 审批消息数量
     */
    private int mJoinApplyNum;
    /**
     * Replaced by updateCorp with the freshly loaded organization, keeping the old token. Other
     * requests read the token and id from here.
     */
    protected CorpInfo mCorpInfo;
    /**
     * Last application list returned by the server. The count above is taken from it when it is
     * non-null.
     */
    private List<Joinapply> mJoinApplyList;

    /**
     * View-type keys registered in the constructor and returned by getItemViewType.
     */
    private static final int TYPE_SUPER_ADMIN = 0x001;
    private static final int TYPE_NORMAL_ADMIN = 0x002;
    private static final int TYPE_ADD = 0x003;
    private static final int TYPE_DELETE = 0x004;

    public BaseAdminCorpPresenter(CorpInfo corpInfo) {
        mCorpInfo = corpInfo;

        registViewTemplate(TYPE_SUPER_ADMIN, new AdminSuperProvider());
        registViewTemplate(TYPE_NORMAL_ADMIN, new AdminProvider());
        registViewTemplate(TYPE_ADD, new AdminSuperAddProvider());
        registViewTemplate(TYPE_DELETE, new AdminSuperRemoveProvider());
    }

    /**
     * 工厂方法，根据组织角色创建对应的presenter
     */
    public static BaseAdminCorpPresenter create(CorpInfo corpInfo) {
        BaseAdminCorpPresenter presenter = null;
        // Role 2 gets the super-admin presenter and role 1 the ordinary admin one. Any other role
        // returns null, so callers must handle a null result.
        if (corpInfo.getRole() == 2) {
            //超级管理员
            presenter = new SuperCorpManagePresenter(corpInfo);
        } else if (corpInfo.getRole() == 1) {
            presenter = new AdminCorpManagePresenter(corpInfo);
        }
        return presenter;
    }


    /**
     * 获取组织数据
     */
    public CorpInfo getCorpInfo() {
        return mCorpInfo;
    }

    /**
     * 更新组织
     */
    public void updateCorp() {
        mView.showWaitingDialog(mView.getViewContext());
        IBOSApi.getCorpViewByToken(mView.getViewContext(), mCorpInfo.getCorptoken(), new RespListener<CorpInfo>() {
            @Override
            public void onResponse(int code, CorpInfo corpInfo) {
                if (null != mView) {
                    mView.dismissOpDialog();
                    if (IBOSConst.CODE_SUCCESS == code) {
                        //拉取最新组织后，重新切换presenter
                        corpInfo.setCorptoken(mCorpInfo.getCorptoken());
                        //先更新为最新的组织信息，再切换presenter
                        mCorpInfo = corpInfo;
                        mView.swithPresenter(corpInfo);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        // 更新审批消息数量
        getReviewApplyNum(mCorpInfo.getCorpid());
    }

    /**
     * 初始化视图
     */
    public final void initView() {
        // The common organization view is drawn before the role-specific setup and before the
        // application count request. When that request returns, it redraws the same view with the
        // new count.
        mView.initCommonView(mCorpInfo);
        initPreferenceView(mCorpInfo);

        getReviewApplyNum(mCorpInfo.getCorpid());
    }

    /**
     * 显示退出组织对话框
     */
    public void showExitCorpDialog() {
    }

    /**
     * 退出该组织
     */
    public void exitCorp() {
        IBOSApi.corpQuit(mView.getViewContext(), mCorpInfo.getCorptoken(), new RespListener<Integer>() {
            @Override
            public void onResponse(int responseCode, Integer info) {
                if (null != mView) {
                    if (IBOSConst.CODE_SUCCESS == responseCode) {
                        mView.onExitCorpSuccess(mCorpInfo);
                        //当前组织退出后，删除数据库中存在的成员
                        CorpMemberService.deleteCorpAllMember(mCorpInfo.getCorpid());
                    } else {
                        Tools.openToastShort(mView.getViewContext(), "退出失败，请重试");
                    }
                }
            }
        });
    }

    /**
     * 更新消息数量
     */
    public void getReviewApplyNum(final String corpId) {
        // 只处理当前组织
        if (corpId.equals(mCorpInfo.getCorpid())) {
            // The server is asked only when the given id matches the current organization.
            IBOSApi.getReviewCorpJoinApplys(mView.getViewContext(), mCorpInfo.getCorptoken(), new RespListener<List<Joinapply>>() {
                @Override
                public void onResponse(int responseCode, List<Joinapply> joinapplies) {
                    if (IBOSConst.CODE_SUCCESS == responseCode) {
                        mJoinApplyList = joinapplies;
                        // A null list on success keeps the previous count, which is then written
                        // into mCorpInfo again.
                        if (null != mJoinApplyList) {
                            mJoinApplyNum = mJoinApplyList.size();
                        }
                        mCorpInfo.setNewapply(mJoinApplyNum);
                        if (null != mView) {
                            mView.initCommonView(mCorpInfo);
                        }
                    }
                }
            });
        }
    }


    /**
     * 初始化管理员列表
     */
    public void initPreferenceView(CorpInfo corpInfo) {
        //更新视图
        adminList = CorpMemberService.getCorpAdminMemberList(corpInfo.getCorpid());
        // Shows the local cache immediately. updateData then replaces it when the server answers.
        mView.notifyDataChanged();

        updateData();
    }

    public List<CorpAdmin> getAdminList() {
        return adminList;
    }

    /**
     * 获取管理员列表
     */
    public void updateData() {

        IBOSApi.getadminlist(mView.getViewContext(), mCorpInfo.getCorptoken(), new RespListener<List<CorpAdmin>>() {
            @Override
            public void onResponse(int responseCode, final List<CorpAdmin> list) {
                if (IBOSConst.CODE_SUCCESS == responseCode) {
                    // An empty or null list on success leaves the displayed cached list unchanged
                    // and skips the store update.
                    if (ObjectUtil.isNotEmpty(list)) {
                        adminList.clear();
                        adminList.addAll(list);
                        //超级管理员排序在前
                        Collections.sort(adminList, new Comparator<CorpAdmin>() {
                            @Override
                            public int compare(CorpAdmin lhs, CorpAdmin rhs) {
                                if (lhs.getIsSuperAdmin()) {
                                    return -1;
                                } else if (rhs.getIsSuperAdmin()) {
                                    return 1;
                                }
                                return 0;
                            }

                        });
                        if (mView != null) {
                            mView.notifyDataChanged();
                        }

                        //更新到该组织成员库
                        TaskExecutor.executeTask(new Runnable() {
                            @Override
                            public void run() {
                                CorpMemberService.checkUpdateCorpAdminMember(mCorpInfo.getCorpid(), list);
                            }
                        });
                    }
                } else {
                    if (null != mView) {
                        Tools.openToastShort(mView.getViewContext(), "加载失败，请重试");
                    }
                }
            }
        });
    }

    /**
     * 删除管理员
     */
    public void deleteAdmins(List<Member> memberList) {
        List<String> uids = new ArrayList<>(memberList.size());
        for (Member member : memberList) {
            uids.add(member.getUid());
        }
        deleteAdmin(uids);
    }

    protected void deleteAdmin(List<String> uids) {
        mView.showOpDialog(mView.getViewContext(), "操作中", false);
        // uids.toString() sends the standard List format, for example "[u1, u2]". The same
        // endpoint is called with "0" here and "1" in addMember.
        IBOSApi.setCorpAdmins(mView.getViewContext(), mCorpInfo.getCorptoken(), uids.toString(), "0", new RespListener<Integer>() {
            @Override
            public void onResponse(int responseCode, Integer info) {
                if (mView != null) {
                    mView.dismissOpDialog();
                    if (IBOSConst.CODE_SUCCESS == responseCode) {
                        // Success reloads the whole organization, not just the admin list, which
                        // leads to a presenter switch through updateCorp.
                        updateCorp();
                    } else {
                        Tools.openToastLong(mView.getViewContext(), "删除失败，请重试");
                    }
                }
            }
        });
    }

    /**
     * 添加管理员
     */
    public void addMember(List<Member> memberList) {
        final List<String> uids = new ArrayList<>();
        if (null != memberList && memberList.size() > 0) {
            // The admin list is replaced with only the chosen members before the request. On
            // success updateData reloads the full list from the server; on failure the previous
            // list is put back. A null or empty selection does nothing.
            final List<CorpAdmin> previousList = new ArrayList<>(adminList);
            adminList.clear();
            //转换数据
            for (Member member : memberList) {
                CorpAdmin admin = new CorpAdmin();
                admin.setAvatar(member.getAvatar());
                admin.setCorpid(member.getCorpid());
                admin.setRealname(member.getRealname());
                admin.setUid(member.getUid());
                // The uid list is built in the same pass that adds each chosen member, in the same
                // order.
                uids.add(member.getUid());

                adminList.add(admin);
            }
            mView.showOpDialog(mView.getViewContext(), "操作中", false);
            IBOSApi.setCorpAdmins(mView.getViewContext(), mCorpInfo.getCorptoken(), uids.toString(), "1", new RespListener<Integer>() {
                @Override
                public void onResponse(int responseCode, Integer info) {
                    if (null != mView) {
                        mView.dismissOpDialog();
                        if (IBOSConst.CODE_SUCCESS == responseCode) {
                            updateData();
                        } else {
                            adminList.clear();
                            adminList.addAll(previousList);
                            mView.notifyDataChanged();
                            Tools.openToastLong(mView.getViewContext(), "添加失败，请重试");
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Rows within adminList use the super-admin type at position 0 and the normal type
        // elsewhere. Rows past the list use delete for the last position and add for the
        // second-to-last. Example: with 3 admins and 5 items, positions 0–4 give super, normal,
        // normal, add, delete. Any other trailing position stays normal.
        int type = TYPE_NORMAL_ADMIN;
        if (position < adminList.size()) {
            if (position == 0) {
                type = TYPE_SUPER_ADMIN;
            }
        } else {
            if (position == getItemCount() - 1) {
                type = TYPE_DELETE;
            } else if (position == getItemCount() - 2) {
                type = TYPE_ADD;
            }

        }
        return type;
    }


    /**
     * 监听器，监听管理员
     */
    public View.OnClickListener obtainAdminListener() {
        // The base listener ignores clicks, and the add and remove getters below return null.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
    }

    /**
     * 监听器，监听添加管理员
     */
    public View.OnClickListener obtainAddAdminListener() {
        return null;
    }

    /**
     * 监听器，监听删除按钮
     */
    public View.OnClickListener obtainRemoveAdminListener() {
        return null;
    }
}
