/*
 * Collects a company name and code, validates them and sends a create request. On success the new
 * company is stored locally, the invite screen opens with the company token, action_create_corp is
 * broadcast and this screen closes. isClick keeps a second request from starting while one is
 * pending.
 */
package cn.obvizo.ui.company;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.CorpCreateVo;
import cn.obvizo.library.service.CorpService;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.util.InputWindowUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.concurrent.atomic.AtomicBoolean;

@ContentView(R.layout.aty_create_corp)
public class CreateCorpAty extends BaseAty {

  @ViewInject(R.id.edtCnName)
  private EditText edtCnName;

  @ViewInject(R.id.edtCnCode)
  private EditText edtCnCode;

  @ViewInject(R.id.btnCnCreate)
  private Button btnCnCreate;

  /** 企业令牌 */
  private String corpToken;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initView();
  }

  // 初始化控件
  private void initView() {
    setTitleCustomer(true, false, getString(R.string.cancel), getString(R.string.enterprise_create), "", false);
  }

  /**
   * Set before the request and cleared in its callback, so taps made while a request is pending
   * are ignored.
   */
  private AtomicBoolean isClick = new AtomicBoolean(false);

  /**
   * 创建企业验证
   */
  private void verifyCreateCorp() {
    // Checks run in order: empty code, then a code shorter than 4 characters (both show the same
    // tip), then an empty name; only the first failure is reported. For example, code "abc" with
    // any name shows enterprise_code_tip.
    final String code = edtCnCode.getText().toString();
    final String name = edtCnName.getText().toString();
    if (TextUtils.isEmpty(code)) {
      Tools.openToastShort(mContext, R.string.enterprise_code_tip);
    }
    else if (code.length() < 4) {
      Tools.openToastShort(mContext, R.string.enterprise_code_tip);
    }
    else if (TextUtils.isEmpty(name)) {
      Tools.openToastShort(mContext, R.string.corpname_error_tip);
    }
    else if (!isClick.get()) {
      isClick.set(true);
      showOpDialog(mContext, getString(R.string.doing));
      IBOSApi.corpCreate(mContext, name, code, "", "", new RespListener<CorpCreateVo>() {
        @Override
        public void onResponse(int responseCode, CorpCreateVo tokenCorp) {
          dismissOpDialog();
          isClick.set(false);
          // Success with an empty body only closes the progress dialog and leaves the screen open.
          if (responseCode == 0) {
            // 创建企业成功
            if (ObjectUtil.isNotEmpty(tokenCorp)) {
              corpToken = tokenCorp.getCorptoken();
              // 将新增的企业保存到数据库中
              CorpService.createCorp(tokenCorp.getCorpid(), name, code, tokenCorp.getCorptoken(), tokenCorp.getExpirysin(),
                  IBOSApp.user.uid);
              bundle = new Bundle();
              bundle.putString("corpToken", corpToken);
              // 跳转
              Tools.changeActivity(mContext, InviteForCreatedAty.class, bundle);
              // 发送广播
              Intent sentAction = new Intent("action_create_corp");
              sendBroadcast(sentAction);
              // 关闭当前界面
              finish();
            }
          }
          else {
            Tools.openToastShort(mContext, getString(R.string.enterprise_error));
          }
        }
      });
    }
  }

  /**
   * 创建按钮事件
   */
  @OnClick(R.id.btnCnCreate)
  public void submitCreateCnAndSearch(View v) {
    switch (v.getId()) {
      case R.id.btnCnCreate: // 创建按钮
        // 验证输入信息
        verifyCreateCorp();
        break;
      default:
        break;
    }
  }

  @Override
  public void onBackPressed() {
    // Hides the keyboard attached to the code field before leaving.
    InputWindowUtil.forceHideInputWindow(mContext, edtCnCode);
    super.onBackPressed();
  }
}
