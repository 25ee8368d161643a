/*
 * Shows a corporation's invite QR code and lets the user save it as a PNG. initData reads a
 * serialized Corpinfo from the launching intent's extras under "corp", and it must run before
 * initView, which fills the name and logo views from it. initView then renders the corp's QR
 * string as a 480-pixel bitmap through EncodingHandler. The right title button is wired to
 * savaQRcode only after that bitmap is built, so saving does nothing when the QR string is empty
 * or encoding throws. The PNG is named from the corp code and written to the QR directory unless a
 * file of that name is already there.
 */
package cn.obvizo.ui.contact;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.library.bo.Corpinfo;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.util.EncodingHandler;
import cn.obvizo.util.FileUtils;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.ByteArrayOutputStream;
import java.io.File;

@ContentView(R.layout.coworker_invite_qrcode)
public class CoworkerInviteQrcodeAty extends BaseAty {

	/**
	 * Edge length in pixels handed to EncodingHandler.createQrcode for the generated bitmap.
	 */
	private static final int CREATE_QRCODE_SIZE = 480;
	@ViewInject(R.id.qrcode_iv)
	private ImageView imgCoInviteQrcode;
	@ViewInject(R.id.txtJoinCorp)
	private TextView txtCoInviteCorpcode;
	@ViewInject(R.id.name_qr)
	private TextView txtCoInviteCorpname;
	@ViewInject(R.id.avatar_qr)
	private ImageView imgCoInviteCorplogo;

	private Corpinfo corp;
	/**
	 * Built from the corp code, e.g. code "A1" gives "corp_A1_qrcode.png"; the same name is used
	 * for the existence check and for the write.
	 */
	private String fileName_corp_qrcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();
	}

	/**
	 * 获取传递的信息
	 */
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		// With no extras at all, no toast is shown here and corp stays null, so initView reports
		// the error instead.
		if (ObjectUtil.isNotEmpty(bundle)) {
			if (bundle.containsKey("corp")) {
				corp = (Corpinfo) bundle.getSerializable("corp");
			} else {
				Tools.openToastShort(mContext, "获取数据出错，请稍候再试");
			}
		}
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		setTitleCustomer(true, true, "", "当面邀请", "保存", 0);
		if (corp == null) {
			Tools.openToastShort(mContext, "获取二维码出错，请稍候再试");
		} else {
			txtCoInviteCorpname.setText(corp.getShortname());
			// 二维码名字
			fileName_corp_qrcode = new StringBuilder("corp_")
					.append(corp.getCode()).append("_qrcode.png").toString();
			LoadImageUtil.displayImage(corp.getLogo(), imgCoInviteCorplogo,
					R.drawable.ic_company_default);

			// A null or empty QR string falls back to a static drawable and leaves the right
			// button without a save handler.
			if (TextUtils.isEmpty(corp.getCorpqrcode())) {
				Tools.openToastShort(mContext, "获取二维码出错，请稍候再试");
				imgCoInviteQrcode.setImageResource(R.drawable.about_ibos_logo);
			} else {
				try {
					// Declared final so the anonymous click listener can capture the same bitmap
					// that is displayed.
					final Bitmap qrcodeBmp = EncodingHandler.createQrcode(
							corp.getCorpqrcode(), CREATE_QRCODE_SIZE);
					imgCoInviteQrcode.setImageBitmap(qrcodeBmp);
					setOnClickRight(new OnClickRight() {

						@Override
						public void onClickRight() {
							savaQRcode(qrcodeBmp, fileName_corp_qrcode);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					imgCoInviteQrcode.setImageResource(R.drawable.about_ibos_logo);
				}
			}
		}
	}

	protected void savaQRcode(Bitmap qrcodeBmp, String fileNameQrcode) {
		// Reached when ObjectUtil reports the bitmap empty, so nothing is written.
		if (!ObjectUtil.isNotEmpty(qrcodeBmp)) {
			Tools.openToastShort(mContext, "二维码有错误，保存失败");
		} else {
			String qrcodePath = FileUtils.getQrcodeDir(this);
			// An existing file of the same name is never overwritten; the user is only told a
			// local copy exists.
			if (!FileUtils.isFileExist(this, qrcodePath + File.separator
					+ fileNameQrcode)) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The whole image is encoded into memory first; PNG is lossless, so the quality
				// value of 100 does not change the output.
				qrcodeBmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
				try {
					// Any exception from the write lands in the catch below and shows the failure
					// toast instead of "已保存".
					FileUtils.saveToSDCard(qrcodePath, fileNameQrcode,
							baos.toByteArray());
					baos.flush();
					baos.close();
					Tools.openToastShort(mContext, "已保存");
				} catch (Exception e) {
					e.printStackTrace();
					Tools.openToastShort(mContext, "保存失败");
				}
			} else {
				Tools.openToastShort(mContext, "本地已经有保存");
			}
		}
	}
}
