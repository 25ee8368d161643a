/*
 * Feedback screen contract with one method, which shows the commit dialog.
 */
package cn.obvizo.ui.mvp.view;

import cn.obvizo.library.base.IBaseView;

/**
 * 反馈模块View接口
 */
public interface IFeedbackView extends IBaseView {


    void showCommitDialog();
}
