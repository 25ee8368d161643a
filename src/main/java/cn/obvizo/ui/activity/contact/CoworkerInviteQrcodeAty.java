/*
 * Shows a company's face-to-face invite screen: its short name, its logo and a QR code built on
 * the device from the corpqrcode link, plus a toolbar "保存" action that writes the QR image as a
 * PNG. The CorpInfo comes only from the "corp" extra; initData must run before initView, which
 * stops with a toast if corp is missing. The save action is wired only after the bitmap is built,
 * so an empty link or an encoding failure leaves a placeholder image and no save handler set by
 * this class.
 */
package cn.obvizo.ui.activity.contact;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.util.EncodingHandler;
import cn.obvizo.util.FileUtils;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class CoworkerInviteQrcodeAty extends BaseAty {
    // image view logo
    @Bind(R.id.avatar_qr)
    ImageView imgCoInviteCorplogo;
    @Bind(R.id.qrcode_iv)
    ImageView imgCoInviteQrcode;
    // text view name
    @Bind(R.id.name_qr)
    TextView txtCoInviteCorpname;
    @Bind(R.id.txtJoinCorp)
    TextView txtCoInviteCorpcode;
    // bean corp
    private CorpInfo corp;
    /**
     * Size passed to EncodingHandler.createQrcode for the generated bitmap.
     */
    private static final int CREATE_QRCODE_SIZE = 480;
    private String fileName_corp_qrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coworker_invite_qrcode);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras corp stays null and initView shows the error toast.
        if (!ObjectUtil.isNotEmpty(bundle)) {
            return;
        }
        if (bundle.containsKey("corp")) {
            corp = (CorpInfo) bundle.getSerializable("corp");
        } else {
            Tools.openToastShort(mContext, "获取数据出错，请稍候再试");
            return;
        }

    }

    private void initView() {
        setTitleCustomer(true, true, "", "当面邀请", "保存", 0);
        if (corp == null) {
            Tools.openToastShort(mContext, "获取二维码出错，请稍候再试");
            return;
        }
        txtCoInviteCorpname.setText(corp.getShortname());
        // For a company code "A1" the name is "corp_A1_qrcode.png"; one name per company lets
        // savaQRcode spot an earlier save.
        fileName_corp_qrcode = "corp_" + corp.getCode() + "_qrcode.png";
        LoadImageUtil.displayImage(corp.getLogo(), imgCoInviteCorplogo, R.drawable.ic_company_default);
        // 生成二维码
        if (TextUtils.isEmpty(corp.getCorpqrcode())) {
            Tools.openToastShort(mContext, "获取二维码出错，请稍候再试");
            imgCoInviteQrcode.setImageResource(R.drawable.about_ibos_logo);
            return;
        }
        try {
            // Final so the toolbar listener below can capture the same bitmap for saving.
            final Bitmap qrcodeBmp = EncodingHandler.createQrcode(corp.getCorpqrcode(), CREATE_QRCODE_SIZE);
            imgCoInviteQrcode.setImageBitmap(qrcodeBmp);
            setOnClickRight(new ToolbarBuilder.OnClickRight() {
                @Override
                public void onClickRight() {
                    savaQRcode(qrcodeBmp, fileName_corp_qrcode);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the save action is never set.
            imgCoInviteQrcode.setImageResource(R.drawable.about_ibos_logo);
        }

    }

    protected void savaQRcode(Bitmap qrcodeBmp, String fileNameQrcode) {
        // A null or empty bitmap cannot be written.
        if (!ObjectUtil.isNotEmpty(qrcodeBmp)) {
            Tools.openToastShort(mContext, "二维码有错误，保存失败");
            return;
        }
        String qrcodePath = FileUtils.getQrcodeDir(this);
        // An existing file with this name is not overwritten; the user is told it is already
        // saved.
        if (!FileUtils.isFileExist(this, qrcodePath + File.separator + fileNameQrcode)) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on the output.
            qrcodeBmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            try {
                // The whole PNG is written at once; the flush and close of the in-memory stream
                // after it do no I/O.
                FileUtils.saveToSDCard(qrcodePath, fileNameQrcode, baos.toByteArray());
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
