/*
 * Extends the file-cabinet view with an operation dialog, a selected-item count and a redeclared
 * moveSucceed.
 */
package cn.obvizo.ui.mvp.view;

import android.content.Context;

/**
 * 文件操作界面的接口,只有和IBaseFileCabinetView不同的方法才会在这里
 */
public interface IFileOperateView extends IBaseFileCabinetView {

    void showOpDialog(Context context, String msg, boolean isShow);

    void updateSelect(int count);

    @Override
    void moveSucceed();
}
