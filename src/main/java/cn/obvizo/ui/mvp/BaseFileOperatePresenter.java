/*
 * Base presenter for cloud-drive file operations. It lays out a single list with all folders first
 * and all files after them, using the inherited folder, file and combined lists. It keeps the
 * bundle it was built with and registers one holder per row type. It drives the view by showing or
 * hiding bottom panels. Shared folders handed to it are cut down to those with role 3 before they
 * are stored.
 */
package cn.obvizo.ui.mvp;

import android.os.Bundle;
import android.view.View;

import cn.obvizo.R;
import cn.obvizo.library.bo.CloudFileInfo;
import cn.obvizo.library.bo.SharedFileInfo;
import cn.obvizo.ui.mvp.view.IFileOperateView;
import cn.obvizo.ui.widget.recycler.CloudFileHolder;
import cn.obvizo.ui.widget.recycler.CloudFolderHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 网盘文件(文件夹)管理基类
 */
public abstract class BaseFileOperatePresenter extends BaseFileCabinetPresenter<IFileOperateView> {
	protected Bundle mDataBundle;

	public BaseFileOperatePresenter(Bundle dataBundle) {
		mDataBundle = dataBundle;
		// 1: 文件夹, 2: 文件
		registViewTemplate(ITEM_FOLDER, CloudFolderHolder.class);
		registViewTemplate(ITEM_FILE, CloudFileHolder.class);
		// Empties the inherited open-folder list so a new presenter does not start with entries
		// already in it.
		mOpenFolderList.clear();
	}

	/**
	 * 更新底部操作 View状态
	 */
	public void updateBottomOperationVisible() {
		mView.showViewByIds(R.id.rl_bottom_operation);
	}

	/** 操作点击前是否继续 */
	public boolean isContinuebeforeOperateClick() {
		return true;
	}

	public Bundle getDataBundle() {
		return mDataBundle;
	}

	/** 确认操作后回调，子类覆盖 */
	public void onOperateEnsured(){

	}

	public void initPreferenceView() {
		mView.hideViewByIds(R.id.rl_sendFileBottom);
		mView.showViewByIds(R.id.rl_elseOperate);
	}

	@Override
	public CloudFileInfo getFolderItem(int position) {
		return mFolderList.get(position);
	}

	@Override
	public CloudFileInfo getFileItem(int position) {
		// Files follow folders in row order, so the folder count is subtracted: with 3 folders,
		// position 5 reads file index 2.
		return mFileList.get(position - mFolderList.size());
	}

	@Override
	public View.OnClickListener getFolderItemClickListener() {
		return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each folder row's tag must hold its CloudFileInfo, because the cast throws if a
                // holder stores some other object.
                CloudFileInfo cloudFileInfo = (CloudFileInfo) v.getTag();
                mView.onFolderItemClick(cloudFileInfo);
            }
        };
	}

	@Override
	public void setSharedFileList(List<SharedFileInfo> sharedFileList) {
		//移动文件夹 需要移动到有编辑权限的 分享目录 过滤出有编辑权限的共享文件夹
		List<SharedFileInfo> editSharedFileList = new ArrayList<>();
		// Builds the filtered list first and only then replaces the stored list's contents; a null
		// argument throws here, before mSharedFileList is touched.
		for(SharedFileInfo sharedFileInfo:sharedFileList) {
			if(sharedFileInfo.getRole() == 3) {
				editSharedFileList.add(sharedFileInfo);
			}
		}
		mSharedFileList.clear();
		mSharedFileList.addAll(editSharedFileList);
	}

	@Override
	public int getItemCount() {
		// The count comes from the combined list, so it must equal folders plus files, or
		// getFileItem indexes run past mFileList.
		return mAllFileList.size();
	}

	@Override
	public int getItemViewType(int position) {
		return position < mFolderList.size() ? ITEM_FOLDER : ITEM_FILE;
	}


}
