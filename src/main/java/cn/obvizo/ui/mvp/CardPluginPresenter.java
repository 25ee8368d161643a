/*
 * Shares the cards selected in the parent presenter into one chat conversation. For each selected
 * card it requests the full card info and, when the reply code is success, sends it as a card
 * share message. The dialog and screen close once the requests are queued, without waiting for
 * replies.
 */
package cn.obvizo.ui.mvp;

import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.bo.BusinessCardInfo;
import cn.obvizo.library.bo.SortBCard;
import cn.obvizo.library.message.ShareMessage;
import cn.obvizo.library.webservice.RespListener;

import com.alibaba.fastjson.JSONObject;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * 名片分享到会话
 *
 */

public class CardPluginPresenter extends CardAddModePresenter {

    /**
     * Conversation that every card message is sent to; set once in the constructor.
     */
    private Conversation mConversation;

    public CardPluginPresenter(Conversation conversation) {
        super(null, null);
        mConversation = conversation;
    }

    @Override
    public void onSelectResultBack() {
        // With an empty selection nothing is shown, requested or finished.
        if (mSelectCards.size() > 0) {
            mView.showOpDialog(mView.getViewContext(), "正在分享", false);
            for (SortBCard sortBCard : mSelectCards) {
                // One asynchronous request per card, keyed by its mobile, card id and aid plus the
                // signed-in user's token.
                IBOSApi.getUserIDCardInfo(mView.getViewContext(), sortBCard.getMobile(), IBOSApp.user.account.userToken, sortBCard.getCardid(), sortBCard.getAid(), new RespListener<BusinessCardInfo>() {
                    @Override
                    public void onResponse(int code, BusinessCardInfo bcInfo) {
                        if (code == IBOSConst.CODE_SUCCESS) {
                            ShareMessage msg = new ShareMessage();
                            msg.setContent(bcInfo.getRealname() + "的名片");
                            msg.setType("card");
                            // The extra carries the whole card object as JSON; the content is only
                            // a display line.
                            msg.setExtra(JSONObject.toJSONString(bcInfo));
                            RongIM.getInstance().getRongIMClient().sendMessage(mConversation.getConversationType(), mConversation.getTargetId(),msg, "您有一条新消息",
                                    null, null
                                    );
                        }
                    }

                });

            }
            mView.dismissOpDialog();
            mView.resultOnAndFinish();
        }
    }

    @Override
    public boolean isCardInBasic(String cardId) {
        return false;
    }

}
