package cn.obvizo.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

/**
 * 版本更新提示
 * <p>
 * A "force" update can only be taken: the dialog has no other button and cannot be cancelled, so
 * the app goes no further. A "recommend" update can be put off; then, and after the download was
 * started, the handler gets message CODE_CONTINUE so the caller carries on.
 */
public class UpdateManager {

    public static final String FORCE = "force";
    public static final int CODE_CONTINUE = 3;

    private final Context mContext;
    private final Handler mHandler;
    private final String mUpdateType;
    private final String mDesc;
    private final String mDownloadUrl;

    public UpdateManager(Context context, Handler handler, String updateType, String desc, String downloadUrl) {
        mContext = context;
        mHandler = handler;
        mUpdateType = updateType;
        mDesc = desc;
        mDownloadUrl = downloadUrl;
    }

    public void checkUpdateInfo() {
        final boolean force = FORCE.equals(mUpdateType);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle("发现新版本")
                .setMessage(mDesc)
                .setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        download();
                        if (!force) {
                            carryOn();
                        }
                    }
                });
        if (!force) {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    carryOn();
                }
            });
        }
        builder.show();
    }

    /**
     * Hands the download url to the system, which downloads and offers to install the package.
     */
    private void download() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mDownloadUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Tools.openToastShort(mContext, "无法打开下载地址");
        }
    }

    private void carryOn() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(CODE_CONTINUE);
        }
    }
}
