/*
 * Contact home contract: it inherits the menu navigations from ContactMenuCallback and adds
 * navigation to companies, card folder, phone contacts, group chat and roster, plus call, chat
 * message and SMS actions for one KuContacts.
 */
package cn.obvizo.ui.mvp.view;

import cn.obvizo.library.base.IBaseView;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.bo.KuContacts;

/**
 * 联系人菜单界面的UI接口
 */
public interface IContactView extends IBaseView,ContactMenuCallback {
    /**
     * 打开公司
     * */
    void navigateToCompany();

    /**
     * 打开名片夹
     * */
    void navigateToCardFolder();

    /**
     * 打开手机通讯录
     * */
    void navigateToPhoneContact();

    /**
     * 打开群聊
     * */
    void navigateToGroupChat();

    /**
     * 打开花名册
     * */
    void navigateToRoster();

    void navigateToCall(KuContacts mKuContacts);

    void navigateToSendMsg(KuContacts mKuContacts);

    void navigateToSendSms(KuContacts mKuContacts);

    /**
     * Takes the invite-me message count to display.
     */
    void updateInviteMeMsgCount(int inviteMeMsgCount);

    void updateUI();

    void navigateToContactInfo(KuContacts mKuContacts);

    /**
     * Three CorpInfo navigations follow: reviewing a company's contacts, opening its contact list,
     * and managing it.
     */
    void navigateToReviewCompanyContact(CorpInfo corpInfo);

    void navigateToCompanyContact(CorpInfo corpInfo);

    void navigateToManagerCorp(CorpInfo corpInfo);

    void onSearchClick();
    

}
