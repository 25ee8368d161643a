/*
 * Shown after an enterprise has been created: it displays the enterprise's name and id and leads
 * on to member management. onCreate reads the CorpInfo and token that CreateCorpAty put in the
 * intent, fills the views from that copy, then asks the server for the enterprise by token. The
 * add-member button opens ManageDepartAndMemberAty with whichever corp is current at the time of
 * the tap.
 */
package cn.obvizo.ui.activity.company;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.MainAty;
import cn.obvizo.ui.activity.ManageDepartAndMemberAty;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;

/**
 * 新创建0成员
 */
public class InviteForCreatedAty extends BaseAty {
    @Bind(R.id.btnAddMember)
    Button btnAddMember;
    @Bind(R.id.txtCorpName)
    TextView txtCorpName;
    @Bind(R.id.txtCorpId)
    TextView txtCorpId;
    private CorpInfo corp;
    private String corpToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_created_guide);
        ButterKnife.bind(this);
        initData();
        initView();
        //这里请求一次数据，请求最新的企业数据，在成员管理界面需要
        IBOSApi.getCorpViewByToken(this, corpToken, new RespListener<CorpInfo>() {
            @Override
            public void onResponse(int responseCode, CorpInfo corpInfo) {
                // The server copy replaces the intent copy when data arrives. An empty
                // token falls back to the one passed in.
                if (corpInfo == null)
                    return;
                corp = corpInfo;
                if (TextUtils.isEmpty(corp.getCorptoken()))
                    corp.setCorptoken(corpToken);
            }
        });

    }

    private void initData() {
        // The keys "corp" and "corpToken" must match the ones CreateCorpAty puts in the bundle.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            corp = (CorpInfo) bundle.getSerializable("corp");
            corpToken = bundle.getString("corpToken");
        }
    }

    private void initView() {
        // The title is set to "创建成功". The right button is hidden and no right text is given.
        setTitleCustomer(true, false, "", "创建成功", null, 0);
        setOnClickLeft(new ToolbarBuilder.OnClickLeft() {
            @Override
            public void onClickLeft() {
                // The left button opens MainAty and does not finish this activity here.
                Tools.changeActivity(mContext, MainAty.class);
            }
        });
        txtCorpName.setText(corp.getName());
        // For a corpid of 1024 the label reads "企业ID:1024".
        txtCorpId.setText(String.format("企业ID:%s", corp.getCorpid()));
    }

    @OnClick({R.id.btnAddMember})
    public void submitCreateCnAndSearch(View view) {
        switch (view.getId()) {
            case R.id.btnAddMember:
                startActivity(ManageDepartAndMemberAty.getManageDepartAndMemberIntent(this,corp,null));
                break;

        }
    }
}
