/*
 * Shows the screen that follows corp creation and offers to invite coworkers: "invite now"
 * forwards the corp token from the launching intent to CoworkerInviteAty, and "not now" closes the
 * screen.
 */
package cn.obvizo.ui.company;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.obvizo.R;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.contact.CoworkerInviteAty;
import cn.obvizo.util.Tools;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.aty_created_guide)
public class InviteForCreatedAty extends BaseAty {

    @ViewInject(R.id.btnInviteNow)
    private Button btnInviteNow;
    @ViewInject(R.id.btnNotInvite)
    private Button btnNotInvite;
    /**
     * Stays "" when the activity is launched without extras; otherwise it takes the corpToken
     * extra.
     */
    private String corpToken = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    private void initData() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            corpToken = bundle.getString("corpToken");
        }
    }

    private void initView() {
        setTitleCustomer(false, false, "", "创建成功", "", 0);
    }

    @OnClick({R.id.btnInviteNow, R.id.btnNotInvite})
    public void submitCreateCnAndSearch(View v) {
        switch (v.getId()) {
            case R.id.btnInviteNow:
                // A fresh bundle carries only the token to the invite screen.
                bundle = new Bundle();
                bundle.putString("corpToken", corpToken);
                Tools.changeActivity(mContext, CoworkerInviteAty.class,bundle);
                break;
            case R.id.btnNotInvite:
                finish();
                break;
            default:
                break;
        }
    }

}
