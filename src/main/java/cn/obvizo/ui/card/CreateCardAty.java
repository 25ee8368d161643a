/*
 * Drives one screen that creates or edits a business card, in a mode picked by the "type" extra:
 * the user's own card, another person's card, a card for a phone-book group, or a stranger's card
 * from a given mobile number. onCreate binds the views, then the mode method fills in the title
 * and fields, either from the intent, from a lookup by mobile number or from a lookup by user id.
 * The right title button checks the four required fields and calls createCard or updateCard; both
 * send the bean built by setValueToBean. For other people's cards, success goes on to addFav and,
 * in the group mode, to addPbGroup before the page closes. The shared fields TYPE, bCardInfo,
 * gUbyUidInfo and flag carry the mode and the loaded card between these steps. FLAG and imgType
 * carry the photo target from the picker to onActivityResult.
 */
package cn.obvizo.ui.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.BusinessCardInfo;
import cn.obvizo.library.bo.GetUserByUidInfo;
import cn.obvizo.library.bo.SortBCard;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.contact.MobileContactAty;
import cn.obvizo.ui.contact.PhoneBookGroupsAty;
import cn.obvizo.ui.widget.ActionSheetDialog;
import cn.obvizo.ui.widget.CircleImageView;
import cn.obvizo.ui.widget.SelectPhoto;
import cn.obvizo.util.FileUtils;
import cn.obvizo.util.JsonTools;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.PinyinHelper;
import cn.obvizo.util.Tools;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述:名片新建编辑类
 */
@ContentView(R.layout.aty_createcard)
public class CreateCardAty extends BaseAty implements View.OnClickListener {

    /**
     * Extra-fields section; onClick shows it and hides mEditMore when the editMore label is
     * tapped.
     */
    private LinearLayout mMore;
    /**
     * mPhoneNum shows the mobile read-only, and mPhone is its editable twin. The mode methods show
     * one and hide the other, but both get the same text, so checkEditText and setValueToBean can
     * always read mPhone.
     */
    private TextView mEditMore, mHasCardtv, mPhoneNum, mHascardIsClaimtv;
    private EditText mName_edt, mCompany_edt, mPosition_edt, mEmail_edt, mQQ_edt, mAddress_edt
            , mUrl_edt, mFocus_edt, mFinding_edt, mPhone;
    /**
     * Front and back card images. The back image is made visible once a front image is shown, and
     * mChangeAvatar is the small change-avatar marker over the avatar.
     */
    private ImageView mCard_iv, mBackCard,mChangeAvatar;
    private SelectPhoto mPopupWindow;
    /**
     * mHasCard is the banner for a card someone else already created; mHaveCardIsClaim is the
     * banner for a card its owner has claimed.
     */
    private LinearLayout mHasCard, mHaveCardIsClaim;
    /**
     * Mode string from the "type" extra. It is compared against editUs, createUs, createOther,
     * editOther, PbCreateOther and CCCrad, and it must be set before any method here calls equals
     * on it.
     */
    private String TYPE;
    /**
     * Either "avatar" or "card", set by showBottomMenu; onActivityResult uses it to pick which
     * view gets the chosen photo.
     */
    private String imgType;
    /**
     * Request code for the album picker. PHOTO_FROM_PICK is the camera, and 55 (used in
     * clickEvent) is the contact picker.
     */
    private final static int PHOTO_FROM_ALBUM = 0;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    private final static int PHOTO_FROM_PICK = 1;
    /**
     * Local file paths of the front and back images, sent as positiveurl and reverseurl. They stay
     * empty strings until a photo is picked for that side.
     */
    private String mPostivePath = "";
    private String mRenPath = "";
    private static final String CARD_NAME = "businesscard.png";
    /**
     * Directory for camera output, set in onCreate before any picker can be opened.
     */
    private String CARD_TEMP_DIR;
    /**
     * The card being edited or found. It comes from the "bcInfo" extra, from a lookup by mobile,
     * or, after a create, from setJsonCardid, which leaves only the new card id in it.
     */
    private BusinessCardInfo bCardInfo;
    /**
     * Profile of the logged-in user, loaded in createUs only when no card matches the user's
     * mobile. When it is set, the right button creates a card instead of updating one.
     */
    private GetUserByUidInfo gUbyUidInfo;
    /**
     * true when the front image is being picked, false for the back; set in onClick for the two
     * card image views.
     */
    private Boolean FLAG;
    private String newCardid;
    /**
     * Stays true until the watcher finds an existing card for the typed mobile. updateView uses it
     * to choose whether ids come from the server reply or from bCardInfo.
     */
    private boolean flag = true;
    /**
     * Last 11-character number sent for lookup, kept so the same number is not looked up twice.
     */
    private String mPhoneNumble = "";

    @ViewInject(R.id.img_toContact)
    private ImageView imgToContact;
    @ViewInject(R.id.avatar)
    private CircleImageView mAvatar;
    /**
     * Phone-book group id, read only in the PbCreateOther mode and used by addPbGroup.
     */
    private String pbid;

    //文本框监听
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Looks up a card only when the field holds exactly 11 characters that differ from the
        // last lookup. Typing the 11th digit sends a request; deleting one back to 10 returns
        // early; typing the same digit again returns at the equality check.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String phone = mPhone.getText().toString();
            if (phone.length() != 11){
                return;
            }
            if (mPhoneNumble.equals(mPhone.getText().toString())) {
                return;
            }
            mPhoneNumble = mPhone.getText().toString();

            // Lookup by mobile, authenticated with the session token and openid held in
            // IBOSApp.user.
            IBOSApi.getUserInfoByMobile(CreateCardAty.this, mPhoneNumble,
                    IBOSApp.user.account.userToken,
                    IBOSApp.user.account.userOpenid,
                    new RespListener<BusinessCardInfo>() {
                        @Override
                        public void onResponse(int responseCode, BusinessCardInfo info) {
                            // When a card is found, flag turns false so updateView takes ids from
                            // bCardInfo. The form is filled, and the watcher is removed so later
                            // edits send no more lookups. If the card's mobile equals the typed
                            // number, the setText inside setValueToView is stopped by the equality
                            // check above.
                            if (responseCode == 0 && ObjectUtil.isNotEmpty(info)) {
                                flag = false;
                                bCardInfo = info;
                                setValueToView();
                                mPhone.removeTextChangedListener(watcher);
                            }
                        }
                    });
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before getIntentData, because every mode method writes to the views.
        // initHandler must run before a create or update request, since both pass the handler on.
        super.onCreate(savedInstanceState);

        CARD_TEMP_DIR = FileUtils.getCardDir(this);
        initView();
        getIntentData();
        initHandler();
        // Right button: the own-card and editOther modes choose their action by TYPE. The
        // remaining modes choose by the button's current label, which setValueToView may have
        // changed.
        setOnClickRight(new OnClickRight() {
            @Override
            public void onClickRight() {
                //我编辑我名片
                if (TYPE.equals("editUs")) {
                    // Edit own card: validate the required fields, then update.
                    if (checkEditText()) {
                        showOpDialog(CreateCardAty.this, "正在更新");
                        updateCard();
                    } else {
                        Tools.openToastLong(CreateCardAty.this, "带*号的为必填内容");
                    }
                } else if (TYPE.equals("editOther")) {//编辑别人名片
                    if (checkEditText()) {
                        // The update request is sent, and the page is left once the card has been
                        // added to favorites.
                        showOpDialog(CreateCardAty.this, "正在更新");
                        updateCard();
                    } else {
                        Tools.openToastLong(CreateCardAty.this, "带*号的为必填内容");
                    }
                } else if (TYPE.equals("createUs")) {
                    if (checkEditText()) {
                        // gUbyUidInfo is set only when createUs found no card by mobile but did
                        // find a profile, so a new card is created. Otherwise the card found by
                        // mobile, if any, is updated.
                        if (ObjectUtil.isNotEmpty(gUbyUidInfo)){
                            showOpDialog(CreateCardAty.this, "正在创建");
                            createCard();
                        }else{
                            showOpDialog(CreateCardAty.this, "正在更新");
                            updateCard();
                        }
                    } else {
                        Tools.openToastLong(CreateCardAty.this, "带*号的为必填内容");
                    }
                } else {//通讯录创建 陌生人创建
                    // Reached by createOther, PbCreateOther, CCCrad and any other type. The
                    // favorite label is set only for a claimed card found by lookup, so bCardInfo
                    // holds a card id here. This favorites it directly without saving any edits.
                    if (txtRight.getText().toString().equals("收藏")) {
                            IBOSApi.addFav(CreateCardAty.this, bCardInfo.getCardid(),
                                    IBOSApp.user.account.userToken,
                                    IBOSApp.user.account.userOpenid,
                                    new RespListener<String>() {
                                        @Override
                                        public void onResponse(int responseCode, String result) {
                                            if (responseCode == 0) {
                                                txtRight.setText("取消收藏");
                                                Tools.openToastShort(CreateCardAty.this, "收藏成功");
                                                closeIm();
                                                onBackPressed();
                                            }
                                        }
                                    });

                    } if (txtRight.getText().toString().equals("完成")) {
                        // The label is still the favorite label while the addFav request is
                        // pending, so after the branch above neither the create branch here nor
                        // the save branch below runs.
                        if (ObjectUtil.isNotEmpty(mPhone.getText().toString())&&
                                ObjectUtil.isNotEmpty(mName_edt.getText().toString())&&
                                ObjectUtil.isNotEmpty(mCompany_edt.getText().toString())&&
                                ObjectUtil.isNotEmpty(mPosition_edt.getText().toString())) {
                            showOpDialog(CreateCardAty.this, "正在创建");
                            createCard();
                        } else {
                            Tools.openToastLong(CreateCardAty.this, "带*号的为必填内容");
                        }
                    } else if (txtRight.getText().toString().equals("保存")) {
                        // Save label: updates only when the four required fields are filled.
                        if (ObjectUtil.isNotEmpty(mPhone.getText().toString())&&
                                ObjectUtil.isNotEmpty(mName_edt.getText().toString())&&
                                ObjectUtil.isNotEmpty(mCompany_edt.getText().toString())&&
                                ObjectUtil.isNotEmpty(mPosition_edt.getText().toString())) {
                            showOpDialog(CreateCardAty.this, "正在更新");
                            updateCard();
                        }
                    }

                }
            }
        });
    }


    /**
     * 判断必要填项是否为空
     *
     * @return
     */
    private boolean checkEditText() {
        // The required fields are mobile, name, company and position, matching the fields the "*"
        // message refers to.
        if (ObjectUtil.isNotEmpty(mPhone.getText().toString()) &&
                ObjectUtil.isNotEmpty(mName_edt.getText().toString()) &&
                ObjectUtil.isNotEmpty(mCompany_edt.getText().toString()) &&
                ObjectUtil.isNotEmpty(mPosition_edt.getText().toString())) {
            return true;
        }
        return false;
    }

    /**
     * 获取意图
     *
     */
    private void getIntentData() {
        // bundle is a field inherited from BaseAty. A type not listed below sets no title and
        // fills nothing.
        bundle = getIntent().getExtras();
        TYPE = bundle.getString("type");
        if (TYPE.equals("editUs")) {//我编辑 我的名片
            editUs();
        } else if (TYPE.equals("createUs")) {//创建我的名片
            createUs();
        } else if (TYPE.equals("createOther")) {//创建别人名片
            createOther();
        } else if (TYPE.equals("editOther")) {////编辑别人名片
            editOther();
        } else if (TYPE.equals("PbCreateOther")) {//通讯录添加组群 创建别人名片
            pbCreateOther();
        } else if (TYPE.equals("CCCrad")) {
            String tel = bundle.getString("tel");
            CCCrad(tel);
        }
    }

    /**
     * 用传入的手机号创建陌生人名片
     *
     * @param tel
     */
    private void CCCrad(String tel) {
        // The given number is shown read-only and also written into the hidden mPhone, which is
        // what validation and the saved bean read. No watcher is attached, so no lookup runs.
        mPhoneNum.setVisibility(View.VISIBLE);
        mPhone.setVisibility(View.GONE);
        mPhoneNum.setText(tel);
        mPhone.setText(tel);
        setTitleCustomer(true, true, "返回", "录入名片", "完成", null);
    }

    /**
     * 添加 群组名片
     */
    private void pbCreateOther() {
        // No watcher is attached and bCardInfo is not set here, so setValueToView only shows what
        // earlier steps left in bCardInfo or gUbyUidInfo.
        pbid = bundle.getString("pbid");
        mPhoneNum.setVisibility(View.GONE);
        mPhone.setVisibility(View.VISIBLE);
        setTitleCustomer(true, true, "返回", "帮朋友录入名片", "完成", null);
        setValueToView();
    }

    /**
     * 编辑陌生人名片
     */
    private void editOther() {
        mPhoneNum.setVisibility(View.GONE);
        mPhone.setVisibility(View.VISIBLE);
        // The card to edit arrives as the "bcInfo" serializable extra; its cardid is later put
        // into the update bean.
        bCardInfo = (BusinessCardInfo) bundle.getSerializable("bcInfo");
        setTitleCustomer(true, true, "返回", "录入名片", "完成", null);
        setValueToView();

    }

    /**
     * 创建陌生人名片
     */
    private void createOther() {
        // Starts empty; the watcher is attached last, so the later lookup is what fills an
        // existing card in.
        mPhoneNum.setVisibility(View.GONE);
        mPhone.setVisibility(View.VISIBLE);
        setTitleCustomer(true, true, "返回", "录入名片", "完成", null);

        mPhone.addTextChangedListener(watcher);

    }

    /**
     * 创建我的名片
     */
    private void createUs() {
        // Two-stage lookup. First, the logged-in user's mobile is searched for a card. If the
        // reply is -1, meaning no card, the user's profile is fetched by uid instead. The loading
        // dialog is closed on every branch, including failures.
        setTitleCustomer(true, true, "返回", "创建名片", "保存", null);
        mPhoneNum.setVisibility(View.GONE);
        mPhone.setVisibility(View.VISIBLE);
        // The loading dialog is dismissed once the lookups have answered.
        showOpDialog(this,"加载中");
        IBOSApi.getUserInfoByMobile(this,
                IBOSApp.user.userinfo.userMobile,
                IBOSApp.user.account.userToken,
                IBOSApp.user.account.userOpenid,
                new RespListener<BusinessCardInfo>() {
                    @Override
                    public void onResponse(int responseCode, BusinessCardInfo cardInfo) {
                        if (responseCode == 0) {
                            // A found card is used only if it has a creator; otherwise bCardInfo
                            // stays unset and nothing is filled in.
                            if (ObjectUtil.isNotEmpty(cardInfo.getCreator())){//该名片有创建者
                                bCardInfo = cardInfo;
                                setValueToView();
                                dismissOpDialog();
                            } else {
                                dismissOpDialog();
                            }
                        }else if (-1 == responseCode){//用我的手机号没有找到相应的名片
                            // This profile fills the form through the else branch of
                            // setValueToView and, once stored, makes the right button take the
                            // create path.
                            IBOSApi.getUserByUid(CreateCardAty.this, IBOSApp.user.uid,
                                    IBOSApp.user.account.userToken,
                                    IBOSApp.user.account.userOpenid,
                                    new RespListener<GetUserByUidInfo>() {
                                        @Override
                                        public void onResponse(int responseCode, GetUserByUidInfo info) {
                                            if (responseCode == 0 && ObjectUtil.isNotEmpty(info.getCreator())){
                                                gUbyUidInfo = info;
                                                setValueToView();
                                                dismissOpDialog();
                                            } else {
                                                dismissOpDialog();
                                            }
                                        }
                                    });
                        } else {
                            dismissOpDialog();
                        }

                    }
                });
    }

    /**
     * 我编辑我的名片
     */
    private void editUs() {
        // The mobile is shown read-only. The "完成" label has no effect on the action, because the
        // right button dispatches editUs by TYPE.
        setTitleCustomer(true, true, "返回", "编辑我的名片", "完成", null);
        mPhoneNum.setVisibility(View.VISIBLE);
        mPhone.setVisibility(View.GONE);
        bCardInfo = (BusinessCardInfo) bundle.getSerializable("bcInfo");
        setValueToView();
    }

    /**
     * 初始化handler
     *
     */
    private void initHandler() {
        // handler is a BaseAty field that is passed to the create and update calls. For message
        // 1002 it shows a success or failure toast based on Tools.getJsonCode. Returning false
        // lets Handler's own handleMessage run as well.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1002:
                        if (0 == Tools.getJsonCode(msg)) {
                            Tools.openToastShort(CreateCardAty.this, "更新成功");

                        } else {
                            Tools.openToastShort(CreateCardAty.this, "更新失败");

                        }

                        break;
                }
                return false;
            }

        });
    }

    /**
     * 根据输入生成返回给上一页的名片对象
     *
     * @param json
     * @return
     */
    private SortBCard updateView(JSONObject json) {
        // Builds the list entry handed back to the previous page. addtime is Unix seconds as a
        // string, e.g. 1700000000123 ms / 1000 gives "1700000000". The name and company letters
        // come from PinyinHelper's first pinyins of the typed text.
        SortBCard card = new SortBCard();
        // No card found by the watcher: aid and cardid are read from the server reply and the
        // avatar is empty. Otherwise the ids and avatar come from bCardInfo and only the typed
        // fields are taken from the form.
        if (flag) {
            card.setAid(json.getString("aid"));
            card.setCardid(json.getString("cardid"));
            card.setAddtime((System.currentTimeMillis() / 1000) + "");
            card.setAvatar("");
            card.setRealName(mName_edt.getText().toString());
            card.setPosition(mPosition_edt.getText().toString());
            card.setCorpName(mCompany_edt.getText().toString());
            card.setRealNameLetter(PinyinHelper.getInstance().getFirstPinyins(mName_edt.getText().toString()));
            card.setCorpNameLetter(PinyinHelper.getInstance().getFirstPinyins(mCompany_edt.getText().toString()));
        } else {
            card.setAid(bCardInfo.getAid());
            card.setCardid(bCardInfo.getCardid());
            card.setAddtime((System.currentTimeMillis() / 1000) + "");
            card.setAvatar(bCardInfo.getAvatar());
            card.setRealName(mName_edt.getText().toString());
            card.setPosition(mPosition_edt.getText().toString());
            card.setCorpName(mCompany_edt.getText().toString());
            card.setRealNameLetter(PinyinHelper.getInstance().getFirstPinyins(mName_edt.getText().toString()));
            card.setCorpNameLetter(PinyinHelper.getInstance().getFirstPinyins(mCompany_edt.getText().toString()));
        }


        return card;

    }

    /**
     * 设置值封装成Bean
     */
    private BusinessCardInfo setValueToBean() {
        // The editUs mode sends the mobile and the existing cardid. The other modes send mobile,
        // company and position only when the required fields pass. If they fail, a toast is shown
        // but the bean is still returned. Callers already validate before building it.
        BusinessCardInfo bsInfo = new BusinessCardInfo();
        if (TYPE.equals("editUs")) {
            bsInfo.setMobile(mPhone.getText().toString());
            bsInfo.setCardid(bCardInfo.getCardid());
        } else if (TYPE.equals("createUs")) {
            if (checkEditText()) {
                bsInfo.setMobile(mPhone.getText().toString());
                bsInfo.setCorpname(mCompany_edt.getText().toString());
                bsInfo.setPosition(mPosition_edt.getText().toString());
            } else {
                Tools.openToastLong(CreateCardAty.this, "带*号的为必填内容");
            }
        } else {
            if (checkEditText()) {
                bsInfo.setMobile(mPhone.getText().toString());
                bsInfo.setCorpname(mCompany_edt.getText().toString());
                bsInfo.setPosition(mPosition_edt.getText().toString());
            } else {
                Tools.openToastLong(CreateCardAty.this, "带*号的为必填内容");
            }

        }
        // These four modes carry the card id only when bCardInfo holds a card. For example, in
        // createOther after the watcher found a card, the update then refers to that card.
        if (TYPE.equals("createOther") && ObjectUtil.isNotEmpty(bCardInfo)) {
            bsInfo.setCardid(bCardInfo.getCardid());
        }
        if (TYPE.equals("editOther") && ObjectUtil.isNotEmpty(bCardInfo)) {
            bsInfo.setCardid(bCardInfo.getCardid());
        }
        if (TYPE.equals("createUs") && ObjectUtil.isNotEmpty(bCardInfo)) {
            bsInfo.setCardid(bCardInfo.getCardid());
        }
        if (TYPE.equals("PbCreateOther")&& ObjectUtil.isNotEmpty(bCardInfo)) {
            bsInfo.setCardid(bCardInfo.getCardid());
        }


        // Written for every mode, so company and position set above are overwritten here with the
        // same text.
        bsInfo.setRealname(mName_edt.getText().toString());
        bsInfo.setCorpname(mCompany_edt.getText().toString());
        bsInfo.setPosition(mPosition_edt.getText().toString());
        bsInfo.setEmail(mEmail_edt.getText().toString());
        bsInfo.setQq(mQQ_edt.getText().toString());
        bsInfo.setFocus(mFocus_edt.getText().toString());
        // Empty strings unless a photo was picked for that side in onActivityResult. The avatar is
        // always sent as an empty string.
        bsInfo.setPositiveurl(mPostivePath);
        bsInfo.setReverseurl(mRenPath);
        bsInfo.setAddress(mAddress_edt.getText().toString());
        bsInfo.setWebsite(mUrl_edt.getText().toString());
        bsInfo.setAvatar("");

        return bsInfo;

    }

    /**
     * 初始化View
     */
    private void initView() {
        // mAvatar and imgToContact are not looked up here; the xUtils annotations inject them and
        // clickEvent handles their clicks.
        mMore = (LinearLayout) findViewById(R.id.more);
        mPhoneNum = (TextView) findViewById(R.id.phoneNum);
        mEditMore = (TextView) findViewById(R.id.editMore);
        mPhone = (EditText) findViewById(R.id.phone);
        mName_edt = (EditText) findViewById(R.id.name_edt);
        mCompany_edt = (EditText) findViewById(R.id.company_edt);
        mPosition_edt = (EditText) findViewById(R.id.position_edt);
        mEmail_edt = (EditText) findViewById(R.id.e_mail_edt);
        mQQ_edt = (EditText) findViewById(R.id.qq_edt);
        mAddress_edt = (EditText) findViewById(R.id.address_edt);
        mUrl_edt = (EditText) findViewById(R.id.ur_edt);
        mFocus_edt = (EditText) findViewById(R.id.focus_edt);
        mFinding_edt = (EditText) findViewById(R.id.finding_edt);
        mCard_iv = (ImageView) findViewById(R.id.card_iv);
        mBackCard = (ImageView) findViewById(R.id.backCard);
        mHasCard = (LinearLayout) findViewById(R.id.haveCard);
        mHasCardtv = (TextView) findViewById(R.id.hascard_tv);
        mHaveCardIsClaim = (LinearLayout) findViewById(R.id.haveCardIsClaim);
        mHascardIsClaimtv = (TextView) findViewById(R.id.hascardIsClaim_tv);
        mChangeAvatar = (ImageView) findViewById(R.id.changeAvatar);

        // Only these three views use this class's onClick.
        mEditMore.setOnClickListener(this);
        mCard_iv.setOnClickListener(this);
        mBackCard.setOnClickListener(this);

    }

    /**
     * 设置值
     */
    @SuppressLint("ResourceAsColor")
    private void setValueToView() {
        // Two sources: a card in bCardInfo fills every field and the images. A profile in
        // gUbyUidInfo is used only when there is no card, and it fills fewer fields.
        if (ObjectUtil.isNotEmpty(bCardInfo)) {
            mPhoneNum.setText(bCardInfo.getMobile());
            mPhone.setText(bCardInfo.getMobile());
            mName_edt.setText(bCardInfo.getRealname());
            mCompany_edt.setText(bCardInfo.getCorpname());
            mPosition_edt.setText(bCardInfo.getPosition());
            mEmail_edt.setText(bCardInfo.getEmail());
            mQQ_edt.setText(bCardInfo.getQq());
            mAddress_edt.setText(bCardInfo.getAddress());
            mUrl_edt.setText(bCardInfo.getWebsite());
            mFocus_edt.setText(bCardInfo.getFocus());
            mFinding_edt.setText(bCardInfo.getLooking());
            LoadImageUtil.displayImage(bCardInfo.getAvatar(), mAvatar, R.drawable.ic_avatar_default);
            // The change-avatar marker shows in the three create modes or when the card has no
            // avatar. It is hidden only in the edit modes for a card that already has one.
            if (TYPE.equals("createOther") || TYPE.equals("createUs") || TYPE.equals("PbCreateOther") ||
                    !ObjectUtil.isNotEmpty(bCardInfo.getAvatar())){
                mChangeAvatar.setVisibility(View.VISIBLE);
            }else{
                mChangeAvatar.setVisibility(View.GONE);
            }
            // The back image slot is revealed only once a front image exists.
            if (ObjectUtil.isNotEmpty(bCardInfo.getPositiveurl())) {
                LoadImageUtil.displayImage(bCardInfo.getPositiveurl(), mCard_iv, R.drawable.ic_avatar_default);
                mBackCard.setVisibility(View.VISIBLE);
            }
            if (ObjectUtil.isNotEmpty(bCardInfo.getReverseurl())) {
                LoadImageUtil.displayImage(bCardInfo.getReverseurl(), mBackCard, R.drawable.ic_avatar_default);
            }
            // Only the stranger and group create modes react to claim state. A claimed card
            // (isclaim 1) shows the claimed banner, relabels the right button to favorite and
            // locks the form. The first setVisibility is undone two lines later, so mHasCard ends
            // hidden.
            if (TYPE.equals("createOther")||TYPE.equals("PbCreateOther")) {
                if (bCardInfo.getIsclaim() == 1) {
                    mHasCard.setVisibility(View.VISIBLE);
                    mHascardIsClaimtv.setText(bCardInfo.getRealname() + "已认领该名片，赶紧收藏一下吧");
                    mHasCard.setVisibility(View.GONE);
                    mHaveCardIsClaim.setVisibility(View.VISIBLE);
                    txtRight.setText("收藏");
                    setFocus();
                } else {
                    // An unclaimed card that someone already created shows the creator's name, and
                    // the form stays editable.
                    if (ObjectUtil.isNotEmpty(bCardInfo.getCreator())) {
                        mHasCard.setVisibility(View.VISIBLE);
                        mHasCardtv.setText(bCardInfo.getCreatorName() + "已创建过该名片，你可帮忙完善或直接录入哦！");
                    }
                }
            }
        } else {//无名片
            // Profile fallback: the mobile becomes a read-only display, and the remaining fields
            // are left as they are.
            if (ObjectUtil.isNotEmpty(gUbyUidInfo)&&ObjectUtil.isNotEmpty(gUbyUidInfo.getCreator())) {
                mHasCard.setVisibility(View.GONE);
                mPhoneNum.setText(gUbyUidInfo.getMobile());
                mPhone.setText(gUbyUidInfo.getMobile());
                mPhone.setVisibility(View.GONE);
                mPhoneNum.setVisibility(View.VISIBLE);
                mName_edt.setText(gUbyUidInfo.getRealname());
                mCompany_edt.setText(gUbyUidInfo.getCorpname());
                mPosition_edt.setText(gUbyUidInfo.getPosition());
                mEmail_edt.setText(gUbyUidInfo.getEmail());
                mQQ_edt.setText(gUbyUidInfo.getQq());
                mAddress_edt.setText(gUbyUidInfo.getAddress());
            }
        }
    }

    /**
     * Locks a claimed card: the text fields can no longer take focus and both card images stop
     * responding to taps.
     */
    private void setFocus() {
        mPhone.setFocusable(false);
        mName_edt.setFocusable(false);
        mCompany_edt.setFocusable(false);
        mPosition_edt.setFocusable(false);
        mEmail_edt.setFocusable(false);
        mQQ_edt.setFocusable(false);
        mAddress_edt.setFocusable(false);
        mUrl_edt.setFocusable(false);
        mFocus_edt.setFocusable(false);
        mFinding_edt.setFocusable(false);
        mCard_iv.setClickable(false);
        mBackCard.setClickable(false);
    }

    /**
     * FLAG is set right after the dialog is shown. The picker result arrives only after a menu
     * choice, so FLAG is always set by then.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editMore:
                mEditMore.setVisibility(View.GONE);
                mMore.setVisibility(View.VISIBLE);
                break;
            case R.id.card_iv:
                showBottomMenu("card");
                FLAG = true;
                break;
            case R.id.backCard:
                showBottomMenu("card");
                FLAG = false;
                break;
            default:
                break;
        }
    }

    /**
     * 选择图片
     *
     * @param type
     */
    public void showBottomMenu(String type) {
        // Item 0 opens an image picker (GET_CONTENT on the external images URI) with request code
        // PHOTO_FROM_ALBUM. Item 1 opens the camera, writing into CARD_TEMP_DIR under the card
        // file name, with request code PHOTO_FROM_PICK.
        imgType = type;
        String[] item = {"从相册选择", "拍照"};
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder();
        dialog.addSheetItem(item, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                switch (which) {
                    case 0:
                        Intent intentPhoto = new Intent(
                                Intent.ACTION_GET_CONTENT, null);
                        intentPhoto.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                IMAGE_UNSPECIFIED);
                        startActivityForResult(intentPhoto,
                                PHOTO_FROM_ALBUM);
                        break;
                    case 1:
                        Intent intentCamera = new Intent(
                                "android.media.action.IMAGE_CAPTURE");
                        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                                .fromFile(new File(CARD_TEMP_DIR,
                                        "businesscard.png")));
                        startActivityForResult(intentCamera, PHOTO_FROM_PICK);
                        break;
                }
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without an Intent are ignored, except a successful camera result, whose photo is
        // in the output file.
        if (data != null || (requestCode == PHOTO_FROM_PICK && resultCode == RESULT_OK)) {
            switch (requestCode) {
                case PHOTO_FROM_ALBUM:
                    // The picked content URI is queried so its DATA column can give a local file
                    // path; the cursor is moved to its first row.
                    Uri uri = data.getData();
                    Cursor cursor = getContentResolver()
                            .query(uri, null, null, null, null);
                    cursor.moveToFirst();
                    // An avatar choice only changes the shown image; no path is stored for it.
                    if ("avatar".equals(imgType)) {
                        mAvatar.setImageURI(uri);
                    } else {
                        if (FLAG) {
                            mCard_iv.setImageURI(uri);
                            mBackCard.setVisibility(View.VISIBLE);
                            // The DATA column of the first row returned for the picked URI is kept
                            // as the front image path. It is later sent as positiveurl.
                            mPostivePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        } else {
                            mBackCard.setImageURI(uri);
                            mRenPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        }
                    }
                    cursor.close();
                    break;
                case PHOTO_FROM_PICK:
                    // The camera wrote to the fixed card file, so its path is stored for the front
                    // or back side depending on FLAG.
                    String path = CARD_TEMP_DIR + CARD_NAME;
                    File picture = new File(path);
                    if ("avatar".equals(imgType)) {
                        mAvatar.setImageURI(Uri.fromFile(picture));
                    } else {
                        if (FLAG) {
                            mCard_iv.setImageURI(Uri.fromFile(picture));
                            mBackCard.setVisibility(View.VISIBLE);
                            mPostivePath = path;
                        } else {
                            mBackCard.setImageURI(Uri.fromFile(picture));
                            mRenPath = path;
                        }
                    }
                    break;
                // Contact picker result from clickEvent; its extras carry "mobile" and "name".
                case 55://手机通讯录
                    Bundle getPhone = data.getExtras();
                    setContact(getPhone);
                    break;
            }
        }

    }

    private void setContact(Bundle getPhone) {
        // Only fills in when a mobile came back. In createOther the watcher is attached, so an
        // 11-character mobile written here also starts a lookup.
        if (ObjectUtil.isNotEmpty(getPhone.getString("mobile"))) {
            mPhone.setText(getPhone.getString("mobile"));
            mName_edt.setText(getPhone.getString("name"));
        }
    }

    /**
     * 创建
     */
    private void createCard() {
        // The keyboard is closed first. On success, the stranger and group modes save the new id
        // and favorite the card, and the other modes leave the page. Failure codes -12 (mobile
        // exists) and -1011 (invalid mobile) get their own toasts, and any other code gets a
        // generic one. The dialog is closed on every failure path; on success it is closed by
        // addFav, addPbGroup or the branch that leaves.
        closeIm();
        IBOSApi.createBusinessCard(this,
                IBOSApp.user.account.userToken,
                IBOSApp.user.account.userOpenid,
                setValueToBean(),
                handler,
                new RespListener<String>() {
                    @Override
                    public void onResponse(int responseCode, String result) {
                        if (responseCode == 0) {
                            JSONObject json = JSONObject.parseObject(result);
                            if (TYPE.equals("createOther") || TYPE.equals("PbCreateOther")) {
                                setJsonCardid(result);
                                addFav(json);
                            } else {
                                dismissOpDialog();
                                closeIm();
                                onBackPressed();
                            }
                        } else if (responseCode == -12) {
                            Tools.openToastShort(CreateCardAty.this, "该手机号已存在");
                            dismissOpDialog();
                        }else if (responseCode == -1011){
                            Tools.openToastShort(CreateCardAty.this, "该手机号不合法");
                            dismissOpDialog();
                        } else {
                            Tools.openToastShort(CreateCardAty.this, "创建失败，请重试");
                            dismissOpDialog();
                        }
                    }
                });
    }

    /**
     * The reply is read as a string map through JsonTools.
     */
    private void setJsonCardid(String data) {
        bCardInfo = new BusinessCardInfo();
        Map<String, String> map = new HashMap<String, String>();
        map = JsonTools.getMapStr(data);
        // The new card id is read under the key "cardid". bCardInfo is replaced by an object
        // holding only that id, so addFav and addPbGroup use the new card.
        String Cardid = map.get("cardid");
        newCardid = Cardid;
        bCardInfo.setCardid(newCardid);
    }

    /**
     * On success, own-card modes close the page; the other modes favorite bCardInfo's card,
     * passing the parsed reply on. On failure the dialog is closed and a toast is shown through
     * BaseAty's mContext.
     */
    private void updateCard() {
        IBOSApi.updateBusinessCardInfo(this,
                IBOSApp.user.account.userToken,
                IBOSApp.user.account.userOpenid,
                setValueToBean(),
                handler,
                new RespListener<String>() {
                    @Override
                    public void onResponse(int responseCode, String result) {
                        if (responseCode == 0) {
                            if (TYPE.equals("createUs")||TYPE.equals("editUs")) {
                                dismissOpDialog();
                                closeIm();
                                onBackPressed();
                            } else {
                                JSONObject json = JSONObject.parseObject(result);
                                addFav(json);
                            }
                        } else {
                            dismissOpDialog();
                            Tools.openToastShort(mContext, "更新失败");
                        }
                    }
                });
    }

    /**
     * json is the create or update reply; it is passed through only so updateView can read aid and
     * cardid from it.
     */
    private void addFav(final JSONObject json) {
        IBOSApi.addFav(CreateCardAty.this, bCardInfo.getCardid(),
                IBOSApp.user.account.userToken,
                IBOSApp.user.account.userOpenid,
                new RespListener<String>() {
                    @Override
                    public void onResponse(int responseCode, String result) {
                        if (responseCode == 0) {
                            // PbCreateOther finishes only after the group add. Other flows set the
                            // result for the previous page; editOther then closes, the rest stay open.
                            if (TYPE.equals("PbCreateOther")) {
                                addPbGroup();
                            } else {
                                dismissOpDialog();
                                    Intent intent = new Intent();
                                    intent.putExtra("data", updateView(json));
                                    setResult(RESULT_OK, intent);
                                    if (TYPE.equals("editOther")) {
                                        closeIm();
                                        onBackPressed();
                                    }
                            }
                        } else {
                            dismissOpDialog();
                        }
                    }
                });

    }

    /**
     * 添加到群组
     */
    private void addPbGroup() {
        // The dialog is closed before either outcome. Success returns result code 52 with an
        // intent naming PhoneBookGroupsAty and finishes; failure shows a toast and goes back.
        IBOSApi.addPbMember(this,pbid, bCardInfo.getCardid(), new RespListener<String>() {
            @Override
            public void onResponse(int responseCode, String result) {
                dismissOpDialog();
                if (responseCode == 0){
                    Intent intent = new Intent(CreateCardAty.this,PhoneBookGroupsAty.class);
                    setResult(52,intent);
                    finish();
                } else {
                    Tools.openToastLong(CreateCardAty.this, "添加群组失败,请重试");
                    onBackPressed();
                }
            }
        });
    }

    /**
     * 关闭键盘
     */
    private void closeIm() {
        // With no focused view there is no window token to hide the keyboard from, so the method
        // returns.
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = getCurrentFocus();
        if (focused == null) {
            return;
        }
        im.hideSoftInputFromWindow(focused.getApplicationWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

    }

    @OnClick(value = {R.id.img_toContact,R.id.avatar})
    public void clickEvent(View view){
        switch (view.getId()){
            case R.id.img_toContact://手机通讯录
                // Opens MobileContactAty with type "createCard" and request code 55; the pick is
                // handled by setContact through onActivityResult.
                Bundle bundle = new Bundle();
                bundle.putString("type", "createCard");
                Tools.changeActivityForResult(this, MobileContactAty.class, bundle, 55);
                break;
            case R.id.avatar:
                // Same picker as the card images, but imgType "avatar" makes onActivityResult only
                // show the photo on mAvatar.
                showBottomMenu("avatar");
                break;
        }
    }
}
