/*
 * Shows an invitation to join an organization and lets the user apply. The launching Intent from
 * getJoinCorpApplyIntent carries the inviter's name and a JoinUs whose corp id drives a corpSearch
 * request. Its first result becomes mcorpInfoBase, sets the join button to waiting, joined or
 * joinable, and loads the logo. Tapping the button opens JoinCorpApplyAty with position -1, and an
 * ApplyJionCropEvent carrying that -1 switches the button to waiting. The screen registers with
 * EventBus in onCreate and unregisters in onDestroy.
 */
package cn.obvizo.ui.activity.note;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.library.bo.CorpInfoBase;
import cn.obvizo.library.bo.JoinUs;
import cn.obvizo.library.event.ApplyJionCropEvent;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.company.JoinCorpApplyAty;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import io.rong.eventbus.EventBus;

import java.util.List;

/**
 * 邀请页面.
 */
public class InvitationAty extends SwipeBackAty {
    /** 友人名字key. */
    public final static String FRIEND_NAME="friend_name";
    /** 加入客户公司key. */
    public final static String JOINUS="joinus";
    /** 已经加入. */
    public final static String ADDED="已加入";
    /** 等待审核. */
    public final static String WAIT_AUDIT="等待审核";
    /** 空字符串. */
    public final static String EMPTY_STRING ="";
    /** 不存在的组织. */
    public final static  String NONENTITY_ORGANIZATION="该组织不存在";
    /** logo头像. */
    @Bind(R.id.img_organization_logo)
    ImageView img_organization_logo;
    /** 邀请人. */
    @Bind(R.id.tv_invite_people)
    TextView tv_invite_people;
    /** 组织名字. */
    @Bind(R.id.tv_organization_name)
    TextView tv_organization_name;
    /** 立即加入按钮. */
    @Bind(R.id.btn_join_now)
    Button btn_join_now;

    /** 用来保存组织信息的bean. */
    private CorpInfoBase mcorpInfoBase;
    /** 友人名字. */
    private String mfriendName;
    /** 用来保存组织id. */
    private JoinUs mjoinUs;
    /*** 点击加入组织界面跳转intent
     * @param context 跳转界面的上下文
     * @param friendName 友人姓名
     * @param mjoinUs 用户基本信息对象
     * @return 跳转用的intent
     */
    public static Intent getJoinCorpApplyIntent(Context context, String friendName, JoinUs mjoinUs) {
        // Both extras go into one Bundle under FRIEND_NAME and JOINUS, the keys initIntentData
        // reads back.
        Intent intent=new Intent(context, InvitationAty.class);
        Bundle bundle=new Bundle();
        bundle.putString(FRIEND_NAME,friendName);
        bundle.putSerializable(JOINUS, mjoinUs);
        intent.putExtras(bundle);
        return intent;
    }
    /** 提交申请接口数据回调.
     * @param event 回调对象
     */
    public void onEventMainThread(ApplyJionCropEvent event) {
        int position = event.getPosition();
        // Only position -1, the value this screen passes to JoinCorpApplyAty, is acted on. Events
        // with other positions change nothing here.
        if (-1 == position) {
            btn_join_now.setText(WAIT_AUDIT);
            btn_join_now.setClickable(false);
            btn_join_now.setSelected(true);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_invitation);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // The request is sent inside initIntentData, before initView shows the waiting dialog that
        // the response callback dismisses.
        initIntentData();
        initView();
    }

    private void initIntentData() {
      mfriendName= getIntent().getStringExtra(FRIEND_NAME);
        mjoinUs= (JoinUs) getIntent().getSerializableExtra(JOINUS);
        // The JOINUS extra must be present; without it mjoinUs is null and this line throws.
        String corpId = mjoinUs.getCorpId();
        getCorpInfoBase(corpId);
    }
    private void initView() {
        showWaitingDialog(mContext);
        String cropName = mjoinUs.getName();
        // The title shows the JoinUs name at once, before the server answers.
        setTitleCustomer(true, false, EMPTY_STRING, cropName, EMPTY_STRING, true);
        tv_invite_people.setText(mfriendName+getString(R.string.invite_join_people));
        tv_organization_name.setText(cropName);
    }
    @OnClick(R.id.btn_join_now)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_join_now:
                // mcorpInfoBase stays null until a non-empty search result arrives. Taps made
                // before the response, or after an empty one, therefore only show the not-found
                // toast.
                if (mcorpInfoBase!=null) {
                    startActivity(JoinCorpApplyAty.getJoinCorpApplyIntent(mContext,-1, mcorpInfoBase));
                }else{
                    Tools.openToastShort(mContext, NONENTITY_ORGANIZATION);
                }

                break;
        }
    }


    /** 得到组织基本信息(名字，头像和描述).
     * @param corpId 组织的id
     */
    private void getCorpInfoBase(String corpId) {
        IBOSApi.corpSearch(this, corpId, "0","0","20", new RespListener<List<CorpInfoBase>>() {
            @Override
            public void onResponse(int code,  List<CorpInfoBase>corpList) {
                dismissOpDialog();
                    if (ObjectUtil.isNotEmpty(corpList)) {
                        // Only the first organization in the returned list is used.
                        mcorpInfoBase = corpList.get(0);
                        int joinstatus = mcorpInfoBase.getJoinstatus();
                        // Per the code's own notes, joinstatus 0 means waiting for approval and 1
                        // means already joined. Both disable and select the button; any other
                        // value makes it clickable with the join label.
                        if (joinstatus==0) {
                            //待审核
                            btn_join_now.setClickable(false);
                            btn_join_now.setSelected(true);
                           btn_join_now.setText(WAIT_AUDIT);
                        } else if (1 == joinstatus) {
                            //已加入
                            btn_join_now.setClickable(false);
                            btn_join_now.setSelected(true);
                            btn_join_now.setText(ADDED);
                        }else{
                            btn_join_now.setClickable(true);
                            btn_join_now.setText(getString(R.string.invite_join_now));

                        }
                        LoadImageUtil.displayImage(mcorpInfoBase.getLogo(),img_organization_logo, R.drawable.ic_ku);
                    }else{
                        Tools.openToastShort(mContext, NONENTITY_ORGANIZATION);
                    }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no further events reach this destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }
}
