/*
 * Shows details for one module taken from the launching intent: its logo, its description and two
 * check boxes. onCreate binds the views, reads the module through getIntentData and then uses it
 * to set the title and fill the views. If no module could be read, the screen closes before any of
 * this runs.
 */
package cn.obvizo.ui.activity.chat;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

/***
 * 类描述 ： 外部应用信息详细界面
 */
public class CustomerChatDetailAty extends BaseAty {
    @Bind(R.id.imgAPPLogo)
    ImageView imgAPPLogo;
    @Bind(R.id.txtCustomerDesc)
    TextView appDesc;
    @Bind(R.id.btnReceiverMsg)
    CheckBox btnReciverMsg;
    @Bind(R.id.btnNotify)
    CheckBox btnNotify;

    /**
     * Set only by getIntentData; onCreate guarantees it is non-null before setTitleCustomer or
     * initData use it.
     */
    cn.obvizo.library.db.entities.Module module;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.aty_customer_details);
        ButterKnife.bind(this);
        // getIntentData may call finish() itself, but that does not stop onCreate, so this null
        // check is what skips the title and data setup.
        getIntentData();
        if (module == null) {
            finish();
            return;
        }
        setTitleCustomer(true, false, "", module.getName(), "", 0);
        initData();
    }

    /**
     * Assigns the inherited bundle field; when the intent has no extras, module stays null and
     * onCreate closes the screen.
     */
    private void getIntentData() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("module")) {// 获取传过来的模块信息
                module = (cn.obvizo.library.db.entities.Module) bundle.getSerializable("module");
            } else {
                // A bundle without the "module" key shows a toast and closes the screen; module
                // then stays null, so onCreate's check also returns early.
                Tools.openToastShort(getApplicationContext(), "找不到此对象信息");
                finish();
            }
        }

    }

    private void initData() {
        if (ObjectUtil.isNotEmpty(module)) {
            appDesc.setText(module.getDesc());
        }
         // Runs outside the isNotEmpty check, relying on onCreate having already rejected a null
         // module; R.drawable.ic_logo is the fallback image.
         LoadImageUtil.displayImage(module.getLogo(), imgAPPLogo, R.drawable.ic_logo);
    }
}
