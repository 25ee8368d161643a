/*
 * Invite-workmate contract with one click handler per share channel: short message, QQ, WX and
 * Ibos.
 */
package cn.obvizo.ui.mvp.view;

import cn.obvizo.library.base.IBaseView;

/**
 * 邀请同事模块View接口
 */
public interface IInviteWorkmatesView extends IBaseView {

    void onShortMessageShareClick();

    void onQQSharePlatformClick();

    void onWXSharePlatformClick();

    void onIbosSharePlatformClick();
}
