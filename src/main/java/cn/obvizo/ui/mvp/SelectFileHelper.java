/*
 * Holds one process-wide set of selected cloud files, shared by every caller of getInstance. The
 * nested Holder class creates the single instance the first time it is accessed. Selection depends
 * on CloudFileInfo equality, so adding a duplicate changes nothing, and the set keeps its contents
 * until clear is called.
 */
package cn.obvizo.ui.mvp;

import cn.obvizo.library.bo.CloudFileInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SelectFileHelper {
    private Set<CloudFileInfo> mFileSet = new HashSet<>();

    private SelectFileHelper() {
    }

    public static SelectFileHelper getInstance() {
        return Holder.INSTANCE;
    }

    public boolean isSelectCloudInfo(CloudFileInfo info) {
        return mFileSet.contains(info);
    }

    /**
     * Returns the count after the toggle, so picking a third file returns 3 and unpicking it
     * returns 2.
     */
    public int toogleSelectCloudInfo(CloudFileInfo info) {
        if(mFileSet.contains(info)) {
            mFileSet.remove(info);
        } else {
            mFileSet.add(info);
        }
        return mFileSet.size();
    }

    public void addCloudInfoList(List<CloudFileInfo> infoList) {
        mFileSet.addAll(infoList);
    }

    public void removeCloudInfoList(List<CloudFileInfo> infoList) {
        mFileSet.removeAll(infoList);
    }

    public int getSelectFileCount() {
        return mFileSet.size();
    }

    public List<CloudFileInfo> getSelectCloudFileList() {
        // Returns a copy, so callers cannot change the selection through it; its order follows the
        // hash set.
        return new ArrayList<>(mFileSet);
    }

    public void clear() {
        mFileSet.clear();
    }

    private static final class Holder {
        private static final SelectFileHelper INSTANCE = new SelectFileHelper();
    }
}
