/*
 * Operations each base view offers: its context, a waiting dialog, showing or hiding views by id,
 * and a toolbar builder.
 */
package cn.obvizo.library.base;

import android.content.Context;

import cn.obvizo.util.ToolbarBuilder;

public interface IBaseView {
    Context getViewContext();

    void showWaitingDialog(Context context);

    void dismissOpDialog();

    void showViewByIds(int... ids);

    void hideViewByIds(int... ids);

    ToolbarBuilder getToolbarBuilder();
}
