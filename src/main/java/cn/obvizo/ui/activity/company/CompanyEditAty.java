/*
 * Edits one company attribute: the short name, the full name, or the domain code. The "type" extra
 * from the launching intent picks which one. onCreate binds the views, reads the CorpInfo and the
 * type, then sets the title, label, input limits and starting text for that type. The toolbar's
 * right button calls verify, which checks the input and calls upDate either at once or, for the
 * code, after a confirm dialog. upDate sends the change and, on success, returns the new value to
 * the caller under a result code chosen by type, then finishes.
 */
package cn.obvizo.ui.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述:修改组织简称，组织名称，专属域名
 */
public class CompanyEditAty extends BaseAty {

    @Bind(R.id.editCorp)
    EditText editCorp;
    @Bind(R.id.tvCorp)
    TextView tvCorp;
    @Bind(R.id.txtCode)
    TextView txtCode;
    @Bind(R.id.tv_domain_name)
    TextView tv_domain_name;
    /**
     * type chooses the branch in initView, and the same string is the request parameter key and
     * the result extra key; text is the label and edit is the starting value.
     */
    private String type, text, edit;
    private CorpInfo corp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_corp_edit);
        // Binding must come after setContentView so the ids resolve. initView needs both the bound
        // views and the corp and type that getBundle reads.
        ButterKnife.bind(this);
        getBundle();
        initView();
    }

    private void getBundle() {
        Bundle mBundle = getIntent().getExtras();
        // With no extras, corp and type stay null.
        if (ObjectUtil.isNotEmpty(mBundle)) {
            corp = (CorpInfo) mBundle.getSerializable("corp");
            type = mBundle.getString("type");
        }
    }


    private void initView() {
        if (type.equals("shortname")) {
            setTitleCustomer(true, true, "", "更改组织简称", corp.getShortname(), "保存", 0);
            text = getString(R.string.organizationname_short);
            edit = corp.getShortname();
            // Short names are capped at 15 characters; full names are capped at 30 in the next
            // branch.
            InputFilter[] filters = {new InputFilter.LengthFilter(15)};
            editCorp.setFilters(filters);
            txtCode.setVisibility(View.GONE);
        } else if (type.equals("name")) {
            setTitleCustomer(true, true, "", "更改组织名称", corp.getShortname(), "保存", 0);
            text = getString(R.string.organizationname_long);
            edit = corp.getName();
            InputFilter[] filters = {new InputFilter.LengthFilter(30)};
            editCorp.setFilters(filters);
            txtCode.setVisibility(View.GONE);
        } else if (type.equals("code")) {
            setTitleCustomer(true, true, "", "专属域名", corp.getShortname(), "保存", 0);
            text = getString(R.string.exclusive_domain_name);
            edit = corp.getCode();
            txtCode.setVisibility(View.VISIBLE);
            tv_domain_name.setVisibility(View.VISIBLE);
            tvCorp.setVisibility(View.GONE);
            // Only ASCII letters and digits can be typed into the code field. Its length is not
            // filtered here; verify checks it.
            String digits = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
            editCorp.setKeyListener(DigitsKeyListener.getInstance(digits));
            editCorp.setHint("设置你的专属域名");
        }
        setOnClickRight(new ToolbarBuilder.OnClickRight() {
            @Override
            public void onClickRight() {
                verify();
            }
        });
        tvCorp.setText(text);
        editCorp.setText(edit);
        // Moves the cursor to the end of the prefilled text.
        Selection.setSelection(editCorp.getText(), editCorp.length());

    }

    /**
     * 选择对话框
     */
    private void showSelectDialog() {
        AlertDialog aDialog = new AlertDialog(this).builder();
        aDialog.setTitle("设置专属域名");
        // The prompt warns that the domain cannot be changed later and shows the entered code with
        // a fixed suffix appended.
        aDialog.setMsg("设置完便不能修改了，确定专属域名为：" + editCorp.getText().toString() + ".office.example吗？");
        aDialog.setCanceledOnTouchOutside(true);
        aDialog.setNegativeButton("", null);
        aDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upDate();
            }
        });
        aDialog.show();
    }


    /**
     * Empty input shows a toast for every type. For a code, a length outside 4 to 20 is rejected;
     * for example, "abc" (3) fails. A valid code opens the confirm dialog and is sent only when
     * the user confirms. Other types go straight to upDate.
     */
    private void verify() {
        String code = editCorp.getText().toString();
        if (TextUtils.isEmpty(code)) {
            Tools.openToastShort(mContext, R.string.corp_update_error_tip);
            return;
        } else if (type.equals("code") && (code.length() > 20 || code.length() < 4)) {
            Tools.openToastShort(mContext, R.string.domain_name_tip);
            return;
        } else if (type.equals("code")) {
            showSelectDialog();
            return;
        }
        upDate();

    }

    private void upDate() {
        Tools.showOpDialog(this, "更新中...", false);
        String msg= editCorp.getText().toString();
        Map<String, String> params = new HashMap<>();
        // The request carries one entry keyed by type, e.g. {"name": entered text}.
        params.put(type, msg);
            IBOSApi.corpUpdate(mContext, this.corp.getCorptoken(), params, new RespListener<String>() {

            @Override
            public void onResponse(int result, String msg) {
                Tools.dismissOpDialog();
                if (result == IBOSConst.CODE_SUCCESS) {
                    Intent intent = new Intent(CompanyEditAty.this, CompanyMessage.class);
                    Bundle change = new Bundle();
                    // The value is read from the field again when the response arrives, because
                    // the callback's msg parameter hides the local msg.
                    change.putString(type, editCorp.getText().toString());
                    intent.putExtras(change);
                    if (type.equals("shortname")) {
                        // Codes 65, 66 and 67 let the caller tell which field changed, and it
                        // reads the value under the extra named by type.
                        setResult(65, intent);
                    } else if (type.equals("name")) {
                        setResult(66, intent);
                    } else if (type.equals("code")) {
                        setResult(67, intent);
                    }
                    CompanyEditAty.this.finish();
                } else {
                    // On failure the screen stays open with the input kept, so saving can be tried
                    // again.
                    Tools.openToastLong(mContext, "保存失败");
                }
            }
        });
    }


}
