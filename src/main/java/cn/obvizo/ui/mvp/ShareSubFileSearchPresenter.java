/*
 * Searches an in-memory list of cloud entries by name on each text change and splits the matches
 * into files (relatedtype 0) and folders. The scope is appended by setSearchScopeList, and each
 * search rebuilds the three result lists from it. getItemViewType treats the first N positions as
 * folders, where N is the folder match count, so the combined result list lines up only when
 * folders come before files in the scope. Tapping a result returns it to the calling screen and
 * closes this one.
 */
package cn.obvizo.ui.mvp;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import cn.obvizo.R;
import cn.obvizo.library.bo.CloudFileInfo;
import cn.obvizo.ui.fragment.SharedToMeFgt;
import cn.obvizo.ui.widget.recycler.SearchCloudFileHolder;
import cn.obvizo.ui.widget.recycler.SearchCloudFolderHolder;
import cn.obvizo.util.InputWindowUtil;

import java.util.List;

/**
 * 分享目录搜索
 */
public class ShareSubFileSearchPresenter extends CloudFileSearchPresenter {

    /**
     * Links each view type to the holder class that renders it.
     */
    public ShareSubFileSearchPresenter() {
        registViewTemplate(ITEM_SEARCH_FOLDER, SearchCloudFolderHolder.class);
        registViewTemplate(ITEM_SEARCH_FILE, SearchCloudFileHolder.class);
    }

    @Override
    public int getItemCount() {
        return mSearchCloudFileResultList.size();
    }

    @Override
    public int getItemViewType(int pos) {
        // With 2 folder matches among 5 results, positions 0 and 1 are folders and 2 to 4 are
        // files.
        return pos < mSearchFolderInfoList.size() ? ITEM_SEARCH_FOLDER : ITEM_SEARCH_FILE;
    }

    /**
     * Only the text is used; an empty query leaves all result lists empty and hides the result
     * list.
     */
    @Override
    public void setSearchOperation(CharSequence s, int start, int before, int count) {
        mSearchCloudFileResultList.clear();
        mSearchFileInfoList.clear();
        mSearchFolderInfoList.clear();
        if (s.length() > 0 && mSearchCloudFileInfoList.size() > 0) {
            for (CloudFileInfo info : mSearchCloudFileInfoList) {
                // Match is a case-insensitive substring test, so "Rep" matches "report.pdf".
                if (info.getName().toLowerCase().contains(s.toString().toLowerCase())) {
                    mSearchCloudFileResultList.add(info);
                    if (info.getRelatedtype() == 0) { //文件
                        mSearchFileInfoList.add(info);
                    } else { //文件夹
                        mSearchFolderInfoList.add(info);
                    }
                }
            }
        }
        if (mSearchCloudFileResultList.size() < 1) {
            mView.hideViewByIds(R.id.rv_search);
        } else {
            mView.showViewByIds(R.id.rv_search);
        }
        mView.updateUI();
        Log.d("FileSearchAty", "-----结果------" + mSearchSharedFileResultList.toString());
    }

    @Override
    public CloudFileInfo getCloudFolderItem(int pos) {
        return mSearchCloudFileResultList.get(pos);
    }

    @Override
    public void setSearchScopeList(List list) {
        // Appends, so a second call adds the entries again; the raw list must hold CloudFileInfo,
        // or the search loop fails with a cast error.
        mSearchCloudFileInfoList.addAll(list);
    }

    @Override
    public View.OnClickListener getSharedFolderItemClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tapped entry goes back as the activity result, the keyboard is hidden, and
                // the screen closes with a fade.
                final CloudFileInfo data = (CloudFileInfo) v.getTag();
                Activity mActivity = (Activity) mView.getViewContext();
                mActivity.setResult(Activity.RESULT_OK, SharedToMeFgt.getSubShareResultIntent(data));
                InputWindowUtil.setInputMethodHide(mActivity);
                mActivity.finish();
                mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        };
    }
}
