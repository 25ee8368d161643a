/*
 * Lets the user send a request to join the corp passed in as the "corp" extra, with the message
 * field prefilled by a greeting that uses the user's nickname, or the user name when the nickname
 * is empty. The right title button sends the request. On success the apply is stored through
 * CorpService, an action_join_corp broadcast carries the corp id so an open search list can mark
 * that corp, and a dialog closes the screen once it is confirmed. A failure only shows a toast.
 */
package cn.obvizo.ui.company;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.CorpInfoBase;
import cn.obvizo.library.service.CorpService;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.util.InputWindowUtil;
import cn.obvizo.util.Tools;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.aty_join_corp_apply)
public class JoinCorpApplyAty extends BaseAty {
    
    @ViewInject(R.id.edApplyInfo)
    private EditText edApplyInfo;
    private CorpInfoBase corp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // sendApply reads this corp without a check, so the launching intent must supply it.
        corp = (CorpInfoBase) getIntent().getSerializableExtra("corp");

        setTitleCustomer(true, true, getString(R.string.cancel), getString(R.string.join_apply),
                getString(R.string.send), 0);

		String name = IBOSApp.user.userinfo.userNickname;
		// Falls back to userName, turned into text by the concatenation.
		if(TextUtils.isEmpty(name)) name = IBOSApp.user.userinfo.userName+"";

        edApplyInfo.setText("Hi,我是" + name);

        setOnClickRight(new OnClickRight() {
            @Override
            public void onClickRight() {
                sendApply();
            }
        });

    }

    private void sendApply(){
        InputWindowUtil.forceHideInputWindow(mContext, edApplyInfo);

        showOpDialog(mContext, "操作中");
        // The request sends the text typed in edApplyInfo as its message, with the
        // corp id converted to text.
        IBOSApi.corpJoinapply(mContext, corp.getCorpid()+"",
                edApplyInfo.getText().toString(),0,0,new RespListener<Integer>() {
            @Override
            public void onResponse(int responseCode, Integer t) {
                dismissOpDialog();
                if (responseCode == 0) {
                    // Stored with status 0, the same join status the receiver in EnterpriseAty
                    // writes into its search results.
                    CorpService.saveCorpJoinApply(corp.getCorpid(),corp.getName(),corp.getCode(),
                            corp.getLogo(), IBOSApp.user.uid,0);

                    Intent sentAction = new Intent("action_join_corp");
                    sentAction.putExtra("corpid", corp.getCorpid());
                    sendBroadcast(sentAction);

                    showDoneDialog();
                } else
                    Tools.openToastShort(mContext, "网络错误，操作失败");
            }
        });

    }

    /**
     * Confirming the dialog finishes the activity, which returns the user to the screen that
     * opened it.
     */
    private void showDoneDialog(){
        new AlertDialog(this).builder().setTitle("申请已提交")
                .setMsg(getString(R.string.enterprise_join_done))
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).show();

    }

}
