/*
 * Message screen contract: schedule label list updates, search, and one onEventMainThread overload
 * per event type, namely scroll-to-top, login status, network change, Rong connection, received
 * message and self-sent message.
 */
package cn.obvizo.ui.mvp.view;

import cn.obvizo.library.base.IBaseView;
import cn.obvizo.library.bo.ScheduleLabel;
import cn.obvizo.library.event.LoginStatusEvent;
import cn.obvizo.library.event.MsgScrollToTopEvent;
import cn.obvizo.library.event.NetChangedEvent;
import cn.obvizo.library.event.RongConnectEvent;
import cn.obvizo.library.event.RongReceiveMessageEvent;
import cn.obvizo.library.event.SendMessageMyselfEvent;

import java.util.ArrayList;

public interface IMessageView extends IBaseView {

    void updateScheduleLabelList(ArrayList<ScheduleLabel> resultList);

    void onSearchClick();

    /**
     * Java overload resolution picks the handler from the argument's static type, so each event
     * class needs its own overload.
     */
    void onEventMainThread(MsgScrollToTopEvent event);

    void onEventMainThread(LoginStatusEvent event);

    void onEventMainThread(NetChangedEvent event);

    void onEventMainThread(RongConnectEvent event);

    void onEventMainThread(RongReceiveMessageEvent event);

    void onEventMainThread(SendMessageMyselfEvent event);


}
