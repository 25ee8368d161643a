/*
 * Lets the user type up to four email addresses, checks each filled one, and sends them as a
 * single invite request for the company passed in by the caller. The title bar's left button hides
 * the keyboard and leaves, and the right button runs the check and the send. getIntentData must
 * run before any send, since the request reads the company token from corp.
 */
package cn.obvizo.ui.contact;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.library.bo.Corpinfo;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;
import cn.obvizo.util.VerifyUtil;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/***
 * 手机或邮箱邀请
 *
 */

@ContentView(R.layout.coworker_email_invite)
public class CoworkerEmailInviteAtyAty extends BaseAty {

    @ViewInject(R.id.edtInviteEmail)
    private EditText edtInviteEmail;
    @ViewInject(R.id.edtInviteEmail1)
    private EditText edtInviteEmail1;
    @ViewInject(R.id.edtInviteEmail2)
    private EditText edtInviteEmail2;
    @ViewInject(R.id.edtInviteEmail3)
    private EditText edtInviteEmail3;

    /**
     * Set from the "corp" extra; it stays null when the intent carries no extras.
     */
    private Corpinfo corp;// 企业信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleCustomer(true, true, "取消", "手机或邮箱邀请", "发送", null);

        getIntentData();
        initView();
        bindEvent();
    }

    private void getIntentData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            corp = (Corpinfo) bundle.getSerializable("corp");
        }
    }

    private void initView() {

    }

    private void bindEvent() {


        setOnClickLeft(new OnClickLeft() {

            @Override
            public void onClickLeft() {
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard with the focused view's window token before going back.
                im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                onBackPressed();
            }
        });

        setOnClickRight(new OnClickRight() {

            @Override
            public void onClickRight() {
                sendEmail();
            }
        });
    }

    /**
     * 校验填写的邮箱并发送邀请
     */
    private void sendEmail() {

        // Each field's text is taken as typed, without trimming.
        String email1 = edtInviteEmail.getText().toString();
        String email2 = edtInviteEmail1.getText().toString();
        String email3 = edtInviteEmail2.getText().toString();
        String email4 = edtInviteEmail3.getText().toString();

        List<String> emails = new ArrayList<String>();

        // Fields are checked in order, and an empty field is skipped. The first filled field that
        // fails the format check shows a toast naming its position and stops the send, so nothing
        // is sent even if the other fields are valid.
        if (ObjectUtil.isNotEmpty(email1)) {
            if (VerifyUtil.checkEmail(email1)) {
                emails.add(email1);
            } else {
                Tools.openToastLong(getApplicationContext(), "第一个邮箱格式错误");
                return;
            }
        }

        if (ObjectUtil.isNotEmpty(email2)) {
            if (VerifyUtil.checkEmail(email2)) {
                emails.add(email2);
            } else {
                Tools.openToastLong(getApplicationContext(), "第二个邮箱格式错误");
                return;
            }
        }

        if (ObjectUtil.isNotEmpty(email3)) {
            if (VerifyUtil.checkEmail(email3)) {
                emails.add(email3);
            } else {
                Tools.openToastLong(getApplicationContext(), "第三个邮箱格式错误");
                return;
            }
        }

        if (ObjectUtil.isNotEmpty(email4)) {
            if (VerifyUtil.checkEmail(email4)) {
                emails.add(email4);
            } else {
                Tools.openToastLong(getApplicationContext(), "第四个邮箱格式错误");
                return;
            }
        }


        // The list is empty here only when all four fields were empty.
        if (emails.isEmpty()) {
            Tools.openToastLong(getApplicationContext(), "请填写邮箱");
            return;
        }

        String[] emailReciver = new String[emails.size()];

        for (int i = 0; emails.size() > i; i++) {
            emailReciver[i] = emails.get(i);
        }

        String emailContent = "";

        for (int i = 0; emails.size() > i; i++) {
            emailContent = emailContent + emails.get(i);
            if (i != emails.size() - 1) {
                emailContent = emailContent + ";";
            }
        }

        // Only a non-zero code gets a toast, which includes the code. Success shows nothing and
        // the screen stays open.
        IBOSApi.pushEmailInvite(this, emailContent, corp.getCorptoken(), new RespListener<String>() {
            @Override
            public void onResponse(int responseCode, String email) {
                if (responseCode != 0) {
                    Tools.openToastLong(CoworkerEmailInviteAtyAty.this, "发送邮件失败" + responseCode);
                }
            }

        });
    }
}
