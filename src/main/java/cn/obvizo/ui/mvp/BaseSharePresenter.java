/*
 * Shares an IbosShare payload into RongIM conversations. create checks the payload's type string
 * and picks a file-list, text or common share presenter. It returns null when the Bundle has no
 * "ibos_share_params". attach titles the toolbar, using "发送到" for forwarding and "分享到" otherwise.
 * onSelectGroup sends the payload to the group list through a Bundle. onSendNewChat hands it to
 * the member chooser through static IBOSApp fields. shareMsgToIbos asks for confirmation, then
 * calls sendShareMessage, which sends through RongIM and opens the target chat when the send
 * succeeds.
 */
package cn.obvizo.ui.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.base.IBaseView;
import cn.obvizo.library.bo.IbosShare;
import cn.obvizo.library.bo.ShareChatInfo;
import cn.obvizo.library.message.ShareMessage;
import cn.obvizo.ui.activity.chat.ChatAty;
import cn.obvizo.ui.activity.chat.GroupListAty;
import cn.obvizo.ui.activity.choice.ChoiceMemberAty;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.util.CommonActivityManager;
import cn.obvizo.util.RongMessageUtils;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;

import com.belvolor.mvputils.BasePresenter;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

/**
 * 分享到融云
 */

public abstract class BaseSharePresenter extends BasePresenter<IBaseView> {

    protected IbosShare mIbosShareData;

    public BaseSharePresenter(Bundle bundle) {
        // Both create and the constructor read the same key, so the subclass and mIbosShareData
        // always come from one payload.
        mIbosShareData = (IbosShare) bundle.getSerializable("ibos_share_params");
    }

    public static BaseSharePresenter create(Bundle bundle) {
        BaseSharePresenter presenter = null;
        if (bundle.containsKey("ibos_share_params")) {
            IbosShare ibosShareData = (IbosShare) bundle.getSerializable("ibos_share_params");
            if ("ibos_share_file_list".equals(ibosShareData.getType())) {
                presenter = new FileListSharePresenter(bundle);
            } else if ("ibos_share_text".equals(ibosShareData.getType())) {
                presenter = new ShareTextPresenter(bundle);
            } else {
                presenter = new CommonSharePresenter(bundle);
            }
        }
        return presenter;
    }

    @Override
    public void attach(IBaseView view) {
        super.attach(view);
        // Left button shows "取消" and no right button is shown; only the title depends on the
        // payload type.
        ToolbarBuilder barBuilder = mView.getToolbarBuilder().showLeft(true).withLeft("取消").showRight(false);
        if ("forwarding".equals(mIbosShareData.getType())) {
            barBuilder.withTitle("发送到");
        } else {
            barBuilder.withTitle("分享到");
        }
        barBuilder.show();
    }


    public void onSelectGroup() {
        Bundle bundle = new Bundle();
        // "choose_share_group" tells the group list this visit is for picking a share target, and
        // the payload travels with it.
        bundle.putString("type", "choose_share_group");
        bundle.putSerializable("ibos_share_params", mIbosShareData);
        Tools.changeActivity(mView.getViewContext(), GroupListAty.class, bundle);
    }

    public void onSendNewChat() {
        // The chooser gets the payload through static IBOSApp fields, not the Bundle. memberList
        // is cleared so no earlier selection carries over.
        IBOSApp.actionType = 1;
        IBOSApp.ibosShare = mIbosShareData;
        IBOSApp.memberList.clear();
        IBOSApp.isUpdate = false;
        Bundle bundle = new Bundle();
        bundle.putString("typeChoiceMemberkey", "typeChoicemanyMember");
        Tools.changeActivity(mView.getViewContext(), ChoiceMemberAty.class, bundle);
    }

    /**
     * 分享消息到融云
     */
    public void shareMsgToIbos(final ShareChatInfo shareChatInfo) {
        // Without a payload there is nothing to send, so only an error toast is shown.
        if (null == mIbosShareData) {
            Tools.openToastShort(IBOSApp.getInstance(), "分享出错");
        } else {
            AlertDialog alertDialog = new AlertDialog(mView.getViewContext()).builder();
            if ("forwarding".equals(mIbosShareData.getType())) {
                alertDialog.setTitle("确定要发送给：");
            } else {
                alertDialog.setTitle("确定要分享给：");
            }
            // The dialog shows the target's name; the cancel button has no listener and just
            // closes it.
            alertDialog.setMsg(shareChatInfo.getTargetName()).setPositiveButton("确定", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Passes IBOSApp.getInstance(), not the view's context, so the Activity check
                    // in onError never pops a screen on this path. The message content is built
                    // from the payload by RongMessageUtils.getMsgInstance.
                    BaseSharePresenter.sendShareMessage(IBOSApp.getInstance(), shareChatInfo.getType(), shareChatInfo.getTargetName(), shareChatInfo.getTargetId(), RongMessageUtils.getMsgInstance(mIbosShareData));
                }
            }).setNegativeButton("取消", null).show();
        }
    }

    /**
     * 发送分享的消息
     */
    public static void sendShareMessage(final Context context, final Conversation.ConversationType type, final String name, final String targetId, final MessageContent msg) {
        // "您有一条新消息" is the push notification text; no push data is attached.
        RongIM.getInstance().getRongIMClient().sendMessage(type, targetId, msg, "您有一条新消息", null, new RongIMClient.SendMessageCallback() {

            @Override
            public void onSuccess(Integer code) {
                // ShareMessage content gets its own success hint from hintMsg; any other content
                // gets a plain "转发成功" toast.
                if (msg instanceof ShareMessage) {
                    ShareMessage shareMessage = (ShareMessage) msg;
                    RongMessageUtils.hintMsg(context, shareMessage, true);
                } else {
                    Tools.openToastShort(context, "转发成功");
                }
                // All tracked activities are finished before the chat opens, so back does not
                // return to the share screens.
                CommonActivityManager.getInstance().finishAllActivity();
                // NEW_TASK is needed because the context may not be an Activity; CLEAR_TOP reuses
                // an existing chat screen if one is in the stack.
                Intent userChatintent = new Intent(context, ChatAty.class);
                Bundle bundle = new Bundle();
                bundle.putString("targetId", targetId);
                bundle.putString("title", name);
                // The conversation type travels as its name string with the target id and title,
                // under the "chatbundle" extra.
                bundle.putString("type", type.getName());
                userChatintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                userChatintent.putExtra("chatbundle", bundle);
                context.startActivity(userChatintent);

            }

            @Override
            public void onError(Integer arg0, RongIMClient.ErrorCode arg1) {
                // On failure ShareMessage content shows a hint from hintMsg. Other content shows a
                // plain "转发失败", and no screen is finished.
                if (msg instanceof ShareMessage) {
                    ShareMessage shareMessage = (ShareMessage) msg;
                    RongMessageUtils.hintMsg(context, shareMessage, false);
                } else {
                    Tools.openToastShort(context, "转发失败");
                }
                // the context may be the application, which is not an Activity
                if (context instanceof Activity) {
                    CommonActivityManager.getInstance().popOneActivity((Activity) context);
                }
            }
        });
    }

}
