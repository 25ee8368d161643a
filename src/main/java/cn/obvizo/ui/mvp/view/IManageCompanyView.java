/*
 * Company management contract: an exit dialog and an exit-success callback, a data refresh, common
 * setup and presenter switching from a CorpInfo, an operation dialog, and right-title exit text.
 */
package cn.obvizo.ui.mvp.view;

import android.content.Context;

import cn.obvizo.library.base.IBaseView;
import cn.obvizo.library.bo.CorpInfo;

/**
 * 公司管理页
 */
public interface IManageCompanyView extends IBaseView {

    void showExitDialog(String title, String msg);

    void onExitCorpSuccess(CorpInfo result);

    void notifyDataChanged();

    void swithPresenter(CorpInfo mCorpInfo);

    void showOpDialog(Context context, String msg, boolean cancel);

    void initCommonView(CorpInfo mCorpInfo);

    void showExitText(String titleRight);
}
