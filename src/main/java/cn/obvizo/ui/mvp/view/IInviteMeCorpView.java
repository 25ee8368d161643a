/*
 * Invitation company page contract: initialise it from a CorpInfo and content text, and report a
 * successful join.
 */
package cn.obvizo.ui.mvp.view;

import cn.obvizo.library.base.IBaseView;
import cn.obvizo.library.bo.CorpInfo;

public interface IInviteMeCorpView extends IBaseView {
    void initView(CorpInfo result, String content);

    void joinCorpSuccess(CorpInfo result);
}
