/*
 * Third-party binding screen contract: title customization, an unbind confirmation dialog,
 * navigation to an unbind page for a CorpInfo, and refreshes of the bound or unbound state.
 */
package cn.obvizo.ui.mvp.view;

import cn.obvizo.library.base.IBaseView;
import cn.obvizo.library.bo.CorpInfo;

/**
 * 第三方配置View接口
 */
public interface IBindAppManagerView extends IBaseView {

    void setTitleCustomer(boolean isShow, boolean isDefaultTitle, String title, String titleLeft, String titleRight, String titleRightIos, int draw);

    void showUnBindConfirmDialog();

    void navigateToUnBindPage(CorpInfo corpInfo);

    void updateBindView();

    void updateUnBindView(boolean isFinish);
}
