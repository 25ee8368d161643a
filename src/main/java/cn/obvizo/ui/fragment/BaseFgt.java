/*
 * Gives Fragment subclasses a toolbar helper bound to the root view, two lazily created spinner
 * dialogs, bulk show/hide of child views by ID, and empty hooks for back, right-button and
 * empty-state events. Both dialogs are dismissed in onDestroy before the superclass runs.
 */
package cn.obvizo.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.util.ToolbarBuilder;

import java.util.Map;

/**
 * Description：Fragment的基类
 */
public class BaseFgt extends Fragment {

    /**
     * bundle数据
     */
    public Bundle bundle;
    /**
     * map数据
     */
    public Map<String, String> params;
    protected FragmentActivity mActivity;
    protected ProgressDialog opDialog;
    protected FragmentManager fgtManager;
    protected ProgressDialog loadingDialog;
    protected IBOSApp app;
    protected Handler handler;
    /**
     * Null until onViewCreated runs, so getToolbarBuilder returns null if it is called earlier.
     */
    private ToolbarBuilder mToolbarBuilder;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the view returned from onCreateView to be a ViewGroup; any other root
        // view throws ClassCastException here.
        mToolbarBuilder = new ToolbarBuilder((ViewGroup) view);
    }

    public ToolbarBuilder getToolbarBuilder() {
        return mToolbarBuilder;
    }

    @Override
    public void onDestroy() {
        dismissWaitingDialog();
        dismissOpDialog();
        super.onDestroy();
    }

    /**
     * 显示等待框
     *
     * @param context
     */
    public void showWaitingDialog(final Context context) {
        // Created once, with the first context passed in; later calls reuse that dialog and ignore
        // their context argument.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The back key can cancel it, but a touch outside cannot.
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setMessage("请稍候...");
        }
        loadingDialog.show();
    }

    public void showOpDialog(final Context context, String msg) {
        if (opDialog == null) {
            opDialog = new ProgressDialog(context);
            opDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable by the user, so only dismissOpDialog or onDestroy closes it.
            opDialog.setCancelable(false);
            opDialog.setCanceledOnTouchOutside(false);
        }
        // The message is set on every call, so one reused dialog can show a different text each
        // time.
        opDialog.setMessage(msg);
        opDialog.show();
    }


    /**
     * 隐藏等待框
     */
    public void dismissWaitingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void dismissOpDialog() {
        if (opDialog != null && opDialog.isShowing()) {
            opDialog.dismiss();
        }
    }


    /**
     * 按下左按钮
     */
    public void onBackPressed() {

    }

    /**
     * 按下右按钮
     */
    public void onRightButtonClick() {

    }

    /**
     * 隐藏视图s
     *
     * @param viewIds
     */
    public void hideViewByIds(int... viewIds) {
        // Before the view exists, or after it is destroyed, getView returns null and nothing
        // happens. Each ID must exist in the view, or findViewById returns null and setVisibility
        // throws.
        if (getView() != null) {
            for (int id : viewIds) {
                getView().findViewById(id).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示视图s
     *
     * @param viewIds
     */
    public void showViewByIds(int... viewIds) {
        if (getView() != null) {
            for (int id : viewIds) {
                getView().findViewById(id).setVisibility(View.VISIBLE);
            }
        }
    }


    public void showEmptyView() {

    }


    public void showNotEmptyView() {

    }

    public Context getViewContext() {
        return getActivity();
    }
}
