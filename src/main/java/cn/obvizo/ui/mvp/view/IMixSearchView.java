/*
 * Mixed search contract with selection support from ISelectView: keyboard on start, navigation to
 * a contact or a chat, hints and results, and showing or hiding views.
 */
package cn.obvizo.ui.mvp.view;

import cn.obvizo.library.base.IBaseView;
import cn.obvizo.library.bo.MobileContacts;

public interface IMixSearchView extends IBaseView,ISelectView {
    void showSoftKeyboardOnInit();

    void navigateToContactInfo(MobileContacts contacts);

    /**
     * Overload taking a uid instead of a MobileContacts.
     */
    void navigateToContactInfo(String uid);

    void navigateToChat(String circleId, String circleName, String type);

    void showHintUI(int hintImgRes, String hintMsg);

    void updateSearchResult();

    void showBackgroud();

    /**
     * Varargs, so any number of view ids is accepted, including none.
     */
    void showViewByIds(int... viewIds);

    void hideViewByIds(int... viewIds);
}
