/*
 * Shares text inside the app. A new chat stores the share data in the MessageManager singleton and
 * opens a multi-select member picker. An existing chat gets a confirmation dialog whose title
 * depends on whether the type is "forwarding", and the message is sent only after the positive
 * button.
 */
package cn.obvizo.ui.mvp;

import android.os.Bundle;
import android.view.View;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.base.MessageManager;
import cn.obvizo.library.bo.ShareChatInfo;
import cn.obvizo.library.event.SelectType;
import cn.obvizo.ui.activity.SelectMemberAty;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.util.Tools;

public class ShareTextPresenter extends BaseSharePresenter {

    public ShareTextPresenter(Bundle bundle) {
        super(bundle);
    }

    @Override
    public void onSendNewChat() {
        // The share data goes through the singleton, not the intent, so it must be stored before
        // the picker starts.
        MessageManager.getInstance().setIbosShare(mIbosShareData);
        mView.getViewContext().startActivity(SelectMemberAty.obtainSelectIntent(mView.getViewContext(), SelectType.MULTI_FOR_SHARE_TEXT));
    }

    @Override
    public void shareMsgToIbos(ShareChatInfo shareChatInfo) {
        // With no share data only a toast is shown and nothing is sent.
        if (mIbosShareData == null) {
            Tools.openToastShort(IBOSApp.getInstance(), "分享出错");
        } else {
            AlertDialog dialog = new AlertDialog(mView.getViewContext()).builder();
            if ("forwarding".equals(mIbosShareData.getType()))
                dialog.setTitle("确定要发送给：");
            else
                dialog.setTitle("确定要分享给：");
            dialog.setMsg(shareChatInfo.getTargetName());
            dialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageManager.getInstance().sendShareMessage(v.getContext(), shareChatInfo, mIbosShareData);
                }
            }).setNegativeButton("取消", null).show();
        }
    }
}
