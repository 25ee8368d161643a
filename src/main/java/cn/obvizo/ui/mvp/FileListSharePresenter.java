/*
 * Handles sharing a list of files. The share list is copied from the share data the base builds
 * from the bundle. Sharing to a new chat hands that data to MessageManager and opens member
 * selection in MULTI_FOR_SHARE_LIST mode. Sharing to an existing chat asks for confirmation first
 * and then sends through MessageManager.
 */
package cn.obvizo.ui.mvp;

import android.os.Bundle;
import android.view.View;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.base.MessageManager;
import cn.obvizo.library.bo.ShareChatInfo;
import cn.obvizo.library.db.entities.ShareFile;
import cn.obvizo.library.event.SelectType;
import cn.obvizo.ui.activity.SelectMemberAty;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享列表界面逻辑抽离
 */
public class FileListSharePresenter extends BaseSharePresenter {
    private static final String TAG = "FileListSharePresenter";
    private List<ShareFile> shareFileList = new ArrayList<>();

    public FileListSharePresenter(Bundle bundle) {
        super(bundle);
        // The constructor dereferences mIbosShareData, so the bundle must produce non-null share
        // data at this point.
        shareFileList.addAll(mIbosShareData.getShareList());
    }


    @Override
    public void onSendNewChat() {
        // The share data is stored in MessageManager before the selection screen starts.
        MessageManager.getInstance().setIbosShare(mIbosShareData);
        mView.getViewContext().startActivity(SelectMemberAty.obtainSelectIntent(mView.getViewContext(), SelectType.MULTI_FOR_SHARE_LIST));
    }


    @Override
    public void shareMsgToIbos(final ShareChatInfo shareChatInfo) {//分享信息到Ibos
        if (mIbosShareData == null) {
            Tools.openToastShort(IBOSApp.getInstance(), "分享出错");
        } else {
            AlertDialog dialog = new AlertDialog(mView.getViewContext()).builder();
            // The share type "forwarding" titles the dialog as sending; any other type titles it
            // as sharing. The message is the target's name in both cases.
            if ("forwarding".equals(mIbosShareData.getType())) {
                dialog.setTitle("确定要发送给：");
            } else {
                dialog.setTitle("确定要分享给：");
            }
            dialog.setMsg(shareChatInfo.getTargetName())
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The message is sent only on confirm; cancel just closes the dialog.
                            MessageManager.getInstance().sendShareMessage(v.getContext(), shareChatInfo, mIbosShareData);
                        }
                    }).setNegativeButton("取消", null)
                    .show();
        }
    }

}
