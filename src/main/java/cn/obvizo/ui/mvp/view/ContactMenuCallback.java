package cn.obvizo.ui.mvp.view;

/**
 * 联系人菜单点击事件回调
 */
public interface ContactMenuCallback {
    /**
     * 添加新同事
     * */
    void navigateToInviteWorkmate();

    /**
     * 添加新朋友
     * */
    void navigateToAddNewFriend();

    /**
     * 创建新公司
     * */
    void navigateToCreateCompany();

    /**
     * 加入新公司
     * */
    void navigateToJoinCompany();

    /**
     *  开启邀请我的一览
     */
    void navigateToInviteMe();

}
