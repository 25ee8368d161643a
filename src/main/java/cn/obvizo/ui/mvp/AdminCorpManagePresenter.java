/*
 * Presenter for an organization screen shown to an ordinary (non-super) administrator. It reuses
 * the base admin list and data loading. It relabels the exit action, hides three setting rows, and
 * lists only the administrators.
 */
package cn.obvizo.ui.mvp;

import cn.obvizo.R;
import cn.obvizo.library.bo.CorpAdmin;
import cn.obvizo.library.bo.CorpInfo;

import java.util.List;

/**
 * 普通管理员管理组织presenter
 */
public class AdminCorpManagePresenter extends BaseAdminCorpPresenter {

    public AdminCorpManagePresenter(CorpInfo corpInfo) {
        super(corpInfo);
    }

    @Override
    public void initPreferenceView(CorpInfo corpInfo) {
        super.initPreferenceView(corpInfo);
        // Runs after the base setup, so these view changes apply on top of the common organization
        // view and the cached admin list.
        mView.showExitText("退出组织");
        mView.hideViewByIds(R.id.ll_transform);
        mView.hideViewByIds(R.id.rl_connect_thirdbinding);
        mView.hideViewByIds(R.id.s_thirdbindingspace);
    }

    @Override
    public List<CorpAdmin> getAdminList() {
        return adminList;
    }

    @Override
    public void showExitCorpDialog() {
        mView.showExitDialog("退出组织", "是否退出该组织");
    }

    @Override
    public int getItemCount() {
        // Counts only the admins, so the base view-type logic never reaches its trailing add and
        // delete positions for this role.
        return adminList.size();
    }
}
