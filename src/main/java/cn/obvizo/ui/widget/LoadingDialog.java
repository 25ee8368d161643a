/*
 * Holds one progress dialog at a time for the whole process. Each show overload builds and shows a
 * new spinner dialog with its own cancel settings and replaces the stored reference. dismiss,
 * isShowing and setText therefore act only on the latest dialog.
 */
package cn.obvizo.ui.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中dialog
 */

public class LoadingDialog {

    private ProgressDialog mProgressDialog;

    private static final String LOADING_DEFAULT_TIP = "加载中...";

    private static LoadingDialog mLoadingDialog;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static LoadingDialog getInstance() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog();
        }
        return mLoadingDialog;
    }


    /**
     * Back does not cancel this one, but a touch outside it does.
     */
    public void show(Activity dialogmActivity) {

        mProgressDialog =  new ProgressDialog(dialogmActivity);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);// 按退出键时屏幕点不动
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.setMessage(LOADING_DEFAULT_TIP);
        mProgressDialog.show();
    }

    /**
     * Unlike the other overloads, back cancels this one, while a touch outside does not.
     */
    public void show(Activity dialogmActivity, String message) {

        mProgressDialog =  new ProgressDialog(dialogmActivity);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(true); // 按取消键时屏幕可以动
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }
    /**
     * Neither back nor an outside touch cancels this one, so only dismiss closes it.
     */
    public void show(Context dialogmActivity, String message) {

        mProgressDialog =  new ProgressDialog(dialogmActivity);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);// 按退出键时屏幕点不动
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }
    /**
     * Same cancel rules as the default-message overload, but the message comes from the caller.
     */
    public void showCancele(Context dialogmActivity, String message) {

        mProgressDialog =  new ProgressDialog(dialogmActivity);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);// 按退出键时屏幕点不动
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }
    /**
     * 设置加载文字
     */

    public void setText(String text) {
        // Requires an earlier show, because the reference is null until then.
        mProgressDialog.setMessage(text);
    }

    public void dismiss() {
        // Does nothing if no dialog was ever shown or the latest one is already closed.
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public boolean isShowing() {
         return  mProgressDialog != null ? mProgressDialog.isShowing() : false;
     }
}
