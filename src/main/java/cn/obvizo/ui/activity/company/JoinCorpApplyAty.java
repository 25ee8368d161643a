/*
 * Sends a request to join an existing enterprise along with a short message the user can edit.
 * Callers build the intent with getJoinCorpApplyIntent, which carries the enterprise and a list
 * position. onCreate reads both back, pre-fills the message with a greeting that uses the user's
 * name, and makes the toolbar's right button call sendApply. On success sendApply records the
 * application through CorpService, posts an ApplyJionCropEvent with the position, broadcasts
 * action_join_corp with the corpid, and shows a dialog whose only button closes the screen. On
 * failure it shows a network-error toast and the screen stays open.
 */
package cn.obvizo.ui.activity.company;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.bo.CorpInfoBase;
import cn.obvizo.library.event.ApplyJionCropEvent;
import cn.obvizo.library.service.CorpService;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.util.InputWindowUtil;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;

import io.rong.eventbus.EventBus;

/**
 * 申请加入企业message
 */
public class JoinCorpApplyAty extends BaseAty {
    @Bind(R.id.edApplyInfo)
    EditText edApplyInfo;

    /**
     * 申请的企业信息
     */
    private CorpInfoBase mCrop;
    private int mPosition;


    /**
     * The keys "position" and "corp" are the ones initData reads back, so changing one side
     * requires changing the other.
     */
    public static Intent getJoinCorpApplyIntent(Context context, int position, CorpInfoBase corpInfoBase) {
        Intent intent = new Intent(context, JoinCorpApplyAty.class);
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putSerializable("corp", corpInfoBase);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_join_corp_apply);
        ButterKnife.bind(this);
        initData();
        initView();

    }

    private void initData() {
        // An intent without a position gives -1, and that value is still sent in the
        // ApplyJionCropEvent.
        mPosition = getIntent().getIntExtra("position", -1);
        mCrop = (CorpInfoBase) getIntent().getSerializableExtra("corp");
    }

    private void initView() {
        setTitleCustomer(true, true, "", getString(R.string.join_apply), getString(R.string.send), 0);
        // The nickname is preferred. The login name is used when the nickname is null or empty.
        String name = IBOSApp.user.userinfo.userNickname;
        if (TextUtils.isEmpty(name)) {
            name = "" + IBOSApp.user.userinfo.userName;
        }
        // For a user whose name is "u01" the box starts with "Hi,我是u01", and the user may edit it
        // before sending.
        edApplyInfo.setText("Hi,我是" + name);
        setOnClickRight(new ToolbarBuilder.OnClickRight() {
            @Override
            public void onClickRight() {
                sendApply();
            }
        });
    }

    /**
     * 发送加入企业申请
     */
    private void sendApply() {

        // The keyboard is hidden before the modal progress dialog appears.
        InputWindowUtil.forceHideInputWindow(mContext, edApplyInfo);// 立即关闭输入法
        showOpDialog(mContext, "操作中", false);
        // The numeric corpid is turned into a string by concatenation. The current text of the
        // input is sent as the apply message.
        IBOSApi.corpJoinapply(mContext, mCrop.getCorpid() + "", edApplyInfo.getText().toString(), 0, 0, new RespListener<Integer>() {
            @Override
            public void onResponse(int responseCode, Integer t) {
                dismissOpDialog();
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    CorpService.saveCorpJoinApply(mCrop.getCorpid(), mCrop.getName(), mCrop.getCode(), mCrop.getLogo(), IBOSApp.user.uid, 0);
                    // The position taken from the intent goes back in the event, so a listener can
                    // find which list entry to update.
                    EventBus.getDefault().post(new ApplyJionCropEvent(mPosition));
                    // 发送广播，申请加入企业状态发生改变
                    Intent sentAction = new Intent("action_join_corp");
                    sentAction.putExtra("corpid", mCrop.getCorpid());
                    sendBroadcast(sentAction);
                    // The done dialog comes last, after the local record, the event and the
                    // broadcast have already been sent.
                    showDoneDialog();
                } else {
                    Tools.openToastShort(mContext, "网络错误，操作失败");
                }
            }
        });
    }

    /**
     * 申请完成提示对话框
     */
    private void showDoneDialog() {
        // The dialog is not cancelable, so the back key cannot dismiss it. Only "确定" closes it,
        // and that button finishes the activity.
        new AlertDialog(this).builder().setTitle("申请已提交")
                .setMsg(getString(R.string.enterprise_join_done))
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setCancelable(false).show();
    }

}
