/*
 * Filters a held scope of cloud entries by a typed query for a two-type recycler list, with
 * folders first and files after. setSearchScopeList fills the scope, setSearchOperation rebuilds
 * the match lists on each text change and shows or hides the list, and the item accessors map
 * adapter positions into the folder or file list.
 */
package cn.obvizo.ui.mvp;

import android.view.View;

import cn.obvizo.R;
import cn.obvizo.library.bo.CloudFileInfo;
import cn.obvizo.ui.widget.recycler.SearchCloudFileHolder;
import cn.obvizo.ui.widget.recycler.SearchCloudFolderHolder;

import java.util.ArrayList;
import java.util.List;

/**
 *用于搜索云桥内容，填充内容
 */
public class CloudFileSearchPresenter extends BaseFileSearchPresenter {
    /**
     * Search scope; it only grows, since setSearchScopeList appends to it.
     */
    List<CloudFileInfo> mSearchCloudFileInfoList = new ArrayList<CloudFileInfo>();
    List<CloudFileInfo> mSearchFileInfoList = new ArrayList<CloudFileInfo>();
    List<CloudFileInfo> mSearchFolderInfoList = new ArrayList<CloudFileInfo>();
    public CloudFileSearchPresenter(){
        registViewTemplate(ITEM_SEARCH_FOLDER, SearchCloudFolderHolder.class);
        registViewTemplate(ITEM_SEARCH_FILE,SearchCloudFileHolder.class);
    }
    @Override
    public int getItemViewType(int position) {
        // Folders take positions 0 to folder count minus 1, so with 2 folders position 2 is the
        // first file.
        return position<mSearchFolderInfoList.size()?ITEM_SEARCH_FOLDER:ITEM_SEARCH_FILE;
    }

    @Override
    public int getItemCount() {
        return mSearchCloudFileResultList.size();
    }

    @Override
    public CloudFileInfo getCloudFolderItem(int index) {
        return mSearchFolderInfoList.get(index);

    }

    public CloudFileInfo getCloudFileItem(int index){
        // Shifts past the folders: with 2 folders, position 3 reads file index 1.
        return mSearchFileInfoList.get(index-mSearchFolderInfoList.size());
    }
    @Override
    public void setSearchOperation(CharSequence s, int start, int before, int count) {
        mSearchCloudFileResultList.clear();
        mSearchFolderInfoList.clear();
        mSearchFileInfoList.clear();
        // An empty query or empty scope leaves all three result lists empty. Matching is a
        // case-insensitive substring test on the name; relatedtype 0 marks a file, any other value
        // a folder.
        if(s.length()>0&&mSearchCloudFileInfoList.size()>0){
            for(CloudFileInfo cloudFileInfo:mSearchCloudFileInfoList){
                if(cloudFileInfo.getName().toLowerCase().contains(s.toString().toLowerCase())){
                    mSearchCloudFileResultList.add(cloudFileInfo);
                    if(cloudFileInfo.getRelatedtype()==0){
                        mSearchFileInfoList.add(cloudFileInfo);
                    }else{
                        mSearchFolderInfoList.add(cloudFileInfo);
                    }
                }
            }
        }
        // With no matches the result list is hidden.
        if(mSearchCloudFileResultList.size()<1){
            mView.hideViewByIds(R.id.rv_search);
        }else{
            mView.showViewByIds(R.id.rv_search);
        }
        mView.updateUI();

    }

    @Override
    public void setSearchScopeList(List list) {
        mSearchCloudFileInfoList.addAll(list);
    }

    @Override
    public android.view.View.OnClickListener getCloudFolderItemClickListener() {
        return new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expects the folder row to carry its CloudFileInfo as the view's tag.
                CloudFileInfo cloudFileInfo = (CloudFileInfo) v.getTag();
                mView.onCloudFolderItemClick(cloudFileInfo);
            }
        };
    }
}
