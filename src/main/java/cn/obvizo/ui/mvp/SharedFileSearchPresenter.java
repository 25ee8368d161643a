/*
 * Searches an in-memory list of shared folders by folder name, case-insensitively, on each text
 * change. The scope is filled by setSearchScopeList, each search rebuilds the result list, and
 * every row uses one folder holder type. Taps are passed on to the view.
 */
package cn.obvizo.ui.mvp;

import android.util.Log;
import android.view.View;

import cn.obvizo.R;
import cn.obvizo.library.bo.SharedFileInfo;
import cn.obvizo.ui.widget.recycler.SearchSharedFolderHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 外部分享 文件搜索
 */
public class SharedFileSearchPresenter extends BaseFileSearchPresenter {
    /**
     * The search scope; it only grows, since it is appended to and never cleared.
     */
    List<SharedFileInfo> mSearchSharedFileList = new ArrayList<>();

    public SharedFileSearchPresenter() {
        registViewTemplate(ITEM_SEARCH_FOLDER, SearchSharedFolderHolder.class);
    }

    @Override
    public int getItemCount() {
        return mSearchSharedFileResultList.size();
    }

    @Override
    public int getItemViewType(int pos) {
        return ITEM_SEARCH_FOLDER;
    }

    @Override
    public void setSearchOperation(CharSequence s, int start, int before, int count) {
        mSearchSharedFileResultList.clear();
        // An empty query or an empty scope leaves no results, so the result list is hidden.
        if (s.length() > 0 && mSearchSharedFileList.size() > 0) {
            for (SharedFileInfo sharedFileInfo : mSearchSharedFileList) {
                if (sharedFileInfo.getFoldername().toLowerCase().contains(s.toString().toLowerCase())) {
                    mSearchSharedFileResultList.add(sharedFileInfo);
                }
            }
        }
        if (mSearchSharedFileResultList.size() < 1) {
            mView.hideViewByIds(R.id.rv_search);
        } else {
            mView.showViewByIds(R.id.rv_search);
        }
        mView.updateUI();
        Log.d("FileSearchAty", "-----结果------" + mSearchSharedFileResultList.toString());
    }

    @Override
    public void setSearchScopeList(List list) {
        // The raw list must hold SharedFileInfo, or the search loop fails with a cast error.
        mSearchSharedFileList.addAll(list);
    }

    @Override
    public View.OnClickListener getSharedFolderItemClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final SharedFileInfo data = (SharedFileInfo) v.getTag();
                mView.onShareFolderItemClick(data);
            }
        };
    }
}
