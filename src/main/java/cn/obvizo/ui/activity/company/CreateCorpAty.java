/*
 * Lets the user create an enterprise from a full name and a short name, then hands the new
 * enterprise to the invite screen. onCreate inflates the layout, binds the two inputs and sets up
 * the toolbar: the right button runs verifyCreateCorp, and typing in the full-name field copies
 * its text into the short-name field. verifyCreateCorp rejects empty input with a toast, then
 * sends at most one create request at a time, guarded by the isClick flag. On a successful,
 * non-empty reply it passes the enterprise to CorpService, opens InviteForCreatedAty with the
 * token and a CorpInfo, broadcasts action_create_corp and closes itself.
 */
package cn.obvizo.ui.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.bo.CorpCreateVo;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.service.CorpService;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.util.InputWindowUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;
import cn.obvizo.util.ValidateException;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 创建企业Activity
 */
public class CreateCorpAty extends BaseAty {
    @Bind(R.id.edtCnName)
    EditText mEtShortName;
    @Bind(R.id.edtCnLongName)
    EditText mEtLongName;
    // 防止重复创建企业
    private AtomicBoolean isClick = new AtomicBoolean(false);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_create_corp);
        // Binding must come after setContentView, because the binder looks the two EditTexts up in
        // the inflated layout.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        getToolbarBuilder()
                .showLeft(true).withLeft(getString(R.string.cancel))
                .withBack(false)
                .showRight(true).withRight(getString(R.string.enterprise_create_btn))
                .withTitle(getString(R.string.organization_create)).show();
        setOnClickRight(new ToolbarBuilder.OnClickRight() {
            @Override
            public void onClickRight() {
                verifyCreateCorp();
            }
        });

        //企业简称跟随企业全称同步
        mEtLongName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change to the full name overwrites the short name. A short name the user
                // edited by hand is replaced the next time the full name changes.
                mEtShortName.setText(mEtLongName.getText());
            }
        });
    }

    /**
     * 验证用户输入
     */
    private void verifyCreateCorp() {
        final String longName = mEtLongName.getText().toString();
        final String name = mEtShortName.getText().toString();

        try {
            // The full name is checked first, so if both fields are empty only the full-name
            // message is shown, and nothing is sent.
            ValidateException.validateEmptyString(longName, getString(R.string.corpname_error_longnale_tip));
            ValidateException.validateEmptyString(name, getString(R.string.corpname_error_tip));
        } catch (ValidateException e) {
            Tools.openToastShort(mContext, e.getMessage());
            return;
        }
        // The flag is set before the request and cleared when any response arrives, success or
        // not. Taps made while a request is pending are ignored, and a retry is possible after a
        // failure.
        if (!isClick.get()) {
            isClick.set(true);//防止重复点击
            showOpDialog(mContext, getString(R.string.doing), false);
            IBOSApi.corpCreate(mContext, name, longName, "", "", new RespListener<CorpCreateVo>() {
                @Override
                public void onResponse(int responseCode, CorpCreateVo tokenCorp) {
                    dismissOpDialog();
                    isClick.set(false);
                    if (responseCode == IBOSConst.CODE_SUCCESS) {
                        // A success code with an empty body only closes the dialog: no screen
                        // change, no broadcast, and this activity stays open.
                        if (ObjectUtil.isNotEmpty(tokenCorp)) {
                            //更新企业token到数据库
                            CorpService.createCorp(tokenCorp.getCorpid(), name, longName, tokenCorp.getCorptoken(), tokenCorp.getExpirysin(), IBOSApp.user.uid);
                            // This CorpInfo carries only id, both names, token and uid. It is what
                            // the invite screen shows until its own server request replaces it.
                            CorpInfo corp = new CorpInfo();
                            corp.setCorpid(tokenCorp.getCorpid());
                            corp.setShortname(name);
                            corp.setName(longName);
                            corp.setCorptoken(tokenCorp.getCorptoken());
                            corp.setUid(IBOSApp.user.uid);
                            bundle = new Bundle();
                            bundle.putString("corpToken", tokenCorp.getCorptoken());
                            bundle.putSerializable("corp", corp);
                            Tools.changeActivity(mContext, InviteForCreatedAty.class, bundle);
                            // 发送广播，创建新的企业
                            Intent sentAction = new Intent("action_create_corp");
                            sentAction.putExtra("corp", tokenCorp);
                            sendBroadcast(sentAction);
                            // Finishing after starting the invite screen takes this form off the
                            // back stack, so going back from the invite screen does not return
                            // here.
                            CreateCorpAty.this.finish();
                        }

                    } else {
                        Tools.openToastShort(mContext, getString(R.string.enterprise_error));
                    }

                }
            });
        }

    }

    /**
     * 点击返回键关闭键盘
     */
    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the default back handling closes the activity.
        InputWindowUtil.setInputMethodHide(this);
        super.onBackPressed();
    }

}
