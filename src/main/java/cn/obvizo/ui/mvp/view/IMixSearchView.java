package cn.obvizo.ui.mvp.view;

import cn.obvizo.library.base.IBaseView;
import cn.obvizo.library.bo.MobileContacts;

public interface IMixSearchView extends IBaseView,ISelectView {
    void showSoftKeyboardOnInit();

    void navigateToContactInfo(MobileContacts contacts);

    /**
     * Overload taking a corp id string instead of a MobileContacts.
     */
    void navigateToContactInfo(String kCorpId);

    void navigateToChat(String circleId, String circleName, String type);

    void showHintUI(int position, String searchCount);

    void updateSearchResult();

    void showBackgroud();

    /**
     * Take any number of view ids at once.
     */
    void showViewByIds(int... viewIds);

    void hideViewByIds(int... viewIds);
}
