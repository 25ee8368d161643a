/*
 * Lets the user edit one field of a company, either its short name or its full name, chosen by the
 * type extra, and saves it to the server. The type string serves as both the request parameter
 * name and the result extra key. On success the result code is 65 for shortname and 66 for name,
 * an action_corpinfo_modify broadcast is sent, and the screen goes back.
 */
package cn.obvizo.ui.company;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.widget.EditText;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.library.bo.Corpinfo;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

/**
 * 企业的编辑  包括 企业简称，名字 etc...
 */
@ContentView(R.layout.aty_corp_edit)
public class CompanyEditAty extends BaseAty {
    @ViewInject(R.id.tvCorp)
    private TextView tvCorp;
    @ViewInject(R.id.editCorp)
    private EditText  editCorp;
    private Corpinfo  corp;
    /**
     * 企业属性 简称: <code>shortname</code> 名称:<code>name</code>
     */
    private String    type;
    /**
     * Label shown above the input, taken from the string resource for the chosen type.
     */
    private String    text;
    /**
     * Current value of the chosen field, placed in the input as its starting text.
     */
    private String    edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getBundle();
        initData();
    }

    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (ObjectUtil.isNotEmpty(bundle)) {
            corp = (Corpinfo) bundle.getSerializable("corp");
            type = bundle.getString("type");
        }
    }

    private void initData() {
        // Only shortname and name are handled; any other type leaves the title, label and initial
        // text unset.
        if (type.equals("shortname")) {
            setTitleCustomer(true, true, "取消", "更改企业简称", "保存", null);
            text = getString(R.string.corpname_short);
            edit = corp.getShortname();

        } else if (type.equals("name")) {
            setTitleCustomer(true, true, "取消", "更改企业名称", "保存", null);
            text = getString(R.string.corpname_long);
            edit = corp.getName();

        }
        setOnClickRight(new OnClickRight() {

            @Override
            public void onClickRight() {
                upData();
            }
        });
        setOnClickLeft(new OnClickLeft() {

            @Override
            public void onClickLeft() {
                onBackPressed();
            }
        });
        tvCorp.setText(text);
        editCorp.setText(edit);
        // Moves the cursor to the end of the prefilled text.
        Selection.setSelection(editCorp.getText(), editCorp.length());

    }

    /**
     * 更新corpinfo 包括简名与名称
     */
    private void upData() {
        Tools.showLoadingDialog(this, "");
        Map<String, String> params = new HashMap<String, String>();
        // The edited text is sent under the key named by type, so only the chosen field is
        // updated.
        params.put(type, editCorp.getText().toString());

        IBOSApi.corpUpdate(this, corp.getCorptoken(), params, new RespListener<String>() {

            @Override
            public void onResponse(int responseCode, String obj) {
                Tools.closeLoadingDialog();
                if (responseCode == 0) {
                    Intent intent = new Intent(CompanyEditAty.this, CompanyMessage.class);
                    Bundle change = new Bundle();
                    change.putString(type, editCorp.getText().toString());
                    intent.putExtras(change);
                    // The result codes let the caller tell which field changed: 65 for the short
                    // name, 66 for the full name.
                    if (type.equals("shortname")) {
                        setResult(65, intent);
                    } else if (type.equals("name")) {
                        setResult(66, intent);
                    }
                    // The broadcast carries the corp as it was passed in; CompanyContactAty reacts
                    // to this action by refetching the company by token.
                    sendBroadcast(new Intent().putExtra("corp", corp).setAction("action_corpinfo_modify"));
                    onBackPressed();
                } else {
                    Tools.openToastLong(mContext, "保存失败");
                }
            }
        });
    }
}
