/*
 * Shows one business card and the actions that can be taken on it. onCreate reads one of three
 * sources from the intent: a full BusinessCardInfo, a SortBCard list entry, or a mobile number.
 * initData then either draws the card at once or fetches it through IBOSApi. Each successful fetch
 * stores the card in mBcInfo and calls updateView, which fills the title, counters, avatars,
 * button rows and card pager. The click handlers act on mBcInfo (like, favorite, edit, share via
 * ShareDialog or a chat message) and update both mBcInfo and the views so they stay in step. A
 * card counts as the user's own when its uid equals IBOSApp.user.uid.
 */
package cn.obvizo.ui.activity.card;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.base.ShareContentCallback;
import cn.obvizo.library.base.WebViewRoutingFactory;
import cn.obvizo.library.bo.BusinessCardInfo;
import cn.obvizo.library.bo.IbosShare;
import cn.obvizo.library.bo.SortBCard;
import cn.obvizo.library.message.ShareMessage;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.qrcode.QrodeAty;
import cn.obvizo.ui.widget.DrawableCenterButton;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.ui.widget.ShareDialog;
import cn.obvizo.ui.widget.adapter.BsCardAdp;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.RongMessageUtils;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;
import cn.sharesdk.framework.Platform;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 名片详情
 */

public class BusinessCardAty extends SwipeBackAty implements ViewPager.OnPageChangeListener {
    @Bind(R.id.txtRight)
    TextView txtRight;
    @Bind(R.id.linearNoIdcard)
    LinearLayout linearNoIdcard;
    @Bind(R.id.lastCollection)
    RelativeLayout mLastColleTion;
    @Bind(R.id.createCard)
    Button mCreateCard;
    @Bind(R.id.givecard_btn)
    Button mGiveCardBtn;
    @Bind(R.id.cardpager)
    ViewPager viewPager;/* 名片 */
    @Bind(R.id.like_iv)
    ImageView mLikeView;/* 名片喜欢 */
    @Bind(R.id.point)
    LinearLayout point;/* 多张名片圆点导航 */
    @Bind(R.id.buttom)
    LinearLayout buttom;/* 名片操作区域 */
    @Bind(R.id.bottom_ontfav)
    LinearLayout buttom_notFav;/* 名片未收藏 */
    @Bind(R.id.buttom_isfav)
    LinearLayout buttom_isfav;/* 名片已收藏 */
    @Bind(R.id.buttom_isclaim)
    LinearLayout buttom_isClaim;/* 名片已转让 */
    @Bind(R.id.changebtn_isclaim)
    Button mChangebtn_isClaim;/* 名片已转让-再次转让 */
    @Bind(R.id.edit_btn)
    TextView mEditBtn;/* 编辑个人名片 */
    @Bind(R.id.editbtn_isfav)
    DrawableCenterButton mEditBtn_isFav;/* 编辑已收藏名片 */
    @Bind(R.id.sharebtn_isfav)
    DrawableCenterButton mSharebtn_isFav;/* 分享已收藏名片 */
    @Bind(R.id.sharebtn_isclaim)
    DrawableCenterButton mSharebtn_isClaim;/* 分享已转让名片 */
    @Bind(R.id.sentiment_num)
    TextView mSentiment_num;/* 浏览量 */
    @Bind(R.id.favsNum)
    TextView mFavsNum;/* 收藏量 */
    @Bind(R.id.likesNum)
    TextView mLikeNum;/* 喜欢量 */
    @Bind(R.id.collections)
    LinearLayout mCollection;/* 最近收藏者头像 */
    @Bind(R.id.qq_tv)
    TextView qq_tv;/* qq */
    @Bind(R.id.website_tv)
    TextView website_tv;/* 网址 */
    @Bind(R.id.address_tv)
    TextView address_tv;/* 地址 */
    @Bind(R.id.find_tv)
    TextView find_tv;/* 希望得到 */
    @Bind(R.id.fcous_tv)
    TextView fcous_tv;/* 专注于 */
    @Bind(R.id.otherManInfo)
    LinearLayout otherManInfo;/* 其他人的附加信息详情 */

    /**
     * Holds the front image URL and then the back image URL, each added only when it is non-empty,
     * so the list has 0, 1 or 2 entries.
     */
    private List<String> mCardList;
    private BsCardAdp adp;/* 名片的Viewpager */
    private ImageView imageView;/* 圆点ImageView */
    /**
     * Holds the page dots, with length mCardList.size() + 1, set in updateView. onPageSelected
     * indexes it by pager position.
     */
    private ImageView[] imageViews;/* 多张名片时圆点集合 */

    /**
     * The card being shown. It stays null until the intent or a fetch supplies one, and most click
     * handlers dereference it.
     */
    private BusinessCardInfo mBcInfo;
    /**
     * The list entry used to fetch someone else's card. While it is non-null, the back key falls
     * through to the default handling.
     */
    private SortBCard bCard;

    /**
     * Set in updateView and read by the QR-code listener to mark the user's own card.
     */
    private boolean isMe = false;/* 判断是否是本人名片 */
    private String mobile;

    /**
     * Opens the signed-in user's own card through the mobile-number path.
     */
    public static Intent getUserBusinessCardIntent(Context context) {
        return getUserBusinessCardIntent(context, IBOSApp.user.userinfo.userMobile);
    }

    /**
     * The "sortCard" key leads initData to getOtherUserInfo.
     */
    public static Intent getBusinessCardIntent(Context context, SortBCard sortBCard) {
        Intent intent = new Intent(context, BusinessCardAty.class);
        Bundle b = new Bundle();
        b.putSerializable("sortCard", sortBCard);
        intent.putExtras(b);
        return intent;
    }

    /**
     * The "mobile" key leads initData to getUserCardInfo.
     */
    public static Intent getUserBusinessCardIntent(Context context, String mobile) {
        Intent intent = new Intent();
        intent.setClass(context, BusinessCardAty.class);
        Bundle b = new Bundle();
        b.putString("mobile", mobile);//手机号码
        intent.putExtras(b);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. Fields must be bound before initView uses viewPager, and
        // getIntentData must set mBcInfo, bCard or mobile before initData picks a source.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_idcard);
        ButterKnife.bind(this);
        getIntentData();
        initView();
        initData();
    }

    private void getIntentData() {
        // The intent must carry extras, as all three factory methods ensure. The keys are checked
        // by priority: "bCard" wins over "sortCard", which wins over "mobile", and only the first
        // key found is used.
        bundle = getIntent().getExtras();
        if (bundle.containsKey("bCard")) {//带着详细名片信息过来的
            mBcInfo = (BusinessCardInfo) bundle.getSerializable("bCard");
            setTitle();
        } else {//未持有名片信息
            // Until a card is loaded, the toolbar shows the own-card title with a card-holder
            // button. setTitle replaces it once updateView runs.
            setTitleCustomer(true, true, "", "我的名片", "名片夹", 0);
            if (bundle.containsKey("sortCard")) {
                bCard = (SortBCard) bundle.getSerializable("sortCard");
            } else if (bundle.containsKey("mobile")) {
                mobile = bundle.getString("mobile");
            }
        }
    }

    /**
     * 设置标题
     */
    private void setTitle() {
        // The method may be called before any card exists, so it does nothing when mBcInfo is
        // null. For another person's card, getIsfav of 1 puts a remove-favorite button on the
        // right, and any other value puts an add-favorite button.
        if (mBcInfo != null) {
            if (IBOSApp.user.uid.equals(mBcInfo.getUid())) {
                setTitleCustomer(true, true, "", "我的名片", "名片夹", 0);
            } else {
                //他人的名片时需要判断是否已收藏：收藏：标题显示-取消收藏的按钮 未收藏：标题显示-收藏的按钮
                if (mBcInfo.getIsfav() == 1) {
                    setTitleCustomer(true, true, "", mBcInfo.getRealname() + "的名片", "取消收藏", 0);
                } else {
                    setTitleCustomer(true, true, "", mBcInfo.getRealname() + "的名片", "收藏", 0);
                }
            }
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        viewPager.setOnPageChangeListener(this);
        // Branches on the card: no card shows a toast, the user's own card opens CardHolderAty,
        // and another card's getIsfav of 1 calls delfav, 0 calls addFav, and any other value opens
        // CardHolderAty.
        setOnClickRight(new ToolbarBuilder.OnClickRight() {
            @Override
            public void onClickRight() {
                if (mBcInfo == null) {
                    Tools.openToastShort(mContext, "请先创建名片");
                } else if (mBcInfo.getUid().equals(IBOSApp.user.uid)) {/* 本人名片时，直接转跳到名片夹中 */
                    startJump(CardHolderAty.class);
                } else {
                    if (mBcInfo.getIsfav() == 1) {/*已收藏*/
                        delfav();//取消收藏
                    } else if (mBcInfo.getIsfav() == 0) {/*未收藏*/
                        addFav();//添加收藏
                    } else {
                        startJump(CardHolderAty.class);
                    }
                }
            }
        });
        setOnClickLeft(new ToolbarBuilder.OnClickLeft() {
            @Override
            public void onClickLeft() {
                Intent intent = new Intent();
                // Returns result code 10 with an empty intent, the same code onKeyDown uses and
                // onActivityResult checks.
                setResult(10, intent);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is intercepted only when no list entry was passed. Otherwise the
            // default handling runs and no result 10 is set.
            if (bCard == null) {
                Intent intent = new Intent();
                setResult(10, intent);
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Each branch closes this dialog, either right away or in the fetch's response callback.
        showOpDialog(mContext, "获取数据中", false);
        if (mBcInfo != null) {
            updateView();//更新数据
            dismissOpDialog();
        } else if (bCard != null) {
            /* 进入其他人的名片 */
            getOtherUserInfo();//获取其他人名片信息
        } else if (!TextUtils.isEmpty(mobile)) {
            getUserCardInfo();//根据手机号获取名片信息
        } else {
            dismissOpDialog();
            Tools.openToastShort(mContext, "加载数据失败，请稍候再试");
        }
    }

    /**
     * 根据手机号获取名片信息
     */
    private void getUserCardInfo() {
        // Passes empty card id and aid, so the card is looked up by mobile number alone.
        IBOSApi.getUserIDCardInfo(mContext, mobile, IBOSApp.user.account.userToken, "", "", new RespListener<BusinessCardInfo>() {
            @Override
            public void onResponse(int statusCode, BusinessCardInfo bcInfo) {
                dismissOpDialog();
                if (statusCode == IBOSConst.CODE_SUCCESS) {
                    // A successful response whose card has no real name counts as no card: the
                    // placeholder is shown and the pager is hidden. A failed status only closes
                    // the dialog.
                    if (ObjectUtil.isNotEmpty(bcInfo.getRealname())) {
                        mBcInfo = bcInfo;
                        setTitle();
                        updateView();
                    } else {
                        linearNoIdcard.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 更新数据
     */
    private void updateView() {
        // Requires a non-null mBcInfo. setTitle runs again so every load path ends with a title
        // that matches the card.
        setTitle();
        linearNoIdcard.setVisibility(View.INVISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        String views = "";
        String favs = "";
        String likes = "";
        //若超过9999则只显示9999+
        if (mBcInfo.getViews() > 9999) {
            views += "9999+";
        } else {
            views += mBcInfo.getViews();
        }
        if (mBcInfo.getFavs() > 9999) {
            favs += "9999+";
        } else {
            favs += mBcInfo.getFavs();
        }
        if (mBcInfo.getLikes() > 9999) {
            likes += "9999+";
        } else {
            likes += mBcInfo.getLikes();
        }
        mSentiment_num.setText(views);
        mFavsNum.setText(favs);
        mLikeNum.setText(likes);
        // 判断是否被点赞
        if (mBcInfo.getIslike() == 1) {
            // Only switches to the liked image. A value of 0 leaves the image the view already
            // shows.
            mLikeView.setImageResource(R.drawable.liked);
        }

        // 最近收藏着头像
        JSONArray json = JSONArray.parseArray(mBcInfo.getRecentfav());
        // A null parse result is replaced by an empty array so the loop below runs zero times.
        // Each element must be an object with an "avatar" key.
        if (json == null) {
            json = new JSONArray();
        }
        ImageView image[] = new ImageView[json.size()];
        int avatar_wh = getResources().getDimensionPixelOffset(R.dimen.bc_lastCollestion_avatar_height);
        int avatar_margin = getResources().getDimensionPixelOffset(R.dimen.bc_lastCollestion_img_margin);
        // Clearing first means repeated updateView calls replace the avatars instead of adding
        // duplicates.
        mCollection.removeAllViews();
        for (int i = 0; i < image.length; i++) {
            RoundImageView avatar = new RoundImageView(mContext);
            avatar.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(avatar_wh, avatar_wh);
            // Margins are set on left, top and bottom with none on the right, so the avatars in a
            // row are spaced by one margin each.
            lp.setMargins(avatar_margin, avatar_margin, 0, avatar_margin);
            avatar.setLayoutParams(lp);
            image[i] = avatar;
            LoadImageUtil.displayImage(json.getJSONObject(i).getString("avatar"), avatar, R.drawable.ic_avatar_default);
            mCollection.addView(avatar);
        }
        //  如果不是本人的名片
        isMe = mBcInfo.getUid().equals(IBOSApp.user.uid);
        if (!isMe) {
            buttom.setVisibility(View.GONE);/* 隐藏自己的名片操作区 */
            //  转让状态判断所需显示的按钮
            if (!mBcInfo.isclaim() && mBcInfo.getIsfav() == 0) {
                buttom_notFav.setVisibility(View.VISIBLE);
            } else if (!mBcInfo.isclaim() && mBcInfo.getIsfav() == 1) {
                buttom_isfav.setVisibility(View.VISIBLE);
            } else if (mBcInfo.isclaim()) {
                buttom_isClaim.setVisibility(View.VISIBLE);
            }

            // Recent favoriters appear only on the user's own card, while others' cards show their
            // extra details instead.
            mLastColleTion.setVisibility(View.GONE);/* 隐藏最近收藏者 */
            otherManInfo.setVisibility(View.VISIBLE);/* 显示他人的名片详情 */
            // Each detail field falls back to a fixed placeholder text when the card value is
            // empty. The website click checks the card value, not this text.
            if (ObjectUtil.isNotEmpty(mBcInfo.getQq())) {
                qq_tv.setText(mBcInfo.getQq());
            } else {
                qq_tv.setText("暂无");
            }
            if (ObjectUtil.isNotEmpty(mBcInfo.getAddress())) {
                address_tv.setText(mBcInfo.getAddress());
            } else {
                address_tv.setText("暂无");
            }
            if (ObjectUtil.isNotEmpty(mBcInfo.getWebsite())) {
                website_tv.setText(mBcInfo.getWebsite());
            } else {
                website_tv.setText("暂无");
            }
            if (ObjectUtil.isNotEmpty(mBcInfo.getLooking())) {
                find_tv.setText(mBcInfo.getLooking());
            } else {
                find_tv.setText("暂无");
            }
            if (ObjectUtil.isNotEmpty(mBcInfo.getFocus())) {
                fcous_tv.setText(mBcInfo.getFocus());
            } else {
                fcous_tv.setText("暂无");
            }
        } else {//是本人的名片
            buttom.setVisibility(View.VISIBLE);/* 显示自己的名片操作区 */
        }
        /* 构造名片列表 */
        mCardList = new ArrayList<>();
        if (ObjectUtil.isNotEmpty(mBcInfo.getPositiveurl()))
            mCardList.add(mBcInfo.getPositiveurl());
        if (ObjectUtil.isNotEmpty(mBcInfo.getReverseurl()))
            mCardList.add(mBcInfo.getReverseurl());

        /* 多张名片时构造圆点 */
        int points = mCardList.size() + 1;
        imageViews = new ImageView[points];
        point.removeAllViews();/* 清除点 */

        if (mCardList.size() > 0) {
            for (int i = 0; i < mCardList.size() + 1; i++) {
                LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Sizes are raw pixels, not dp: a 10 px left margin and a 15 by 15 dot.
                margin.setMargins(10, 0, 0, 0);
                imageView = new ImageView(mContext);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(15, 15));
                imageViews[i] = imageView;

                if (i == 0) {
                    imageView.setBackgroundResource(R.drawable.bpoint);
                } else {
                    imageView.setBackgroundResource(R.drawable.mpoint);
                }
                point.addView(imageViews[i], margin);
            }
        }
        // The adapter is rebuilt on each call from the current list and card, and so are its
        // listeners below.
        adp = new BsCardAdp(this, mCardList, mBcInfo);
        viewPager.setAdapter(adp);
        viewPager.setVisibility(View.VISIBLE);

        adp.setOnclickListener(new BsCardAdp.QrcodeOnClickListener() {
            @Override
            public void qrcodeOnclik() {
                //点击二维码时(判断是否来自于本人名片)
                bundle = new Bundle();
                // The QR screen gets type "me" only for the user's own card, and always gets the
                // serialized card under "card".
                if (isMe) {
                    bundle.putString("type", "me");
                }
                bundle.putSerializable("card", mBcInfo);//来自于名片类实体
                startJump(QrodeAty.class, bundle);
            }
        });
        adp.setOnPhoneClickListenner(new BsCardAdp.PhoneNumOnClickListener() {
            @Override
            public void phoneOnclick(String num) {
                //点击手机号码进入拨打电话
                Intent phone = new Intent("android.intent.action.DIAL", Uri
                        .parse("tel:" + num));
                startActivity(phone);
            }
        });

    }

    @OnClick({R.id.createCard, R.id.like, R.id.lastCollection, R.id.edit_btn, R.id.givecard_btn,
            R.id.bottom_ontfav, R.id.editbtn_isfav, R.id.sharebtn_isfav, R.id.sharebtn_isclaim,
            R.id.changebtn_isclaim, R.id.website_tv})
    public void bindClick(View v) {
        // A new bundle is made on each click because the bundle field is shared with the QR
        // listener and the intent reading. Both edit paths and the create path use request code
        // 10, and their results come back through onActivityResult.
        bundle = new Bundle();
        switch (v.getId()) {
            case R.id.createCard//创建名片
                    :
                bundle.putString("type", "createUs");// 创建我们自己的名片
                Tools.changeActivityForResult(this, CreateCardAty.class, bundle, 10);
                break;
            case R.id.like//点赞
                    :
                addOrdelLiske();
                break;
            case R.id.lastCollection//最近收藏的人
                    :
                startJump(CardHolderAty.class);
                break;
            case R.id.edit_btn//编辑自己的名片
                    :
                bundle.putString("type", "editUs");// 编辑我们自己的名片
                bundle.putSerializable("bcInfo", mBcInfo);
                Tools.changeActivityForResult(this, CreateCardAty.class, bundle, 10);
                break;
            case R.id.givecard_btn://递名片
            {
                shareCard();
            }
            break;
            case R.id.bottom_ontfav://分享名片
            {
                shareCard();
            }
            break;
            case R.id.editbtn_isfav//编辑他人名片
                    : {
                bundle.putString("type", "editOther");
                bundle.putSerializable("bcInfo", mBcInfo);
                Tools.changeActivityForResult(this, CreateCardAty.class, bundle, 10);
            }
            break;
            case R.id.sharebtn_isfav://  分享已收藏的名片
            {
                shareCard();
            }
            break;
            case R.id.sharebtn_isclaim://  分享转让的名片
            {
                shareCard();
            }
            break;
            case R.id.changebtn_isclaim://  把自己的名片递给对方
            {
                // Giving a card to oneself is refused. Otherwise the user's own card is fetched
                // and sent to this card's owner.
                if (IBOSApp.user.uid.equals(mBcInfo.getUid())) {
                    Tools.openToastShort(mContext, "不能给自己递名片");
                } else {
                    getMyCardAndShare();
                }
            }
            break;
            case R.id.website_tv://  打开网址
            {
                // Uses the text the field displays as the web address, only when the card has a website.
                if (ObjectUtil.isNotEmpty(mBcInfo.getWebsite())) {
                    startActivity(WebViewRoutingFactory.getWebIntent(mContext, "", null, website_tv.getText().toString()));
                }
                break;
            }
        }
    }

    /**
     * 获取自己的名片并递给对方
     */
    private void getMyCardAndShare() {
        // Fetches the signed-in user's card by their own mobile number. A card with a real name is
        // sent, a card without one brings a no-card toast, and a null card or a failed status
        // brings a failure toast.
        showOpDialog(mContext, "正在获取名片信息", false);
        IBOSApi.getUserIDCardInfo(getApplicationContext(), IBOSApp.user.userinfo.userMobile, IBOSApp.user.account.userToken, "", "", new RespListener<BusinessCardInfo>() {
            @Override
            public void onResponse(int statusCode, BusinessCardInfo bcInfo) {
                dismissOpDialog();
                if (statusCode == IBOSConst.CODE_SUCCESS) {
                    if (bcInfo != null && ObjectUtil.isNotEmpty(bcInfo.getRealname())) {
                        shareMyCard(bcInfo);
                    } else if (bcInfo != null) {
                        Tools.openToastShort(mContext, "您还没有名片");
                    } else {
                        Tools.openToastShort(mContext, "获取信息失败，请稍候再试");
                    }
                } else {
                    Tools.openToastShort(mContext, "获取信息失败，请稍候再试");
                }
            }
        });
    }

    /**
     * Sends bcInfo (the user's own card) as a "card" message in a private chat, addressed to the
     * uid and name of the displayed card, mBcInfo. The dialog wraps the send call only.
     */
    private void shareMyCard(BusinessCardInfo bcInfo) {
        showOpDialog(mContext, "正在分享", false);
        ShareMessage shareMessage = new ShareMessage();
        shareMessage.setContent(bcInfo.getRealname() + "的名片");
        shareMessage.setType("card");
        shareMessage.setExtra(JSONObject.toJSONString(bcInfo));
        RongMessageUtils.sendShareMessage(mContext, Conversation.ConversationType.PRIVATE, mBcInfo.getRealname(), mBcInfo.getUid(), shareMessage);
        dismissOpDialog();
    }

    private void addOrdelLiske() {
        // Toggles based on getIslike: 0 adds a like and 1 removes it, while other values do
        // nothing. The local flag, icon and count change only after a successful response.
        if (mBcInfo != null) {
            /*点赞时提交给服务处理*/
            if (mBcInfo.getIslike() == 0) {
                IBOSApi.addLike(mContext, mBcInfo.getCardid(), IBOSApp.user.uid, new RespListener<String>() {
                    @Override
                    public void onResponse(int statusCode, String response) {
                        if (statusCode == IBOSConst.CODE_SUCCESS) {
                            mBcInfo.setIslike(1);
                            mLikeView.setImageResource(R.drawable.liked);
                            mLikeNum.setText(shiftLikeText(mLikeNum.getText().toString(), 1));
                            Tools.openToastLong(mContext, "已点赞");
                        }
                    }
                });
            } else if (1 == mBcInfo.getIslike()) {/*取消赞*/
                IBOSApi.delLike(mContext, mBcInfo.getCardid(), IBOSApp.user.uid, new RespListener<String>() {
                    @Override
                    public void onResponse(int statusCode, String response) {
                        if (statusCode == IBOSConst.CODE_SUCCESS) {
                            mBcInfo.setIslike(0);
                            mLikeView.setImageResource(R.drawable.like);
                            mLikeNum.setText(shiftLikeText(mLikeNum.getText().toString(), -1));
                            Tools.openToastLong(mContext, "取消成功");
                        }
                    }
                });
            }
        }
    }

    private String shiftLikeText(String text, int delta) {
        // Adjusts the displayed count without fetching it again. "9999+" is returned unchanged
        // because the real count behind it is unknown. Otherwise, for example, "41" with +1 gives
        // "42" and "9999" with +1 gives "9999+". The text comes from updateView or this method, so
        // it is either digits or "9999+".
        if (text.endsWith("+")) {
            return text;
        }
        int n = Integer.parseInt(text) + delta;
        return n > 9999 ? "9999+" : String.valueOf(n);
    }

    /**
     * 添加到名片夹
     */
    private void addFav() {
        showOpDialog(mContext, "正在收藏中", false);
        IBOSApi.addFav(mContext, mBcInfo.getCardid(), IBOSApp.user.account.userToken, IBOSApp.user.account.userOpenid, new RespListener<String>() {
            @Override
            public void onResponse(int statusCode, String response) {
                dismissOpDialog();
                if (statusCode == IBOSConst.CODE_SUCCESS) {
                    /*返回一个收藏成功后则显示*/
                    setTitleCustomer(true, true, "", mBcInfo.getRealname() + "的名片", "取消收藏", 0);
                    mBcInfo.setIsfav(1);
                    if (!mBcInfo.isclaim()) {
                        buttom_notFav.setVisibility(View.GONE);
                        buttom_isfav.setVisibility(View.VISIBLE);
                    }

                } else {
                    Tools.openToastShort(mContext, getString(R.string.connetc_error_tip));
                }
            }
        });
    }

    /**
     * 从名片夹中删除
     */
    private void delfav() {
        showOpDialog(mContext, "正在取消收藏中", false);
        IBOSApi.delFav(mContext, mBcInfo.getCardid(), IBOSApp.user.account.userToken, IBOSApp.user.account.userOpenid, new RespListener<String>() {
            @Override
            public void onResponse(int statusCode, String response) {
                dismissOpDialog();
                if (statusCode == IBOSConst.CODE_SUCCESS) {
                    // The counterpart of addFav: isfav becomes 0, so the next right-button tap
                    // calls addFav, and the row swap again applies only to unclaimed cards.
                    mBcInfo.setIsfav(0);
                    setTitleCustomer(true, true, "", mBcInfo.getRealname() + "的名片", "收藏", 0);
                    if (!mBcInfo.isclaim()) {
                        buttom_notFav.setVisibility(View.VISIBLE);
                        buttom_isfav.setVisibility(View.GONE);
                    }
                } else {
                    Tools.openToastShort(mContext, getString(R.string.connetc_error_tip));
                }
            }
        });
    }

    /**
     * 获取他人的名片信息
     */
    private void getOtherUserInfo() {
        // Looks the card up by the list entry's mobile, card id and aid. It handles a no-name card
        // and a failed status the same way getUserCardInfo does.
        IBOSApi.getUserIDCardInfo(mContext, bCard.getMobile(), IBOSApp.user.account.userToken, bCard.getCardid(), bCard.getAid(), new RespListener<BusinessCardInfo>() {
            @Override
            public void onResponse(int statusCode, BusinessCardInfo bcInfo) {
                dismissOpDialog();
                if (statusCode == IBOSConst.CODE_SUCCESS) {
                    if (ObjectUtil.isNotEmpty(bcInfo.getRealname())) {
                        mBcInfo = bcInfo;
                        if (bcInfo.getIslike() == 1) {
                            mLikeView.setImageResource(R.drawable.liked);
                        }
                        updateView();
                    } else {
                        linearNoIdcard.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    private ShareDialog shareDialog;

    /**
     * 名片分享
     */
    private void shareCard() {
        // show() returns the dialog. The callback fills the share data for each platform and then
        // hands off to the default behavior through super.
        shareDialog = new ShareDialog(this).builder().show();
        shareDialog.setShareContentCallback(new ShareContentCallback() {
            @Override
            public void onOtherSharePlatform(Platform platform, Platform.ShareParams shareParams) {
                shareParams.setShareType(Platform.SHARE_TEXT);
                // The second call replaces the first, so the share goes out as a webpage.
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                shareParams.setTitle(mBcInfo.getRealname() + "的名片(打开可收藏)");
                String company = mBcInfo.getCorpname();/*公司名称*/
                String phone = mBcInfo.getMobile();/*电话号码*/
                String position = mBcInfo.getPosition();/*职务*/
                StringBuffer sp = new StringBuffer();
                // Writes company, phone and position on three lines, and an empty value leaves a
                // blank line. For example, a missing company gives "\nphone\nposition\n".
                sp.append((TextUtils.isEmpty(company) ? "" : company) + "\n");
                sp.append((TextUtils.isEmpty(phone) ? "" : phone) + "\n");
                sp.append((TextUtils.isEmpty(position) ? "" : position) + "\n");
                shareParams.setText(sp.toString());
                // The link carries the card id and aid as query parameters.
                shareParams.setUrl("http://app.namecard.example/page/namecard/share.html?id=" + mBcInfo.getCardid() + "&aid=" + mBcInfo.getAid());
                shareParams.setImageUrl(mBcInfo.getAvatar());
                super.onOtherSharePlatform(platform, shareParams);
            }

            @Override
            public void onIbosSharePlatform(Context context, IbosShare ibosShareSDKParams) {
                // Uses the same serialized-card extra and "card" type as shareMyCard, so the
                // receiver handles both alike.
                ibosShareSDKParams.setExtra(JSONObject.toJSONString(mBcInfo));
                ibosShareSDKParams.setType("card");
                ibosShareSDKParams.setContent(mBcInfo.getRealname() + "的名片");
                super.onIbosSharePlatform(context, ibosShareSDKParams);
            }
        });
    }


    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageSelected(int positon) {
        // Highlights the dot at the selected position and dims every other dot. It relies on
        // imageViews built by updateView.
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[positon].setBackgroundResource(R.drawable.bpoint);
            if (positon != i) {
                imageViews[i].setBackgroundResource(R.drawable.mpoint);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 10 is handled, whatever the request code. The extras must contain
        // "userCard".
        if (data != null) {
            Bundle reBundle = data.getExtras();
            switch (resultCode) {
                case 10:
                    // "mine" reloads by mobile number and anything else reloads through bCard.
                    // initData then runs with mBcInfo already set, so it redraws from the current
                    // card while the fetch is still pending.
                    if (reBundle.get("userCard").equals("mine"))
                        getUserCardInfo();
                    else getOtherUserInfo();
                    initData();
                    break;
            }
        }
    }
}
