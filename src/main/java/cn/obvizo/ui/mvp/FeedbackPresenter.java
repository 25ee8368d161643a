/*
 * Sends the feedback text to the server; on success it shows a toast and asks the view to show its
 * commit dialog, and on failure it only shows a toast.
 */
package cn.obvizo.ui.mvp;

import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.base.BasePresenter;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.mvp.view.IFeedbackView;
import cn.obvizo.util.Tools;

/**
 * 写反馈意见界面功能抽离
 */
public class FeedbackPresenter extends BasePresenter<IFeedbackView> {
    public static final String COMMIT_SUCCESS = "提交反馈成功";
    public static final String COMMIT_FAIL = "提交失败，请重新提交";

    public void confirmCommit(String content) {//确定提交
        // The content is sent as given; this method does not check for empty text.
        IBOSApi.CommitFeedback(mView.getViewContext(), content,
                new RespListener<Integer>() {

                    @Override
                    public void onResponse(int code, Integer s) {
                        // Only CODE_SUCCESS counts as success; every other code shows the retry
                        // toast.
                        if (code == IBOSConst.CODE_SUCCESS) {
                            Tools.openToastShort(mView.getViewContext(), COMMIT_SUCCESS);
                            mView.showCommitDialog();
                        } else {
                            Tools.openToastShort(mView.getViewContext(), COMMIT_FAIL);
                        }
                    }
                });
    }
}
