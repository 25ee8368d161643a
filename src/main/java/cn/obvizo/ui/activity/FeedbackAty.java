/*
 * Collects free-text feedback and hands it to a FeedbackPresenter when the toolbar's right button
 * is tapped. Empty or whitespace-only input is refused with a toast before the presenter is
 * called. The presenter answers through showCommitDialog, whose confirm button clears the input.
 */
package cn.obvizo.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.ui.mvp.FeedbackPresenter;
import cn.obvizo.ui.mvp.view.IFeedbackView;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;

/**
 * 意见反馈界面
 */
public class FeedbackAty extends SwipeBackAty  implements IFeedbackView {

    public static final String EMPTY_STRING = "";
    public static final String COMMIT = "提交";
    public static final String CONFIRM = "确定";
    public static final String PROMPT_MESSAGE = "你还没有输入内容";
    public static final String SUGGEST = "建议：";

    /**反馈内容 **/
    @Bind(R.id.ed_feedback_content)
    EditText ed_feedback_content;

    FeedbackPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_feedback);
        ButterKnife.bind(this);
        initViwe();
    }

    private void initViwe() {
        setTitleCustomer(true, true, EMPTY_STRING, getString(R.string.about_feedback), COMMIT, true);
        // 右边按钮点击事件
        setOnClickRight(new ToolbarBuilder.OnClickRight() {
            @Override
            public void onClickRight() {
                // Trimming first makes input of only spaces count as empty. The prefix is added
                // after the check, so it cannot make empty input pass.
                String content = ed_feedback_content.getText().toString().trim();
                if (TextUtils.isEmpty(content)){
                    Tools.openToastShort(mContext, PROMPT_MESSAGE);
                }
                else {
                    mPresenter.confirmCommit(SUGGEST+content);
                }
            }
        });

        // The presenter is created after the listener is registered. The listener reads mPresenter
        // only when tapped, and by then onCreate has finished and the presenter is set.
        mPresenter = new FeedbackPresenter();
        mPresenter.attach(this);
    }

    /**
     * 显示提交返回对话框
     */
    @Override
    public void showCommitDialog() {
        AlertDialog aDialog = new AlertDialog(this).builder();
        aDialog.setTitle(getString(R.string.about_feedback));
        aDialog.setMsg(getString(R.string.about_feedback_dialog_msg));
        aDialog.setCanceledOnTouchOutside(false);
        aDialog.setPositiveButton(CONFIRM, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the text is cleared, a further tap on submit finds an empty field and
                // shows the prompt instead of sending the feedback again.
                ed_feedback_content.setText(EMPTY_STRING);
            }
        });
        aDialog.show();
    }
}
