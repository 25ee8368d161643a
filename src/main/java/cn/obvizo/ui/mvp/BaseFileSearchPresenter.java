/*
 * Base for cloud-drive search presenters. The text watcher it hands out forwards every text change
 * to setSearchOperation, which subclasses implement together with setSearchScopeList. Results are
 * kept in two public lists, one for shared folders and one for cloud folders, each with its own
 * row type constant. The click listeners and the cloud-folder getter return null here, so a
 * subclass must override them before the view uses them.
 */
package cn.obvizo.ui.mvp;

import android.view.View;

import cn.obvizo.library.base.IbosTextWatcher;
import cn.obvizo.library.bo.CloudFileInfo;
import cn.obvizo.library.bo.SharedFileInfo;
import cn.obvizo.ui.mvp.view.IFileSearchView;

import com.belvolor.mvputils.BaseRecyclerPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：网盘文件（文件夹）搜索基类
 */
public abstract class BaseFileSearchPresenter extends BaseRecyclerPresenter<IFileSearchView> {

	/** 当前搜索结果中的共享文件夹 */
	public List<SharedFileInfo> mSearchSharedFileResultList = new ArrayList<>();
	/** 当前搜索结果中的网盘文件夹 */
	public List<CloudFileInfo> mSearchCloudFileResultList = new ArrayList<>();
	/** 共享文件夹 显示的item类型 */
	public static final int ITEM_SEARCH_FOLDER = 1;
	/** 网盘文件夹 显示的item类型 */
	public static final int ITEM_SEARCH_FILE = 2;

	public IbosTextWatcher getIbosTextWatcher() {
		return new IbosTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// All four watcher arguments are passed through unchanged, so subclasses see the
				// raw edit range.
				setSearchOperation(s, start, before, count);
			}
		};
	}

	public abstract void setSearchOperation(CharSequence s, int start, int before, int count);

	public abstract void setSearchScopeList(List list);

	/** 搜索过程中点击共享文件夹回调 */
	public View.OnClickListener getSharedFolderItemClickListener() {
		return null;
	}

	/** 搜索过程中点击共享文件夹绑定数据 */
	public SharedFileInfo getSharedFolderItem(int position) {
		// Indexes the shared-folder results directly, with no offset for the cloud results.
		return mSearchSharedFileResultList.get(position);
	}

	/** 搜索过程中点击网盘文件夹回调 */
	public View.OnClickListener getCloudFolderItemClickListener() {
		return null;
	}

	/** 搜索过程中点击网盘文件夹绑定数据 */
	public CloudFileInfo getCloudFolderItem(int position) {
		return null;
	}

}
