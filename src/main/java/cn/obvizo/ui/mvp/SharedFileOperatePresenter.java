/*
 * Presents shared folders for a file operation; every row uses the folder holder. The bottom
 * operation bar is always hidden, and in send mode the send and other-operation bars are hidden
 * too. An operation click only shows a toast asking the user to open a folder. Instances come from
 * create.
 */
package cn.obvizo.ui.mvp;

import android.os.Bundle;
import android.view.View;

import cn.obvizo.R;
import cn.obvizo.library.bo.SharedFileInfo;
import cn.obvizo.library.event.FileOperateInfo;
import cn.obvizo.ui.widget.recycler.SharedFolderOperateHolder;
import cn.obvizo.util.Tools;

import java.util.List;

public class SharedFileOperatePresenter extends BaseFileOperatePresenter {

    private SharedFileOperatePresenter(Bundle bundle) {
        super(bundle);
        registViewTemplate(ITEM_FOLDER, SharedFolderOperateHolder.class);
    }

    public static SharedFileOperatePresenter create(Bundle bundle) {
        return new SharedFileOperatePresenter(bundle);
    }

    @Override
    public void updateBottomOperationVisible() {
        super.updateBottomOperationVisible();
        // Runs after the base update, so the bar stays hidden whatever the base class showed.
        mView.hideViewByIds(R.id.rl_bottom_operation);
    }

    @Override
    public void initPreferenceView() {
        // The operation type is read from the bundle; every type except FILE_SEND uses the base
        // setup.
        FileOperateInfo info = FileOperateInfo.getFileOperateInfo(getDataBundle().getInt("key_operate_type"));
        if (info == FileOperateInfo.FILE_SEND) {
            mView.hideViewByIds(R.id.rl_sendFileBottom);
            mView.hideViewByIds(R.id.rl_elseOperate);
        } else {
            super.initPreferenceView();
        }
    }

    @Override
    public int getItemCount() {
        return mSharedFileList.size();
    }

    @Override
    public int getItemViewType(int pos) {
        return ITEM_FOLDER;
    }

    @Override
    public View.OnClickListener getFolderItemClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag is expected to hold the SharedFileInfo bound to the row.
                final SharedFileInfo data = (SharedFileInfo) v.getTag();
                mView.onSharedFolderItemClick(data);
            }
        };
    }

    public void setSharedFolderList(List<SharedFileInfo> sharedFolderList) {

    }

    @Override
    public boolean isContinuebeforeOperateClick() {
        Tools.openToastShort(mView.getViewContext(), "请进入文件夹进行操作");
        // Always returns false after the toast.
        return false;
    }
}
