/*
 * Card folder contract: it opens card creation or a chosen SortBCard, replaces the list with given
 * results, shows an operation dialog with a message, and sets a result before finishing.
 */
package cn.obvizo.ui.mvp.view;

import android.content.Context;

import cn.obvizo.library.base.IBaseView;
import cn.obvizo.library.bo.SortBCard;

import java.util.List;

/**
 * 名片夹UI接口
 */
public interface ICardFolderView extends IBaseView {
    void navigateToCreateCard();

    void navigateToBusinessCard(SortBCard card);

    void updateAdapter(List<SortBCard> results);

    /**
     * The boolean is passed through to the dialog.
     */
    void showOpDialog(Context context, String msg, boolean cancel);

    void resultOnAndFinish();
}
