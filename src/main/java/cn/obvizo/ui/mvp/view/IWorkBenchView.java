/*
 * Workbench contract: navigation to cards, files, settings, company join or create, the gateway,
 * and binding pages for a CorpInfo, plus full or single-position data refreshes.
 */
package cn.obvizo.ui.mvp.view;

import cn.obvizo.library.base.IBaseView;
import cn.obvizo.library.bo.CorpInfo;

/**
 * 工作台界面UI接口
 */
public interface IWorkBenchView extends IBaseView {
    void navigateToCard();

    void navigateToFile();

    void navigateToSetting();

    void navigateToJoinOrCreateCorp();

    void navigateToThirdBindingPage(CorpInfo mCorpInfo);

    void notifyDataChange();

    void navigateToGateway();

    /**
     * The applicationConfig int is passed along with the CorpInfo, as in navigateToConnectBinding.
     */
    void navigateToBinding(CorpInfo mCorpInfo,int applicationConfig);

    void navigateToConnectBinding(CorpInfo mCorpInfo,int applicationConfig);

    void notifyDataChange(int position);
}
