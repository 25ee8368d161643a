/*
 * Drives a single form that creates or edits a business card, either the user's own card or one
 * entered for someone else, with the mode taken from the intent's "type" extra. getIntentData
 * picks the mode, fills the fields from a passed card or from server lookups, and sets the
 * toolbar. The right toolbar button then checks the required fields and calls createCard or
 * updateCard, or toggles a favourite, depending on the mode and the button's current label. An
 * 11-digit phone number triggers a lookup whose result can replace bCardInfo, switch TYPE to
 * editOther, or lock the form. Chosen images come back through onActivityResult as local file
 * paths that setValueToBean copies into the request, and saves chain through favourite and group
 * callbacks before returning result 10, RESULT_OK or 52.
 */
package cn.obvizo.ui.activity.card;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.bo.BusinessCardInfo;
import cn.obvizo.library.bo.GetUserByUidInfo;
import cn.obvizo.library.bo.SortBCard;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.contact.PhoneBookGroupsAty;
import cn.obvizo.ui.activity.contact.SelectContactForCardAty;
import cn.obvizo.ui.widget.ActionSheetDialog;
import cn.obvizo.util.FileUtils;
import cn.obvizo.util.JsonTools;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.PinyinHelper;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 创建(编辑)名片的通用页面
 */
public class CreateCardAty extends SwipeBackAty implements View.OnClickListener {


    @Bind(R.id.phoneNum)
    TextView mPhoneNum;

    @Bind(R.id.editMore)
    TextView mEditMore;

    @Bind(R.id.phone)
    EditText mPhone;

    @Bind(R.id.name_edt)
    EditText mName_edt;

    @Bind(R.id.company_edt)
    EditText mCompany_edt;

    @Bind(R.id.position_edt)
    EditText mPosition_edt;

    @Bind(R.id.e_mail_edt)
    EditText mEmail_edt;

    @Bind(R.id.qq_edt)
    EditText mQQ_edt;

    @Bind(R.id.address_edt)
    EditText mAddress_edt;

    @Bind(R.id.ur_edt)
    EditText mUrl_edt;

    @Bind(R.id.focus_edt)
    EditText mFocus_edt;

    @Bind(R.id.finding_edt)
    EditText mFinding_edt;

    @Bind(R.id.card_iv)
    ImageView mCard_iv;

    @Bind(R.id.backCard)
    ImageView mBackCard;

    @Bind(R.id.avatar)
    ImageView mAvatar;

    @Bind(R.id.haveCard)
    LinearLayout mHasCard;

    @Bind(R.id.hascard_tv)
    TextView mHasCardtv;

    @Bind(R.id.haveCardIsClaim)
    LinearLayout mHaveCardIsClaim;

    @Bind(R.id.hascardIsClaim_tv)
    TextView mHascardIsClaimtv;

    @Bind(R.id.more)
    LinearLayout mMore;

    @Bind(R.id.txtRight)
    TextView mTvRight;

    @Bind(R.id.img_toContact)
    ImageView imgToContact;

    /**
     * Card currently shown. It is passed in for the edit modes, replaced by a phone-number lookup,
     * or rebuilt from the id returned by createCard. setValueToView fills the form from it and
     * setValueToBean reads its card id.
     */
    private BusinessCardInfo bCardInfo;

    /**
     * User profile fetched in createUs when no card exists for the user's own mobile; when it is
     * set, the right button creates a card instead of updating one.
     */
    private GetUserByUidInfo gUbyUidInfo;

    /**
     * Card id parsed from the create response before the new card is favourited.
     */
    private String newCardid;

    /**
     * Local file paths of the chosen avatar, front and back images; each stays empty until an
     * image is picked and is sent as-is in the request bean.
     */
    private String mAvatarPath = "";

    private String mPostivePath = "";

    private String mRenPath = "";

    /**
     * Which card slot the next picked or photographed image goes to; onClick sets it before the
     * result arrives.
     */
    private Boolean isFrontCard;

    /**
     * Directory for camera shots and the cropped avatar; onCreate sets it first because every
     * image path is built from it.
     */
    private String CARD_TEMP_DIR;

    /**
     * File names inside CARD_TEMP_DIR. The camera and the crop both write the avatar file, so the
     * cropped image replaces the raw shot.
     */
    private static final String CARD_AVAGAR = "avagar.png";
    private static final String CARD_NAME = "businesscard.png";

    /**
     * Request codes. Card images use 0 and 1, while both avatar sources use 3 so that their
     * results pass through the crop step.
     */
    private static final int PHOTO_FROM_ALBUM = 0; // 相册
    private static final int PHOTO_FROM_PICK = 1; // 拍照

    private static final int PHOTO_ZOOM = 3; // 照片裁剪

    /**
     * Mode from the intent extra: editUs, createUs, createOther, editOther, PbCreateOther or
     * CCCrad. setValueToView may change it to editOther, and the phone watcher restores it from
     * the bundle.
     */
    private String TYPE;

    /**
     * Phone book group that the new card joins in PbCreateOther mode.
     */
    private String pbid;

    /**
     * 支持所有图片格式
     */
    public static final String IMAGE_UNSPECIFIED = "image/*";

    /**
     * True until a lookup finds an existing card for the entered number. It decides whether
     * updateView takes ids from the create response or from bCardInfo, and whether the avatar can
     * be changed.
     */
    private boolean isNewCard = true;

    /**
     * Image target chosen in showBottomMenu, either avatar or card; the sheet callback reads it
     * after the user picks a source.
     */
    private String imgType;

    /**
     * Builds the launch intent for entering someone else's card; getIntentData reads its type
     * extra.
     */
    public static Intent obtainCreateOtherIntent(Context context) {
        Intent intent = new Intent(context, CreateCardAty.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", "createOther");
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Views must be bound and CARD_TEMP_DIR set before getIntentData, because the mode methods
     * write into the views. initHandler can run afterwards since the handler is first used by a
     * save.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_createcard);
        ButterKnife.bind(this);
        CARD_TEMP_DIR = FileUtils.getCardDir(this);
        initView();
        getIntentData();
        initHandler();
        // The action depends on TYPE and on the button label. Example: in createOther a lookup
        // finds a claimed card, and setValueToView sets the label to 收藏. The second test fails
        // because the label contains 收藏, the third passes because the label is not 确定, and the
        // label chain calls addFav. If the lookup instead finds a card created by someone else,
        // TYPE becomes editOther and the same press reaches updateCard.
        setOnClickRight(new ToolbarBuilder.OnClickRight() {
            @Override
            public void onClickRight() {
                if (TYPE.equals("editUs")) {
                    if (checkEditText()) {
                        showOpDialog(mContext, "正在更新", false);
                        updateCard();
                    } else {
                        Tools.openToastLong(mContext, "带*号的为必填内容");
                    }
                } else if (TYPE.equals("createOther") && !mTvRight.getText().toString().contains("收藏")) {
                    if (checkEditText()) {
                        showOpDialog(mContext, "正在更新", false);
                        createCard();
                    } else {
                        Tools.openToastLong(mContext, "带*号的为必填内容");
                    }
                } else if (!(mTvRight.getText().toString().equals("确定") && (TYPE.equals("PbCreateOther") || TYPE.equals("CCCrad")))) {
                    if (TYPE.equals("editOther")) {
                        if (checkEditText()) {
                            showOpDialog(mContext, "正在更新", false);
                            updateCard();
                        } else {
                            Tools.openToastLong(mContext, "带*号的为必填内容");
                        }
                    } else if (TYPE.equals("createUs")) {
                        if (checkEditText()) {
                            // When a profile was loaded because no card exists for the user's
                            // mobile, the own card is created; otherwise the card found by mobile
                            // is updated.
                            if (ObjectUtil.isNotEmpty(gUbyUidInfo)) {
                                showOpDialog(mContext, "正在创建", false);
                                createCard();
                            } else {
                                showOpDialog(mContext, "正在更新", false);
                                updateCard();
                            }
                        } else {
                            Tools.openToastLong(mContext, "带*号的为必填内容");
                        }
                    } else if (mTvRight.getText().toString().equals("收藏")) {
                        // On success the label flips to 取消收藏, so the next press removes the
                        // favourite.
                        IBOSApi.addFav(mContext, bCardInfo.getCardid(), IBOSApp.user.account.userToken, IBOSApp.user.account.userOpenid, new RespListener<String>() {
                            @Override
                            public void onResponse(int responseCode, String t) {
                                if (responseCode == IBOSConst.CODE_SUCCESS) {
                                    mTvRight.setText("取消收藏");
                                    Tools.openToastShort(mContext, "收藏成功");
                                    closeIm();
                                }
                            }
                        });
                    } else if (mTvRight.getText().toString().equals("取消收藏")) {
                        // Removing the favourite flips the label back to 收藏 without a toast.
                        IBOSApi.delFav(mContext, bCardInfo.getCardid(), IBOSApp.user.account.userToken, IBOSApp.user.account.userOpenid, new RespListener<String>() {
                            @Override
                            public void onResponse(int responseCode, String t) {
                                if (responseCode == IBOSConst.CODE_SUCCESS) {
                                    mTvRight.setText("收藏");
                                    closeIm();
                                }
                            }
                        });
                    } else if (mTvRight.getText().toString().equals("完成")) {
                        if (ObjectUtil.isNotEmpty(mPhone.getText().toString()) && ObjectUtil.isNotEmpty(mName_edt.getText().toString()) && ObjectUtil.isNotEmpty(mCompany_edt.getText().toString()) && ObjectUtil.isNotEmpty(mPosition_edt.getText().toString())) {
                            showOpDialog(mContext, "正在创建", false);
                            createCard();
                        } else {
                            Tools.openToastLong(mContext, "带*号的为必填内容");
                        }
                    } else if (mTvRight.getText().toString().equals("保存")) {
                        // Same four required fields; when one is empty, this branch does nothing
                        // and shows no message.
                        if (ObjectUtil.isNotEmpty(mPhone.getText().toString()) && ObjectUtil.isNotEmpty(mName_edt.getText().toString()) && ObjectUtil.isNotEmpty(mCompany_edt.getText().toString()) && ObjectUtil.isNotEmpty(mPosition_edt.getText().toString())) {
                            showOpDialog(mContext, "正在更新", false);
                            updateCard();
                        }
                    }
                } else {
                    // The 确定 label in PbCreateOther or CCCrad mode creates the card once the
                    // required fields are filled.
                    if (checkEditText()) {
                        showOpDialog(mContext, "正在更新", false);
                        createCard();
                    } else {
                        Tools.openToastLong(mContext, "带*号的为必填内容");
                    }
                }
            }
        });

    }

    /**
     * Favourites the current card after another person's card is updated, and closes the screen
     * only when that call succeeds; the result already set by the caller stays in place.
     */
    private void addFav() {
        IBOSApi.addFav(mContext, bCardInfo.getCardid(), IBOSApp.user.account.userToken, IBOSApp.user.account.userOpenid, new RespListener<String>() {
            @Override
            public void onResponse(int responseCode, String t) {
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    finish();
                }
            }
        });
    }

    /**
     * 检查输入是否为空
     */
    private boolean checkEditText() {
        // Required fields are phone, name, company and position; an empty string in any of them
        // fails the check.
        if (ObjectUtil.isNotEmpty(mPhone.getText().toString()) && ObjectUtil.isNotEmpty(mName_edt.getText().toString()) && ObjectUtil.isNotEmpty(mCompany_edt.getText().toString()) && ObjectUtil.isNotEmpty(mPosition_edt.getText().toString())) {
            return true;
        }
        return false;
    }

    /**
     * Dispatches on the type extra to the setup for each mode; CCCrad also reads the phone number
     * from the tel extra.
     */
    private void getIntentData() {
        bundle = getIntent().getExtras();
        TYPE = bundle.getString("type");
        if (TYPE.equals("editUs")) {
            editUs();
        } else if (TYPE.equals("createUs")) {
            createUs();
        } else if (TYPE.equals("createOther")) {
            createOther();
        } else if (TYPE.equals("editOther")) {
            editOther();
        } else if (TYPE.equals("PbCreateOther")) {
            pbCreateOther();
        } else if (TYPE.equals("CCCrad")) {
            String tel = bundle.getString("tel");
            CCCrad(tel);
        }
    }

    /**
     * The phone number is fixed here: it is shown as text, and the hidden edit field holds the
     * same value so that checkEditText and setValueToBean can read it.
     */
    private void CCCrad(String tel) {
        mPhoneNum.setVisibility(View.VISIBLE);
        mPhone.setVisibility(View.GONE);
        mPhoneNum.setText(tel);
        mPhone.setText(tel);
        setTitleCustomer(true, true, "取消", "录入名片", "确定", false);
    }

    /**
     * Stores the group the card will join, then attaches the phone watcher so that typing a number
     * can load an existing card.
     */
    private void pbCreateOther() {
        pbid = bundle.getString("pbid");
        mPhoneNum.setVisibility(View.GONE);
        mPhone.setVisibility(View.VISIBLE);
        setTitleCustomer(true, true, "取消", "帮朋友录入名片", "确定", false);
        setValueToView();
        mPhone.addTextChangedListener(watcher);
    }

    /**
     * Editing another person's card keeps the phone field visible but disabled and hides the
     * contact picker, so the card's number cannot be changed.
     */
    private void editOther() {
        imgToContact.setVisibility(View.GONE);
        mPhoneNum.setVisibility(View.GONE);
        mPhone.setVisibility(View.VISIBLE);
        mPhone.setEnabled(false);
        bCardInfo = (BusinessCardInfo) bundle.getSerializable("bcInfo");
        setTitleCustomer(true, true, "取消", "录入名片", "确定", false);
        setValueToView();
    }

    /**
     * Starts with an empty form; the watcher on the phone field loads any card already registered
     * for an 11-digit number.
     */
    private void createOther() {
        mPhoneNum.setVisibility(View.GONE);
        mPhone.setVisibility(View.VISIBLE);
        setTitleCustomer(true, true, "取消", "录入名片", "确定", false);
        mPhone.addTextChangedListener(watcher);
    }


    /**
     * Looks up a card by the user's own mobile and, on CODE_FAILURE, falls back to the user's
     * profile so the form can be prefilled from it. The loading dialog is closed on the success
     * path and after the fallback call returns.
     */
    private void createUs() {
        setTitleCustomer(true, true, "取消", "创建名片", "确定", false);
        mPhoneNum.setVisibility(View.GONE);
        mPhone.setVisibility(View.VISIBLE);
        showOpDialog(mContext, "加载中", false);
        IBOSApi.getUserInfoByMobile(mContext, IBOSApp.user.userinfo.userMobile, IBOSApp.user.account.userToken, IBOSApp.user.account.userOpenid, new RespListener<BusinessCardInfo>() {
            @Override
            public void onResponse(int responseCode, BusinessCardInfo t) {
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    // Only a card that has a creator is adopted; otherwise bCardInfo stays unset
                    // and the form stays empty.
                    if (ObjectUtil.isNotEmpty(t.getCreator())) {
                        bCardInfo = t;
                        setValueToView();
                    }
                    dismissOpDialog();
                } else if (IBOSConst.CODE_FAILURE == responseCode) {
                    IBOSApi.getUserByUid(mContext, IBOSApp.user.uid, IBOSApp.user.account.userToken, IBOSApp.user.account.userOpenid, new RespListener<GetUserByUidInfo>() {
                        @Override
                        public void onResponse(int responseCode, GetUserByUidInfo info) {
                            if (responseCode == IBOSConst.CODE_SUCCESS) {
                                if (ObjectUtil.isNotEmpty(info.getCreator())) {
                                    gUbyUidInfo = info;
                                    setValueToView();
                                }
                            }
                            dismissOpDialog();
                        }
                    });
                }
            }
        });
    }


    /**
     * The own card is edited from the passed card, with the phone shown as read-only text.
     */
    private void editUs() {
        setTitleCustomer(true, true, "取消", "修改名片", "确定", false);
        mPhoneNum.setVisibility(View.VISIBLE);
        mPhone.setVisibility(View.GONE);
        bCardInfo = (BusinessCardInfo) bundle.getSerializable("bcInfo");
        setValueToView();
    }

    private void initHandler() {
        // Handles the result message that the API posts to this handler for an update with
        // pictures.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The result code is taken from the message by Tools.getJsonCode. Returning false
                // leaves the message unconsumed, so the Handler's own handleMessage also runs.
                switch (msg.what) {
                    case IBOSConst.SERVICE_CODE_BUSINESSCARD_UPDATE:
                        dismissOpDialog();
                        if (Tools.getJsonCode(msg) == IBOSConst.CODE_SUCCESS) {
                            Tools.openToastShort(mContext, "更新成功");
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            if (TYPE.equals("editUs") || TYPE.equals("createUs")) {
                                bundle.putString("userCard", "mine");
                            } else {
                                bundle.putString("userCard", "other");
                            }
                            intent.putExtras(bundle);
                            // Result 10 with userCard tells the caller whether its own card or
                            // another card changed. Own-card modes close here; other modes
                            // favourite the card first.
                            setResult(10, intent);
                            if (TYPE.equals("editUs") || TYPE.equals("createUs")) {
                                finish();
                            } else {
                                addFav();
                            }

                        } else {
                            Tools.openToastShort(mContext, "更新失败");
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 用于新建页面 返回主页面对联系人列表进行更新
     */
    private SortBCard updateView(JSONObject json) {
        SortBCard card = new SortBCard();
        // For a new card, the aid and cardid come from the create response; for a card found by
        // lookup, they come from bCardInfo along with its avatar.
        if (isNewCard) {
            card.setAid(json.getString("aid"));
            card.setCardid(json.getString("cardid"));
            // addtime is whole seconds, e.g. 12345678 ms gives "12345".
            card.setAddtime(Long.toString(System.currentTimeMillis() / 1000));
            card.setAvatar("");
            card.setRealName(mName_edt.getText().toString());
            card.setPosition(mPosition_edt.getText().toString());
            card.setCorpName(mCompany_edt.getText().toString());
            card.setRealNameLetter(PinyinHelper.getInstance().getFirstPinyins(mName_edt.getText().toString()));
            card.setCorpNameLetter(PinyinHelper.getInstance().getFirstPinyins(mCompany_edt.getText().toString()));
        } else {
            card.setAid(bCardInfo.getAid());
            card.setCardid(bCardInfo.getCardid());
            card.setAddtime(Long.toString(System.currentTimeMillis() / 1000));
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
     * Mobile is set only for editUs or when the required fields pass. For the other modes a failed
     * check shows a toast but still returns a bean. Name, company and position are then set for
     * every mode, and the card id only where a card is known.
     */
    private BusinessCardInfo setValueToBean() {
        BusinessCardInfo bsInfo = new BusinessCardInfo();
        if (TYPE.equals("editUs")) {
            bsInfo.setMobile(mPhone.getText().toString());
            // editUs takes the id from the passed card without checking it.
            bsInfo.setCardid(bCardInfo.getCardid());
        } else if (TYPE.equals("createUs")) {
            if (checkEditText()) {
                bsInfo.setMobile(mPhone.getText().toString());
                bsInfo.setCorpname(mCompany_edt.getText().toString());
                bsInfo.setPosition(mPosition_edt.getText().toString());
            } else {
                Tools.openToastLong(mContext, "带*号的为必填内容");
            }
        } else {
            if (checkEditText()) {
                bsInfo.setMobile(mPhone.getText().toString());
                bsInfo.setCorpname(mCompany_edt.getText().toString());
                bsInfo.setPosition(mPosition_edt.getText().toString());
            } else {
                Tools.openToastLong(mContext, "带*号的为必填内容");
            }
        }
        // The card id selects which card the server call targets; CCCrad never gets one here.
        if (TYPE.equals("createOther")) {
            if (ObjectUtil.isNotEmpty(bCardInfo)) {
                bsInfo.setCardid(bCardInfo.getCardid());
            }
        }
        if (TYPE.equals("editOther")) {
            if (ObjectUtil.isNotEmpty(bCardInfo)) {
                bsInfo.setCardid(bCardInfo.getCardid());
            }
        }
        if (TYPE.equals("createUs")) {
            if (ObjectUtil.isNotEmpty(bCardInfo)) {
                bsInfo.setCardid(bCardInfo.getCardid());
            }
        }
        if (TYPE.equals("PbCreateOther")) {
            if (ObjectUtil.isNotEmpty(bCardInfo)) {
                bsInfo.setCardid(bCardInfo.getCardid());
            }
        }
        bsInfo.setRealname(mName_edt.getText().toString());
        bsInfo.setCorpname(mCompany_edt.getText().toString());
        bsInfo.setPosition(mPosition_edt.getText().toString());
        bsInfo.setEmail(mEmail_edt.getText().toString());
        bsInfo.setQq(mQQ_edt.getText().toString());
        bsInfo.setFocus(mFocus_edt.getText().toString());
        bsInfo.setLooking(mFinding_edt.getText().toString());
        // Image fields carry the local file paths chosen on this screen, or empty strings when
        // nothing was picked.
        bsInfo.setPositiveurl(mPostivePath);
        bsInfo.setReverseurl(mRenPath);
        bsInfo.setAddress(mAddress_edt.getText().toString());
        bsInfo.setWebsite(mUrl_edt.getText().toString());
        bsInfo.setAvatar(mAvatarPath);
        return bsInfo;
    }

    /**
     * Card images and the more-fields link go through onClick; the avatar and contact picker go
     * through clickEvent.
     */
    private void initView() {
        mEditMore.setOnClickListener(this);
        mCard_iv.setOnClickListener(this);
        mBackCard.setOnClickListener(this);
    }

    /**
     * Fills the form from bCardInfo when it is set; otherwise it uses gUbyUidInfo, but only if
     * that profile has a creator.
     */
    private void setValueToView() {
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
            // The back-image slot appears only once a front image exists.
            if (ObjectUtil.isNotEmpty(bCardInfo.getPositiveurl())) {
                LoadImageUtil.displayImage(bCardInfo.getPositiveurl(), mCard_iv, R.drawable.ic_avatar_default);
                mBackCard.setVisibility(View.VISIBLE);
            }
            if (ObjectUtil.isNotEmpty(bCardInfo.getReverseurl())) {
                LoadImageUtil.displayImage(bCardInfo.getReverseurl(), mBackCard, R.drawable.ic_avatar_default);
            }

            // In entry modes the loaded card decides the next step. A claimed card locks the form
            // and offers favouriting, labelled as already favourited when getIsfav is 1. A card
            // with a creator switches TYPE so that the right button updates it.
            if (TYPE.equals("createOther") || TYPE.equals("PbCreateOther")) {
                if (bCardInfo.isclaim()) {//已被认领
                    mHasCard.setVisibility(View.VISIBLE);
                    mHascardIsClaimtv.setText(bCardInfo.getRealname() + "已认领该名片，赶紧收藏一下吧");
                    mHasCard.setVisibility(View.GONE);
                    mHaveCardIsClaim.setVisibility(View.VISIBLE);
                    if (bCardInfo.getIsfav() == 1) {
                        mTvRight.setText("取消收藏");
                    } else {
                        mTvRight.setText("收藏");
                    }
                    setFocus();
                } else if (ObjectUtil.isNotEmpty(bCardInfo.getCreator())) {  //电子名片已创建
                    mHasCard.setVisibility(View.VISIBLE);
                    mHasCardtv.setText(bCardInfo.getCreatorName() + "已创建过该名片，你可帮忙完善或直接录入哦！");
                    TYPE = "editOther";
                }
            }

        } else {
            // Profile fallback from createUs: the phone is shown read-only and the remaining
            // fields are prefilled.
            if (ObjectUtil.isNotEmpty(gUbyUidInfo)) {
                if (ObjectUtil.isNotEmpty(gUbyUidInfo.getCreator())) {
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
    }

    /**
     * Returns the form to blank before a picked contact is loaded. Texts, images and both banners
     * are reset, and the right button reads 完成.
     */
    private void setEditNull() {
        mPhoneNum.setText("");
        mPhone.setText("");
        mName_edt.setText("");
        mCompany_edt.setText("");
        mPosition_edt.setText("");
        mEmail_edt.setText("");
        mQQ_edt.setText("");
        mAddress_edt.setText("");
        mUrl_edt.setText("");
        mFocus_edt.setText("");
        mFinding_edt.setText("");
        LoadImageUtil.displayImage("", mCard_iv, R.drawable.ic_apply_add);
        LoadImageUtil.displayImage("", mBackCard, R.drawable.ic_apply_add);
        LoadImageUtil.displayImage("", mAvatar, R.drawable.ic_avatar_default);
        mBackCard.setVisibility(View.GONE);
        mHasCard.setVisibility(View.GONE);
        mHaveCardIsClaim.setVisibility(View.GONE);
        mTvRight.setText("完成");
    }

    /**
     * Locks every input, including both card images, while a claimed card is shown; setFocusTrue
     * reverses this for every input except the phone field.
     */
    private void setFocus() {
        mPhone.setEnabled(false);
        mName_edt.setEnabled(false);
        mCompany_edt.setEnabled(false);
        mPosition_edt.setEnabled(false);
        mEmail_edt.setEnabled(false);
        mQQ_edt.setEnabled(false);
        mAddress_edt.setEnabled(false);
        mUrl_edt.setEnabled(false);
        mFocus_edt.setEnabled(false);
        mFinding_edt.setEnabled(false);
        mCard_iv.setEnabled(false);
        mBackCard.setEnabled(false);
    }

    /**
     * The phone field stays disabled even when the other inputs are unlocked.
     */
    private void setFocusTrue() {
        mPhone.setEnabled(false);
        mName_edt.setEnabled(true);
        mCompany_edt.setEnabled(true);
        mPosition_edt.setEnabled(true);
        mEmail_edt.setEnabled(true);
        mQQ_edt.setEnabled(true);
        mAddress_edt.setEnabled(true);
        mUrl_edt.setEnabled(true);
        mFocus_edt.setEnabled(true);
        mFinding_edt.setEnabled(true);
        mCard_iv.setEnabled(true);
        mBackCard.setEnabled(true);
    }

    /**
     * Expanding the extra fields cannot be undone here, because the link hides itself.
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
                // Setting isFrontCard after showing the sheet is fine, because the chosen image only
                // arrives later in onActivityResult.
                isFrontCard = true;
                break;
            case R.id.backCard:
                showBottomMenu("card");
                isFrontCard = false;
            default:
                break;
        }
    }


    /**
     * imgType is stored before the sheet opens because the sheet callback reads it later. Avatar
     * requests use PHOTO_ZOOM for both sources so that their first result starts the crop; card
     * requests use 0 or 1 and are shown without cropping.
     */
    public void showBottomMenu(String type) {
        imgType = type;
        String[] item = {"从相册选择", "拍照"};
        ActionSheetDialog dialog = new ActionSheetDialog(this)
                .builder();
        dialog.addSheetItem(item, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                switch (which) {
                    case 0:
                        // 相册选择图片
                        Intent intentPhoto = new Intent(Intent.ACTION_GET_CONTENT, null);
                        intentPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                IMAGE_UNSPECIFIED);
                        if ("avatar".equals(imgType)) {
                            startActivityForResult(intentPhoto, PHOTO_ZOOM);
                        } else {
                            startActivityForResult(intentPhoto, PHOTO_FROM_ALBUM);
                        }
                        break;
                    case 1:
                        // The camera writes to the fixed file named by EXTRA_OUTPUT, so
                        // onActivityResult reads that file rather than the intent data.
                        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if ("avatar".equals(imgType)) {
                            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(CARD_TEMP_DIR, CARD_AVAGAR)));
                            startActivityForResult(intentCamera, PHOTO_ZOOM);
                        } else {
                            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(CARD_TEMP_DIR, CARD_NAME)));
                            startActivityForResult(intentCamera, PHOTO_FROM_PICK);
                        }
                        break;
                }
            }
        }).show();
    }

    /**
     * Looks up the number set from a picked contact, querying only 11-character numbers. A found
     * card fills the form, an empty result unlocks the fields that setFocus locked, and an error
     * code changes nothing.
     */
    private void checkPhoneNum() {
        String mPhoneNumble = mPhone.getText().toString();
        if (mPhoneNumble.length() == 11) {
            IBOSApi.getUserInfoByMobile(mContext, mPhoneNumble, IBOSApp.user.account.userToken, IBOSApp.user.account.userOpenid, new RespListener<BusinessCardInfo>() {
                @Override
                public void onResponse(int responseCode, BusinessCardInfo info) {
                    if (responseCode == IBOSConst.CODE_SUCCESS) {
                        if (ObjectUtil.isNotEmpty(info)) {
                            isNewCard = false;
                            bCardInfo = info;
                            setValueToView();
                        } else {
                            isNewCard = true;
                            setFocusTrue();
                        }
                    }
                }
            });
        }
    }

    /**
     * Separates the two results that arrive under PHOTO_ZOOM: false means the raw image is back
     * and cropping must begin, true means the cropped bitmap is back.
     */
    private boolean isCropStarted = false; //是否已发起裁剪

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled crop clears the crop flag. Otherwise cancelled results are ignored.
        if (resultCode == RESULT_CANCELED && requestCode == PHOTO_ZOOM) {
            isCropStarted = false;
        }
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case PHOTO_FROM_ALBUM:
                    // Album pick: the content Uri is shown directly and its file path is kept for
                    // upload. Choosing the front image also reveals the back slot.
                    Uri uri = data.getData();
                    String imgPath = FileUtils.getFileAbsolutePath(this,uri);
                    if (isFrontCard) {
                        mCard_iv.setImageURI(uri);
                        mBackCard.setVisibility(View.VISIBLE);
                        mPostivePath = imgPath;
                    } else {
                        mBackCard.setImageURI(uri);
                        mRenPath = imgPath;
                    }
                    break;
                case PHOTO_ZOOM:
                    // Avatar by camera: the first PHOTO_ZOOM result has no Uri, so the crop starts
                    // on avagar.png. The second result, with isCropStarted true, carries a 140 by
                    // 140 bitmap that is saved as JPEG at quality 100 over the same file.
                    if (isCropStarted) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            Bitmap photo = extras.getParcelable("data");
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                            try {
                                FileUtils.saveToSDCard(CARD_TEMP_DIR, CARD_AVAGAR, baos.toByteArray());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // This path matches the file just written, CARD_TEMP_DIR plus
                            // CARD_AVAGAR.
                            mAvatarPath = CARD_TEMP_DIR + "/avagar.png";
                            mAvatar.setImageBitmap(photo);
                            isCropStarted = false;
                        }
                    } else {
                        startPhotoZoom(data != null && data.getData() != null ? data.getData() : Uri.fromFile(new File(CARD_TEMP_DIR, CARD_AVAGAR)));
                    }
                    break;
                case PHOTO_FROM_PICK:
                    // Camera result for a card image: it is read from the EXTRA_OUTPUT file set in
                    // showBottomMenu.
                    String path = CARD_TEMP_DIR + "/businesscard.png";
                    File picture = new File(path);
                    if (isFrontCard) {
                        mCard_iv.setImageURI(Uri.fromFile(picture));
                        mBackCard.setVisibility(View.VISIBLE);
                        mPostivePath = path;
                    } else {
                        mBackCard.setImageURI(Uri.fromFile(picture));
                        mRenPath = path;
                    }
                    break;
                // Request 55 is the contact picker launched by clickEvent. The form is reset, the
                // contact's mobile and name are filled in, and checkPhoneNum looks for an existing
                // card for that number.
                case 55:
                    bCardInfo = null;
                    bCardInfo = new BusinessCardInfo();
                    setEditNull();
                    mHasCard.setVisibility(View.GONE);
                    mHaveCardIsClaim.setVisibility(View.GONE);
                    // If the phone watcher is attached, setting the phone text here also starts
                    // its own lookup.
                    setContact(data.getExtras());
                    checkPhoneNum();
                default:
                    break;
            }
        }
    }


    // 裁剪头像
    private void startPhotoZoom(Uri uri) {
        // Asks the system crop activity for a square 140 by 140 image returned inline as the data
        // extra; isCropStarted is raised before launching so that the result is read as a crop.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 140);
        intent.putExtra("outputY", 140);
        intent.putExtra("return-data", true);

        isCropStarted = true;
        startActivityForResult(intent, PHOTO_ZOOM);
    }

    /**
     * Reads the MediaStore file-path column for a content Uri, returns null when the query yields
     * no row, and closes the cursor in either case.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        if (ObjectUtil.isNotEmpty(cursor) && cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            res = cursor.getString(column_index);
        }
        if (cursor != null) {
            cursor.close();
        }
        return res;
    }

    /**
     * The name is copied only when the contact has a mobile; a contact without one leaves the
     * cleared form as it is.
     */
    private void setContact(Bundle contact) {
        if (ObjectUtil.isNotEmpty(contact.getString("mobile"))) {
            mPhone.setText(contact.getString("mobile"));
            mName_edt.setText(contact.getString("name"));
        }
    }


    /**
     * Hides the keyboard, sends the bean built from the form, and branches on the response code.
     * Codes -12 and -1011 give phone-specific messages and any other failure a generic one, each
     * closing the dialog.
     */
    private void createCard() {
        closeIm();
        IBOSApi.createBusinessCard(mContext, IBOSApp.user.account.userToken, IBOSApp.user.account.userOpenid, setValueToBean(), handler, new RespListener<String>() {
            @Override
            public void onResponse(int responseCode, String t) {
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    JSONObject json = JSONObject.parseObject(t);
                    // Own cards return straight to the card screen, which reloads on result 10
                    // with userCard "mine". Cards for others are favourited first.
                    if (!(TYPE.equals("createOther") || TYPE.equals("PbCreateOther"))) {
                        dismissOpDialog();
                        Intent intent = new Intent();
                        intent.putExtra("data", updateView(json));
                        setResult(10, intent.putExtra("userCard", "mine"));
                        finish();
                    } else {
                        // bCardInfo is replaced by a bean holding only the new id, so that addFav
                        // targets the card just created.
                        setJsonCardid(t);
                        addFav(json);
                    }
                } else if (responseCode == -12) {
                    Tools.openToastShort(mContext, "该手机号已存在");
                    dismissOpDialog();
                } else if (responseCode == -1011) {
                    Tools.openToastShort(mContext, "该手机号不合法");
                    dismissOpDialog();
                } else {
                    Tools.openToastShort(mContext, "创建失败，请重试");
                    dismissOpDialog();
                }
            }
        });
    }

    /**
     * JsonTools.getMapStr turns the response into a map, and its cardid entry becomes both
     * newCardid and bCardInfo's id.
     */
    private void setJsonCardid(String data) {
        bCardInfo = new BusinessCardInfo();
        newCardid = JsonTools.getMapStr(data).get("cardid");
        bCardInfo.setCardid(newCardid);
    }

    /**
     * Success is handled as in the handler's update case: result 10 with userCard mine or other,
     * then the screen closes for own cards or the card is favourited for others. A failure keeps
     * the screen open with a toast.
     */
    private void updateCard() {
        IBOSApi.updateBusinessCardInfo(mContext, IBOSApp.user.account.userToken, IBOSApp.user.account.userOpenid, setValueToBean(), handler, new RespListener<String>() {
            @Override
            public void onResponse(int responseCode, String t) {
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    dismissOpDialog();
                    closeIm();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    if (TYPE.equals("editUs") || TYPE.equals("createUs")) {
                        bundle.putString("userCard", "mine");
                    } else {
                        bundle.putString("userCard", "other");
                    }
                    intent.putExtras(bundle);
                    setResult(10, intent);
                    if (TYPE.equals("editUs") || TYPE.equals("createUs")) {
                        finish();
                    } else {
                        addFav();
                    }

                } else {
                    dismissOpDialog();
                    Tools.openToastShort(mContext, "更新失败");
                }
            }
        });
    }

    /**
     * Second step after creating another person's card. PbCreateOther continues to adding the
     * group member, while other modes return the new list entry with RESULT_OK. A failed favourite
     * closes the screen without setting a result here.
     */
    private void addFav(final JSONObject json) {
        IBOSApi.addFav(mContext, bCardInfo.getCardid(), IBOSApp.user.account.userToken, IBOSApp.user.account.userOpenid, new RespListener<String>() {
            @Override
            public void onResponse(int responseCode, String t) {
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    if (TYPE.equals("PbCreateOther")) {
                        addPbGroup();
                    } else {
                        dismissOpDialog();
                        Intent intent = new Intent();
                        intent.putExtra("data", updateView(json));
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    finish();
                    dismissOpDialog();
                }
            }
        });
    }

    /**
     * Final step for PbCreateOther: adds the new card to group pbid. Success returns result 52;
     * failure shows a message and goes back.
     */
    private void addPbGroup() {
        IBOSApi.addPbMember(mContext, pbid, bCardInfo.getCardid(), new RespListener<String>() {
            @Override
            public void onResponse(int responseCode, String t) {
                dismissOpDialog();
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    Intent intent = new Intent(mContext, PhoneBookGroupsAty.class);
                    setResult(52, intent);
                    finish();
                } else {
                    Tools.openToastLong(mContext, "添加群组失败,请重试");
                    onBackPressed();
                }
            }
        });
    }

    /**
     * Hides the soft keyboard only when some view has focus, since the window token is taken from
     * that view.
     */
    private void closeIm() {
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus != null) {
            im.hideSoftInputFromWindow(focus.getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Attached in createOther and PbCreateOther. It fires a lookup only when the text reaches 11
     * characters and differs from the last number looked up, so edits that end on the same number
     * do not query again.
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String phone = mPhone.getText().toString();
            if (phone.length() == 11) {
                if (!mPhoneNumble.equals(phone)) {
                    mPhoneNumble = mPhone.getText().toString();
                    IBOSApi.getUserInfoByMobile(mContext, mPhoneNumble, IBOSApp.user.account.userToken, IBOSApp.user.account.userOpenid, new RespListener<BusinessCardInfo>() {
                        @Override
                        public void onResponse(int responseCode, BusinessCardInfo info) {
                            // A found card replaces bCardInfo and is shown; setValueToView may
                            // then lock the form or switch TYPE.
                            if (responseCode == IBOSConst.CODE_SUCCESS && ObjectUtil.isNotEmpty(info)) {
                            /*set value to layout*/
                                isNewCard = false;
                                bCardInfo = info;
                                setValueToView();
                            } else {
                                // No card for this number (-1, as in createUs): the earlier number's card is let go.
                                isNewCard = true;
                                bCardInfo = null;
                                // Restoring TYPE from the intent undoes any switch to editOther
                                // that was made for the previous number.
                                TYPE = bundle.getString("type");
                                mHasCard.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Last number sent to the lookup; it starts empty, so the first 11-character number always
     * queries.
     */
    private String mPhoneNumble = "";


    /**
     * The contact picker returns under request 55. The avatar menu opens only while isNewCard is
     * true, so the avatar cannot be changed on a card found by lookup.
     */
    @OnClick({R.id.img_toContact, R.id.avatar})
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.img_toContact:
                Bundle bundle = new Bundle();
                bundle.putString("type", "createCard");
                Tools.changeActivityForResult(this, SelectContactForCardAty.class, bundle, 55);
                break;
            case R.id.avatar:
                if(isNewCard) {
                    showBottomMenu("avatar");
                }
                break;
        }
    }


}
