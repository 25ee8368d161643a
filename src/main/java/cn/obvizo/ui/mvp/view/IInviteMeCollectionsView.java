package cn.obvizo.ui.mvp.view;

import cn.obvizo.library.base.IBaseView;
import cn.obvizo.library.bo.CorpInfo;

/**
 * 邀请界面列表
 */
public interface IInviteMeCollectionsView extends IBaseView {
    /**
     * position is passed through to the opened company page.
     */
    void navigateToInviteMeCorp(CorpInfo corpInfo, int position);

    void joinCorpSuccess(CorpInfo result);
}
