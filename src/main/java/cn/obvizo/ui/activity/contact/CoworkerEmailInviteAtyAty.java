/*
 * Lets the user enter up to four email addresses and sends them together as one invitation
 * request. onCreate binds the fields, sets up the toolbar, reads the CorpInfo passed under "corp",
 * and makes the toolbar's right button call sendEmail. sendEmail checks the fields in order and
 * stops at the first bad address with a toast. It then joins the accepted addresses with
 * semicolons and posts them along with the corp token.
 */
package cn.obvizo.ui.activity.contact;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;
import cn.obvizo.util.VerifyUtil;

import java.util.ArrayList;
import java.util.List;

public class CoworkerEmailInviteAtyAty extends BaseAty {
    /**
     * Read from the "corp" extra, and it stays null when the intent has no extras. Its corp token
     * is sent with every invite.
     */
    private CorpInfo corp;
    @Bind(R.id.edtInviteEmail)
    EditText edtInviteEmail;

    @Bind(R.id.edtInviteEmail1)
    EditText edtInviteEmail1;
    @Bind(R.id.edtInviteEmail2)
    EditText edtInviteEmail2;
    @Bind(R.id.edtInviteEmail3)
    EditText edtInviteEmail3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coworker_email_invite);
        ButterKnife.bind(this);
        setTitleCustomer(true, true, "取消", "手机或邮箱邀请", "发送", false);
        getIntentData();
        initView();
        bindEvent();

    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            corp = (CorpInfo) bundle.getSerializable("corp");
    }

    private void initView() {

    }

    private void bindEvent() {
        // The right toolbar button is the only trigger for sending.
        setOnClickRight(new ToolbarBuilder.OnClickRight() {

            @Override
            public void onClickRight() {
                sendEmail();
            }
        });
    }

    private void sendEmail() {
        String email = edtInviteEmail.getText().toString();
        String email1 = edtInviteEmail1.getText().toString();
        String email2 = edtInviteEmail2.getText().toString();
        String email3 = edtInviteEmail3.getText().toString();

        List<String> emails = new ArrayList<String>();
        // Only a field that passes ObjectUtil.isNotEmpty is checked and collected, so gaps are
        // allowed. For example, filling only the second and fourth fields yields two addresses. A
        // failing address stops the whole send, and the toast names its position.
        if (ObjectUtil.isNotEmpty(email)) {
            if (VerifyUtil.checkEmail(email)) {
                emails.add(email);
            } else {
                Tools.openToastLong(getApplicationContext(), "第一个邮箱格式错误");
                return;
            }
        }
        if (ObjectUtil.isNotEmpty(email1)) {
            if (VerifyUtil.checkEmail(email1))
                emails.add(email1);
            else {
                Tools.openToastLong(getApplicationContext(), "第二个邮箱格式错误");
                return;
            }
        }

        if (ObjectUtil.isNotEmpty(email2)) {
            if (VerifyUtil.checkEmail(email2))
                emails.add(email2);
            else {
                Tools.openToastLong(getApplicationContext(), "第三个邮箱格式错误");
                return;
            }
        }

        if (ObjectUtil.isNotEmpty(email3)) {
            if (VerifyUtil.checkEmail(email3))
                emails.add(email3);
            else {
                Tools.openToastLong(getApplicationContext(), "第四个邮箱格式错误");
                return;
            }
        }

        // If no field passes, nothing is sent.
        if (emails.isEmpty()) {
            Tools.openToastLong(getApplicationContext(), "请至少填写一个邮箱");
            return;
        }
        String[] emailReciver = new String[emails.size()];
        for (int i = 0; i < emails.size(); i++) {
            emailReciver[i] = emails.get(i);
        }
        // 以分号拼接所有邮箱地址
        String emailsJoined = "";
        for (int i = 0; i < emails.size(); i++) {
            emailsJoined += emails.get(i);
            if (i != emails.size() - 1)
                emailsJoined += ";";
        }

        // Fields are sent exactly as typed, without trimming. Success gives no further feedback on
        // screen, while failure shows a toast with the response code appended.
        IBOSApi.pushEmailInvite(CoworkerEmailInviteAtyAty.this, emailsJoined, corp.getCorptoken(),  new RespListener<String>(){

            @Override
            public void onResponse(int responseCode, String t) {
                if (responseCode == IBOSConst.CODE_SUCCESS) {

                } else {
                    Tools.openToastLong(CoworkerEmailInviteAtyAty.this, "发送邮件失败" + responseCode);
                }
            }
        });

    }

}
