/*
 * Shows a business card's avatar, name and a QR code that encodes a preview link built from the
 * card's card id and aid, all taken from the launching intent's extras. onCreate binds the views
 * before initData reads the "card" and "type" extras and initView fills the views from them. The
 * toolbar's right button reuses the one QR bitmap. For the user's own card (type "me") it opens a
 * sheet offering share or save; otherwise it saves directly. Saving writes a PNG into the app's QR
 * directory, inserts it into the media store and reports the result by toast.
 */
package cn.obvizo.ui.qrcode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.base.ShareContentCallback;
import cn.obvizo.library.bo.BusinessCardInfo;
import cn.obvizo.library.bo.IbosShare;
import cn.obvizo.ui.widget.ActionSheetDialog;
import cn.obvizo.ui.widget.ShareDialog;
import cn.obvizo.util.EncodingHandler;
import cn.obvizo.util.FileUtils;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;
import cn.sharesdk.framework.Platform;

import com.google.zxing.WriterException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 名片分享二维码
 */
public class QrodeAty extends BaseAty
{

	@Bind(R.id.avatar_qr)
	ImageView avatarview;          // 头像

	@Bind(R.id.name_qr)
	TextView realName;             // 昵称

	@Bind(R.id.qrcode_iv)
	ImageView qrcode_iv;           // 二维码
	/**
	 * Set in initView from the card id, so card id 42 gives "card_42_qrcard.png". Both save paths
	 * use it, so once a file with this name exists, later saves only show the "already exists"
	 * toast.
	 */
	private String fileName = "";
	/**
	 * True only when the "type" extra is exactly "me"; it chooses both the toolbar label and what
	 * the right button does.
	 */
	private boolean isMe=false;
	private BusinessCardInfo card = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrcode_bscard);
		// Binding must come before initView, which writes into the bound views.
		ButterKnife.bind(this);
		initData();
		initView();
	}

	private void initData()
	{
		Bundle bundle = getIntent().getExtras();

		if(bundle.containsKey("type")&&bundle.getString("type").equals("me")){
			isMe=true;
		}
		if (bundle.containsKey("card"))
		{
			// When the extra is missing, card stays null and initView shows a second error toast
			// and returns before touching the views.
			card = (BusinessCardInfo) bundle.get("card");
		}else{
			Tools.openToastShort(mContext,"获取数据出错");
		}
	}

	private void initView()
	{
		if(isMe){
			setTitleCustomer(true, true, "",
					"名片二维码", "更多", 0);
		}else{
			setTitleCustomer(true, true, "",
					"名片二维码", "保存", 0);
		}

		if (card == null)
		{
			Tools.openToastShort(mContext, "获取数据出错,请稍候再试");
			return;
		}
		fileName = "card_" + card.getCardid() + "_qrcard.png";
		LoadImageUtil.displayImage(card.getAvatar(), avatarview,
				R.drawable.ic_avatar_default);
		realName.setText(card.getRealname());

		Display display = this.getWindowManager().getDefaultDisplay();
		// The QR side is two thirds of the display width, dividing first: a 1080 px display gives
		// 1080 / 3 * 2 = 720 px.
		int width = display.getWidth() / 3 * 2;

		String url = "http://app.namecard.example/#/namecard/view?cardid=" + card.getCardid() + "&aid="
				+ card.getAid() + "&preview=1";

		try
		{
			// The bitmap is final so the toolbar listener, the share path and the save path all
			// use this same image. If encoding throws, no right-button handler is registered.
			final Bitmap  qrcodeBmp = EncodingHandler.createQrcode(url, width);
			qrcode_iv.setImageBitmap(qrcodeBmp);
			this.setOnClickRight(new ToolbarBuilder.OnClickRight()
			{
				@Override
				public void onClickRight()
				{
					if(isMe){
						getMore(qrcodeBmp);
					}else{
						savaQRcodeImg(qrcodeBmp, fileName);
					}
				}
			});
		} catch (WriterException e)
		{
			e.printStackTrace();
		}
	}

	private void getMore(final Bitmap qrcodeBmp)
	{
		String[] items = { "分享", "保存到相册" };
		new ActionSheetDialog(this).builder().addSheetItem(items,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// Item 0 shares and item 1 saves; any other index does nothing.
						switch (which) {
							case 0: {// 分享
								share(qrcodeBmp);
								break;
							}
							case 1: {// 保存到相册
								savaQRcodeImg(qrcodeBmp, fileName);
								break;
							}
						}
					}
				}).show();
	}

	private void share(final Bitmap qrcodeBmp) {
		ShareDialog	dialog= new ShareDialog(this).builder().show().setIbosInisible();
		dialog.setShareContentCallback(new ShareContentCallback() {
			@Override
			public void onOtherSharePlatform(Platform platform, Platform.ShareParams params) {
				params.setShareType(Platform.SHARE_TEXT);
				params.setShareType(Platform.SHARE_WEBPAGE);
				params.setImageData(qrcodeBmp);
				params.setTitle("这是我的名片");
				params.setText("扫一扫，赶快加入吧！");
				params.setUrl("http://www.namecard.example/Web/Index/download");
				super.onOtherSharePlatform(platform, params);
			}

			@Override
			public void onIbosSharePlatform(Context context, IbosShare params) {
				super.onIbosSharePlatform(context, params);
			}
		});
	}

	/**
	 * 保存二维码到相册
	 *
	 * @param qrcodeBmp
	 * @param fileNameQrcode
	 */
	protected void savaQRcodeImg(Bitmap qrcodeBmp, String fileNameQrcode)
	{
		// Saving only proceeds when no file with this name is already in the QR directory;
		// otherwise the user is told the code is already stored locally.
		String qrcodePath = FileUtils.getQrcodeDir(this);

		if (!FileUtils.isFileExist(this, qrcodePath + File.separator
				+ fileNameQrcode))
		{
			if (ObjectUtil.isNotEmpty(qrcodeBmp))
			{
			}

			File file = new File(qrcodePath, fileNameQrcode);
			try
			{
				FileOutputStream fos = new FileOutputStream(file);
				// For PNG the quality value is ignored, so the image is written losslessly.
				qrcodeBmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
				//通知相册更新
				if (MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(),fileNameQrcode, null) == null)
				{
					throw new IOException("insertImage returned null");
				}
				Tools.openToastShort(mContext, "已保存到相册");
			} catch (Exception e)
			{
				e.printStackTrace();
				file.delete();
				Tools.openToastShort(mContext, "保存失败");
			}
			//最后通知图库更新
			sendBroadcast(new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.parse("file://" + file.getAbsolutePath())));
		}else{
			Tools.openToastShort(mContext, "本地已经存在该二维码");
		}
	}
}
