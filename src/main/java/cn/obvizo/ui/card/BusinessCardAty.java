/*
 * Shows one business card and lets the user like, favourite, edit, share or hand over a card.
 * onCreate reads the intent first, because the extra it finds decides where the card comes from: a
 * card object passed in directly, or a server lookup by mobile number, with or without card and
 * aid ids. Every load path ends in updateView, which fills mBcInfo's counts, recent favouriters,
 * contact fields, bottom bar, image pager and page dots. The like, favourite and share handlers
 * then read and change that same mBcInfo, so they assume a card has loaded.
 */
package cn.obvizo.ui.card;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.BusinessCardInfo;
import cn.obvizo.library.bo.IbosShare;
import cn.obvizo.library.bo.SortBCard;
import cn.obvizo.library.message.ShareMessage;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.activity.WebViewAty;
import cn.obvizo.ui.adapter.BsCardAdp;
import cn.obvizo.ui.qrcode.QrodeAty;
import cn.obvizo.ui.share.ShareContentCallback;
import cn.obvizo.ui.widget.DrawableCenterButton;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.ui.widget.ShareDialog;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.RongMessageUtils;
import cn.obvizo.util.Tools;
import cn.sharesdk.framework.Platform;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.aty_idcard)
public class BusinessCardAty extends BaseAty implements ViewPager.OnPageChangeListener{
	
	
	@ViewInject(R.id.txtRight)
	private TextView txtRight;
	@ViewInject(R.id.sentiment_num)
	private TextView mSentiment_num;
	@ViewInject(R.id.favsNum)
	private TextView mFavsNum;
	@ViewInject(R.id.likesNum)
	private TextView mLikeNum;
	@ViewInject(R.id.buttom)
	private LinearLayout buttom;
	@ViewInject(R.id.otherManInfo)
	private LinearLayout otherManInfo;
	@ViewInject(R.id.point)
	private LinearLayout point;
	@ViewInject(R.id.qq_tv)
	private TextView qq_tv;
	@ViewInject(R.id.address_tv)
	private TextView address_tv;
	@ViewInject(R.id.website_tv)
	private TextView website_tv;
	@ViewInject(R.id.find_tv)
	private TextView find_tv;
	@ViewInject(R.id.fcous_tv)
	private TextView fcous_tv;
	@ViewInject(R.id.cardpager)
	private ViewPager viewPager;
	@ViewInject(R.id.noIdcard)
	private RelativeLayout mNoneBuinessCard;
	@ViewInject(R.id.like)
	private LinearLayout mLikeLayout;
	@ViewInject(R.id.like_iv)
	private ImageView mLikeView;
	@ViewInject(R.id.collections)
	private LinearLayout mCollection;
	@ViewInject(R.id.createCard)
	private Button mCreateCard;
	@ViewInject(R.id.edit_btn)
	private DrawableCenterButton mEditBtn;
	@ViewInject(R.id.lastCollection)
	private RelativeLayout mLastColleTion;
	@ViewInject(R.id.changebtn_isclaim)
	private Button mChangebtn_isClaim;
	@ViewInject(R.id.sharebtn_isclaim)
	private DrawableCenterButton mSharebtn_isClaim;
	@ViewInject(R.id.editbtn_isfav)
	private DrawableCenterButton mEditBtn_isFav;
	@ViewInject(R.id.sharebtn_isfav)
	private DrawableCenterButton mSharebtn_isFav;
	@ViewInject(R.id.buttom_isfav)
	private LinearLayout buttom_isfav;
	@ViewInject(R.id.buttom_ontfav)
	private LinearLayout buttom_notFav;
	@ViewInject(R.id.buttom_isclaim)
	private LinearLayout buttom_isClaim;
	@ViewInject(R.id.givecard_btn)
	private Button mGiveCardBtn;
	@ViewInject(R.id.sharebtn_ontfav)
	private DrawableCenterButton mShare_notFav;
	/**
	 * Most recently created indicator dot; imageViews keeps all of them so onPageSelected can
	 * recolour them.
	 */
	private ImageView imageView;
	private ImageView[] imageViews;
	/**
	 * Image URLs for the pager: front first, then back, each added only when non-empty.
	 */
	private List<String> mCardList;
	private BsCardAdp adp;
	/**
	 * Card summary from the "sortCard" extra; its mobile, card id and aid drive getOtherUserInfo.
	 */
	private SortBCard bCard;
	/**
	 * True when the loaded card belongs to the signed-in user; the QR click handler reads it to
	 * add the "me" type.
	 */
	private boolean isMe = false;
	/**
	 * The card on screen; set from the intent or a server reply, and changed in place by the like
	 * and favourite handlers.
	 */
	private BusinessCardInfo mBcInfo;
	/**
	 * Copy of mBcInfo taken when the share dialog opens, read by the third-party share callback.
	 */
	private BusinessCardInfo cardInfo;
	private String mobile;
	private ShareDialog shareDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentData();
		initView();
		initData();
	}

	/**
	 * Extras are checked in a fixed order, "sortCard", then "bCard", then "mobile", so only the
	 * first key found is used. The own-card title is set early when the uid or mobile matches the
	 * signed-in user; for other cards the title waits until the card data arrives.
	 */
	private void getIntentData() {
		bundle=getIntent().getExtras();
		if(bundle.containsKey("sortCard")){
			bCard = (SortBCard) bundle.getSerializable("sortCard");
			if(IBOSApp.user.uid.equals(bCard.getUid())){
				setTitleCustomer(true, true, "", "我的名片", "名片夹", null);
			}
		}else if(bundle.containsKey("bCard")){
			mBcInfo = (BusinessCardInfo) bundle.getSerializable("bCard");
			setTitle();
			
		}else if(bundle.containsKey("mobile")){
			mobile= bundle.getString("mobile");
			if(mobile.equals(IBOSApp.user.userinfo.userMobile)){
				setTitleCustomer(true, true, "", "我的名片", "名片夹", null);
			}
		}else{
			setTitleCustomer(true, true, "", "我的名片", "名片夹",null);
		}
	}
	
	/**
	 * Picks the title bar's right-hand label: the card-holder label for one's own card, otherwise
	 * a remove or add favourite label from getIsfav. Does nothing while mBcInfo is null.
	 */
	private void setTitle(){
		if(mBcInfo != null){
			if(IBOSApp.user.uid.equals(mBcInfo.getUid())){
				setTitleCustomer(true, true, "", "我的名片", "名片夹",null);
			}else{
				if(mBcInfo.getIsfav() == 1){
					setTitleCustomer(true, true, "", mBcInfo.getRealname()+"的名片", "取消收藏",null);
				}else{
					setTitleCustomer(true, true, "", mBcInfo.getRealname()+"的名片", "收藏",null);
				}
			}
		}
	}

	private void initView() {
		viewPager.setOnPageChangeListener(this);
		// The right-hand title action matches the labels chosen in setTitle: own card opens
		// CardHolderAty, isfav 1 removes the favourite, isfav 0 adds it. Before a card loads, the
		// tap does nothing.
		setOnClickRight(new BaseAty.OnClickRight() {
			
			@Override
			public void onClickRight() {
				if(mBcInfo != null){
					if(mBcInfo.getUid().equals(IBOSApp.user.uid)){
						startJump(CardHolderAty.class);
					}else{
						if(mBcInfo.getIsfav() == 1){
							delfav();
						}else if(mBcInfo.getIsfav() == 0){
							addFav();
						}
					}
				}
			}
		});
	}

	/**
	 * The loading dialog opens first, and each branch must close it, either here or in the server
	 * callback. A card passed in the intent needs no request and is drawn at once.
	 */
	private void initData() {
		showOpDialog(mContext, "获取数据中");
		if (mBcInfo != null) {
			updateView();
			dismissOpDialog();
			return;
		}
		if (bCard != null) {
			getOtherUserInfo();
		}else if(!TextUtils.isEmpty(mobile)){
			getUserCardInfo();
		} else {
			dismissOpDialog();
			Tools.openToastShort(mContext, "加载数据失败，请稍候再试");
		}
	}
	/**
	 * Looks up the card by the mobile from the intent, with empty card and aid ids. A reply with
	 * no real name counts as "no card" and shows the empty layout; non-zero response codes change
	 * nothing except closing the dialog.
	 */
	private void getUserCardInfo(){
		IBOSApi.getUserIDCardInfo(getApplicationContext(), mobile,
				IBOSApp.user.account.userToken,"","", new RespListener<BusinessCardInfo>() {

					@Override
					public void onResponse(int responseCode,
							BusinessCardInfo bcInfo) {
						dismissOpDialog();
						if (responseCode == 0) {
							if(ObjectUtil.isNotEmpty(bcInfo.getRealname())){
								mBcInfo = bcInfo;
								setTitle();
								updateView();
							}else{
								mNoneBuinessCard.setVisibility(View.VISIBLE);
								viewPager.setVisibility(View.GONE);
							}
						}
					}
				});
		
	}
	

	/**
	 * Rebuilds the card screen from mBcInfo and can run again, so the avatar strip and dot row are
	 * cleared before they are refilled.
	 */
	private void updateView() {
		setTitle();
		mNoneBuinessCard.setVisibility(View.GONE);
		viewPager.setVisibility(View.VISIBLE);
		mSentiment_num.setText(String.valueOf(mBcInfo.getViews()));
		mFavsNum.setText(String.valueOf(mBcInfo.getFavs()));
		mLikeNum.setText(String.valueOf(mBcInfo.getLikes()));
		if (mBcInfo.getIslike() == 1) {
			mLikeView.setImageResource(R.drawable.liked);
		}
		// getRecentfav holds a JSON array of objects with an "avatar" URL. Each becomes a round,
		// square avatar sized from dimension resources, with a margin on every side except the
		// right.
		JSONArray json = JSONArray.parseArray(mBcInfo.getRecentfav());
		ImageView[] image = new ImageView[json.size()];
		int avatar_wh = getResources().getDimensionPixelOffset(
				R.dimen.bc_lastCollestion_avatar_height);
		int avatar_margin = getResources().getDimensionPixelOffset(
				R.dimen.bc_lastCollestion_img_margin);
		mCollection.removeAllViews();
		for (int i = 0; i < image.length; i++) {
			RoundImageView avatar = new RoundImageView(mContext);
			avatar.setScaleType(ImageView.ScaleType.FIT_XY);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(avatar_wh, avatar_wh);
			lp.setMargins(avatar_margin, avatar_margin, 0, avatar_margin);
			avatar.setLayoutParams(lp);
			
			image[i] = avatar;
			LoadImageUtil.displayImage(json.getJSONObject(i).getString("avatar"), avatar, R.drawable.ic_avatar_default);
			mCollection.addView(avatar);
		}
		
		// For another person's card, only the bottom bar that fits its state is made visible: not
		// claimed and not favourited, not claimed but favourited, or claimed whatever the
		// favourite flag is. The extra contact fields fall back to a placeholder text when empty.
		isMe = mBcInfo.getUid().equals(IBOSApp.user.uid);
		if (!mBcInfo.getUid().equals(IBOSApp.user.uid)) {
			buttom.setVisibility(View.GONE);
			if(mBcInfo.getIsclaim() == 0 && mBcInfo.getIsfav() == 0){
				buttom_notFav.setVisibility(View.VISIBLE);
			}else if(mBcInfo.getIsclaim() == 0 && mBcInfo.getIsfav() == 1){
				buttom_isfav.setVisibility(View.VISIBLE);
			}else if(mBcInfo.getIsclaim() == 1){
				buttom_isClaim.setVisibility(View.VISIBLE);
			}
			mLastColleTion.setVisibility(View.GONE);
			otherManInfo.setVisibility(View.VISIBLE);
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
		} else {
			buttom.setVisibility(View.VISIBLE);
		}

		mCardList = new ArrayList<String>();
		if (ObjectUtil.isNotEmpty(mBcInfo.getPositiveurl())) {
			mCardList.add(mBcInfo.getPositiveurl());
		}
		if (ObjectUtil.isNotEmpty(mBcInfo.getReverseurl())) {
			mCardList.add(mBcInfo.getReverseurl());
		}
		// One more dot than there are images. With both front and back URLs present that is 3
		// dots, the first highlighted; with neither, no dots are added.
		int points = mCardList.size() + 1;
		imageViews = new ImageView[points];
		point.removeAllViews();
		if (mCardList.size() > 0) {
			for (int i = 0; i < mCardList.size() + 1; i++) {
				LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				margin.setMargins(10, 0, 0, 0);
				imageView = new ImageView(mContext);
				// Dots are 15 by 15 pixels with a 10 pixel left margin, as raw pixel values that
				// do not scale with density.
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
		adp = new BsCardAdp(BusinessCardAty.this, mCardList, mBcInfo);
		viewPager.setAdapter(adp);
		viewPager.setVisibility(View.VISIBLE);

		// The adapter reports QR and phone taps through these listeners. The QR screen gets the
		// whole card and, for one's own card, type "me".
		adp.setOnclickListener(new BsCardAdp.QrcodeOnClickListener() {

			@Override
			public void qrcodeOnclik() {
				bundle = new Bundle();
				if (isMe) {
					bundle.putString("type", "me");
				}
				bundle.putSerializable("card", mBcInfo);
				startJump(QrodeAty.class, bundle);
			}
		});
		adp.setOnPhoneClickListenner(new BsCardAdp.PhoneNumOnClickListener() {

			@Override
			public void phoneOnclick(String phoneNumber) {
				// ACTION_CALL places the call directly instead of opening the dialer, which
				// Android allows only with the call-phone permission.
				Intent intent = new Intent(
						Intent.ACTION_CALL, Uri.parse("tel:"
								+ phoneNumber));
				startActivity(intent);
			}
		});
	}

	/**
	 * Handles every button in the card layout and its three bottom bars. Several buttons share
	 * shareCard, and the two edit buttons differ only in the "editUs" or "editOther" type passed
	 * to CreateCardAty.
	 */
	@OnClick({ R.id.createCard, R.id.like, R.id.lastCollection,
			R.id.website_tv, R.id.edit_btn ,R.id.givecard_btn,R.id.sharebtn_ontfav
			,R.id.editbtn_isfav ,R.id.sharebtn_isfav ,R.id.sharebtn_isclaim,R.id.changebtn_isclaim})
	public void bindClick(View v) {
		// A fresh bundle per click keeps extras from an earlier click out of the next screen.
		bundle = new Bundle();
		switch (v.getId()) {
		case R.id.createCard:
			bundle.putString("type", "createUs");
			startJump(CreateCardAty.class, bundle);
			break;
		case R.id.like:
			addOrdelLiske();
			break;
		case R.id.lastCollection:
			startJump(CardHolderAty.class);
			break;
		case R.id.website_tv:
			// The website row opens only when the card has a website; the URL comes from the
			// displayed text, which updateView set to that website.
			if (!ObjectUtil.isNotEmpty(mBcInfo.getWebsite())) {
				break;
			}
			Intent intent = new Intent();
			intent.putExtra("url", website_tv.getText().toString());
			intent.putExtra("title", "");
			intent.setClass(mContext, WebViewAty.class);
			startActivity(intent);

			break;
		case R.id.edit_btn:
			bundle.putString("type", "editUs");
			bundle.putSerializable("bcInfo", mBcInfo);
			startJump(CreateCardAty.class, bundle);
			break;
		case R.id.givecard_btn:
			shareCard();
			break;
		case R.id.sharebtn_ontfav:
			shareCard();
			break;
		case R.id.editbtn_isfav:
			bundle.putString("type", "editOther");
			bundle.putSerializable("bcInfo", mBcInfo);
			startJump(CreateCardAty.class, bundle);
			break;
		case R.id.sharebtn_isfav:
			shareCard();
			break;
		case R.id.sharebtn_isclaim:
			shareCard();
			break;
		case R.id.changebtn_isclaim:
			//需要判断是否是名片主人,如果不是主人可分享,
			if(!IBOSApp.user.uid.equals(mBcInfo.getUid())){
				getMyCardAndShare();
			}else{
				//不能给自己递名片
				Tools.openToastShort(mContext, "不能给自己递名片");
			}
			break;
			
		default:
			break;
		}
	}

	/**
	 * Fetches the signed-in user's own card by their mobile, then sends it to the owner of the
	 * card on screen. The dialog stays open on success so that shareMyCard can close it; every
	 * failure branch closes it here and shows a toast.
	 */
	private void getMyCardAndShare() {
		showOpDialog(mContext, "正在获取名片信息");
		IBOSApi.getUserIDCardInfo(getApplicationContext(), IBOSApp.user.userinfo.userMobile,
				IBOSApp.user.account.userToken,"","", new RespListener<BusinessCardInfo>() {
			
			@Override
			public void onResponse(int responseCode,
					BusinessCardInfo bcInfo) {
				if (responseCode == 0) {
						if(bcInfo != null && ObjectUtil.isNotEmpty(bcInfo.getRealname())){
							shareMyCard(bcInfo);
						}else if(bcInfo != null){
							dismissOpDialog();
							Tools.openToastShort(mContext, "您还没有名片");
						}else{
							dismissOpDialog();
							Tools.openToastShort(mContext, "获取信息失败，请稍候再试");
						}
					
				}else{
					dismissOpDialog();
					Tools.openToastShort(mContext, "获取信息失败，请稍候再试");
				}
			}
		});
	}

	/**
	 * The message content and JSON extra describe the user's own card, while the conversation
	 * target is the name and uid of mBcInfo, the card being viewed. The dialog closes right after
	 * the send call, without waiting for any result.
	 */
	private void shareMyCard(BusinessCardInfo card) {
		showOpDialog(mContext,"正在分享");
		ShareMessage msg=new ShareMessage();
		msg.setContent(card.getRealname()+"的名片");
		msg.setType("card");
		msg.setExtra(JSONObject.toJSONString(card));
		RongMessageUtils.sendShareMessage(mContext, Conversation.ConversationType.PRIVATE, mBcInfo.getRealname(), mBcInfo.getUid(), msg);
		dismissOpDialog();
	}

	/**
	 * Toggles the like according to getIslike, 0 adding and 1 removing. On success the flag, the
	 * icon and the count change locally without reloading. The count is read back from its label,
	 * so a label of "5" becomes "6" after a like or "4" after an unlike.
	 */
	private void addOrdelLiske() {
		if (mBcInfo.getIslike() == 0) {
			IBOSApi.addLike(mContext, mBcInfo.getCardid(), IBOSApp.user.uid,
					new RespListener<String>() {

						@Override
						public void onResponse(int responseCode, String t) {
							if (responseCode == 0) {
								mBcInfo.setIslike(1);
								mLikeView.setImageResource(R.drawable.liked);
								mLikeNum.setText(String.valueOf(Integer
										.parseInt(mLikeNum.getText().toString()) + 1));
								Tools.openToastLong(mContext, "已点赞");
							}
						}
					});
		} else if (1 == mBcInfo.getIslike()) {
			IBOSApi.delLike(mContext, mBcInfo.getCardid(), IBOSApp.user.uid,
					new RespListener<String>() {

						@Override
						public void onResponse(int responseCode, String t) {
							if (responseCode == 0) {
								mBcInfo.setIslike(0);
								mLikeView.setImageResource(R.drawable.like);
								mLikeNum.setText(String.valueOf(Integer
										.parseInt(mLikeNum.getText().toString()) - 1));
								Tools.openToastLong(mContext, "取消成功");
							}
						}
					});
		}
	}

	/**
	 * On success marks the card favourited and updates the title label. For an unclaimed card it
	 * also swaps the not-favourited bottom bar for the favourited one; claimed cards keep their
	 * bar. Failures only show the connection error text.
	 */
	private void addFav(){
		showOpDialog(mContext, "正在收藏中");
		IBOSApi.addFav(mContext, mBcInfo.getCardid(),
				IBOSApp.user.account.userToken,
				IBOSApp.user.account.userOpenid, new RespListener<String>() {

					@Override
					public void onResponse(int responseCode, String t) {
						dismissOpDialog();
						if (responseCode == 0) {
							setTitleCustomer(true, true, "", mBcInfo.getRealname()+"的名片", "取消收藏",null);
							mBcInfo.setIsfav(1);
							if(mBcInfo.getIsclaim() == 0){
								buttom_notFav.setVisibility(View.GONE);
								buttom_isfav.setVisibility(View.VISIBLE);
							}
						}else{
							Tools.openToastShort(mContext, getString(R.string.connetc_error_tip));
						}
					}
				});
	}
	
	/**
	 * Mirror of addFav: resets the flag, restores the add label, and for unclaimed cards brings
	 * back the not-favourited bar.
	 */
	private void delfav(){
		showOpDialog(mContext, "正在取消收藏中");
		IBOSApi.delFav(mContext, mBcInfo.getCardid(),
				IBOSApp.user.account.userToken,
				IBOSApp.user.account.userOpenid, new RespListener<String>() {

					@Override
					public void onResponse(int responseCode, String t) {
						dismissOpDialog();
						if (responseCode == 0) {
							mBcInfo.setIsfav(0);
							setTitleCustomer(true, true, "", mBcInfo.getRealname()+"的名片", "收藏",null);
							if(mBcInfo.getIsclaim() == 0){
								buttom_notFav.setVisibility(View.VISIBLE);
								buttom_isfav.setVisibility(View.GONE);
							}
						}else{
							Tools.openToastShort(mContext, getString(R.string.connetc_error_tip));
						}
					}
				});
	}

	/**
	 * Looks up another person's card by mobile, card id and aid from the SortBCard extra. Like
	 * getUserCardInfo, an empty real name shows the empty layout instead of the pager.
	 */
	private void getOtherUserInfo() {
		IBOSApi.getUserIDCardInfo(mContext, bCard.getMobile(),
				IBOSApp.user.account.userToken,bCard.getCardid(),bCard.getAid(),
				new RespListener<BusinessCardInfo>() {

					@Override
					public void onResponse(int responseCode,
							BusinessCardInfo resultInfo) {
						dismissOpDialog();
						if (responseCode == 0) {
							if(ObjectUtil.isNotEmpty(resultInfo.getRealname())){
								mBcInfo = resultInfo;
								if(resultInfo.getIslike() == 1){
									mLikeView.setImageResource(R.drawable.liked);
								}
								updateView();
							}else{
								mNoneBuinessCard.setVisibility(View.VISIBLE);
								viewPager.setVisibility(View.GONE);
							}
						}
					}
				});
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Highlights the dot at the selected page and sets every other dot to the plain image. On page
	 * 1 of 3 dots, dot 1 gets bpoint and dots 0 and 2 get mpoint.
	 */
	@Override
	public void onPageSelected(int positon) {
		for (int i = 0; i < imageViews.length; i++) {
			imageViews[positon].setBackgroundResource(R.drawable.bpoint);
			if (positon != i) {
				imageViews[i].setBackgroundResource(R.drawable.mpoint);
			}
		}
	}

	/**
	 * Opens the share dialog and supplies content only when the user picks a target. Third-party
	 * platforms get a link card; the in-app target gets the whole card as JSON.
	 */
	private void shareCard() {
		cardInfo = mBcInfo;
		shareDialog = new ShareDialog(this).builder().show();
		shareDialog.setShareContentCallback(new ShareContentCallback() {
			// 第三方平台的分享
			@Override
			public void onOtherSharePlatform(Platform platform, Platform.ShareParams params) {
				params.setShareType(1);
				params.setShareType(4);
				params.setTitle(cardInfo.getRealname() + "的名片(打开可收藏)");
				String corpName = cardInfo.getCorpname();
				String mobile = cardInfo.getMobile();
				String position = cardInfo.getPosition();
				// Company, mobile and position each go on their own line and empty ones are
				// skipped: company "A", no mobile and position "B" give "A\nB\n".
				StringBuffer sb = new StringBuffer();
				if (!TextUtils.isEmpty(corpName)) {
					sb.append(corpName + "\n");
				}
				if (!TextUtils.isEmpty(mobile)) {
					sb.append(mobile + "\n");
				}
				if (!TextUtils.isEmpty(position)) {
					sb.append(position + "\n");
				}
				params.setText(sb.toString());
				// The shared link carries the card id and aid as query parameters.
				params.setUrl("http://share.example/page/namecard/share.html?id=" + cardInfo.getCardid() + "&aid=" + cardInfo.getAid());
				params.setImageUrl(cardInfo.getAvatar());
				super.onOtherSharePlatform(platform, params);
			}

			@Override
			public void onIbosSharePlatform(Context context, IbosShare params) {
				// The in-app share carries the full serialized card with type "card", the same
				// shape as the message built in shareMyCard.
				params.setExtra(JSONObject.toJSONString(mBcInfo));
				params.setType("card");
				params.setContent(mBcInfo.getRealname()+"的名片");
				super.onIbosSharePlatform(context, params);
			}
		});

	}

}
