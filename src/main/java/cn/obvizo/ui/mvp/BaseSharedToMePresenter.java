/*
 * Drives a list of folders shared with the current user. setSharedFileList splits incoming entries
 * by role into two lists and joins them into mSharedList, which backs a recycler layout of one top
 * row, one row per folder and one bottom count row. The click listeners handed to the row holders
 * open search, open a folder, show a sort popup, or show an action sheet that calls quitShare and
 * requests the list again on success. Sorting reorders mSharedList in place and relabels the
 * TextView kept in mSortView from the last sort click.
 */
package cn.obvizo.ui.mvp;

import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.api.ApiFactory;
import cn.obvizo.library.api.FileCabinetApi;
import cn.obvizo.library.api.Result;
import cn.obvizo.library.bo.SharedFileInfo;
import cn.obvizo.ui.mvp.view.ISharedToMeView;
import cn.obvizo.ui.widget.ActionSheetDialog;
import cn.obvizo.ui.widget.recycler.ShareFileBottomNumHolder;
import cn.obvizo.ui.widget.recycler.ShareFileTopHolder;
import cn.obvizo.ui.widget.recycler.ShareFolderHolder;
import cn.obvizo.util.DisplayUtil;
import cn.obvizo.util.PinyinHelper;
import cn.obvizo.util.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseSharedToMePresenter extends BaseFileCabinetPresenter<ISharedToMeView> {
    /**
     * Filled only by setSharedFileList with the role 3 entries, in input order.
     */
    public List<SharedFileInfo> mSharedEditFileList = new ArrayList<>();
    /**
     * Filled only by setSharedFileList with the role 2 entries, in input order.
     */
    public List<SharedFileInfo> mSharedSeeFileList = new ArrayList<>();
    /**
     * Display order for the folder rows: role 3 entries first, then role 2 entries. Both sort
     * methods reorder it in place.
     */
    public List<SharedFileInfo> mSharedList = new ArrayList<>();
    /**
     * Set from the clicked view's tag on each sort click, so sortFileByName and sortFileByTime
     * need a prior click on the sort view.
     */
    public TextView mSortView;

    /**
     * Empties the base class folder and file lists, then maps the three row types this list uses
     * to their holder classes.
     */
    public BaseSharedToMePresenter() {
        super();
        mFolderList.clear();
        mSharedFileList.clear();
        registViewTemplate(ITEM_TOP, ShareFileTopHolder.class);
        registViewTemplate(ITEM_SHARED_FOLDER, ShareFolderHolder.class);
        registViewTemplate(ITEM_BOTTOM_FILE_NUM, ShareFileBottomNumHolder.class);
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is the header, rows 1 through mSharedList.size() are folders, and the one
        // remaining row is the count; with 3 folders, rows 1 to 3 are folders and row 4 is the
        // count.
        return position == 0 ? ITEM_TOP :
                position <= mSharedList.size() ? ITEM_SHARED_FOLDER : ITEM_BOTTOM_FILE_NUM;
    }

    @Override
    public String getBottomTextString() {
        // Counts only mSharedList, so entries dropped for having other roles are not included in
        // the total.
        return String.format("共%s个文件夹", mSharedList.size());
    }

    @Override
    public void setSharedFileList(List<SharedFileInfo> sharedFileList) {
        mSharedSeeFileList.clear();
        mSharedEditFileList.clear();
        mSharedList.clear();
        // An empty list shows the empty-state layout and hides the recycler. The three lists are
        // cleared in either case before the UI refresh.
        if (sharedFileList.size() > 0) {
            mView.hideViewByIds(R.id.ll_not_file);
            mView.showViewByIds(R.id.rvSharedToMe);
            // Entries whose role is neither 2 nor 3 are kept out of every list.
            for (SharedFileInfo sharedFileInfo : sharedFileList) {
                if (sharedFileInfo.getRole() == 2) {
                    mSharedSeeFileList.add(sharedFileInfo);
                } else if (sharedFileInfo.getRole() == 3) {
                    mSharedEditFileList.add(sharedFileInfo);
                }
            }
            // For input roles [2, 3, 2] the result holds the 3 first, then the two 2s in their
            // original order.
            mSharedList.addAll(mSharedEditFileList);
            mSharedList.addAll(mSharedSeeFileList);
        } else {
            mView.showViewByIds(R.id.ll_not_file);
            mView.hideViewByIds(R.id.rvSharedToMe);
        }
        mView.updateUI();
    }

    @Override
    public int getItemCount() {
        // The two rows beyond the folders are the top header and the bottom count row.
        return mSharedList.size() + 2;
    }

    @Override
    public View.OnClickListener getSortFileOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSortView = (TextView) v.getTag();
                // The popup drops below the sort label, shifted down by 10dp converted to pixels
                // for the current display.
                mSortFilePopWindow.showAsDropDown(mSortView, 0, DisplayUtil.dip2px(mView.getViewContext(), 10));
            }
        };
    }

    @Override
    public View.OnClickListener getSearchFileOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.onSearchClick();
            }
        };
    }

    @Override
    public View.OnClickListener getFolderItemClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Folder rows store their SharedFileInfo as the view tag.
                SharedFileInfo sharedFileInfo = (SharedFileInfo) v.getTag();
                mView.onSharedFolderItemClick(sharedFileInfo);
            }
        };
    }

    @Override
    public View.OnClickListener getSharedFolderMoreOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SharedFileInfo sharedFileInfo = (SharedFileInfo) v.getTag();
                String[] items = mView.getViewContext().getResources().getStringArray(R.array.quit_share);
                final ActionSheetDialog builder = new ActionSheetDialog(mView.getViewContext()).builder();
                builder.setTitle(String.format("文件:%s", sharedFileInfo.getFoldername()));
                // The chosen index is never read, so picking any sheet item starts the quit
                // request for this folder.
                builder.addSheetItem(items,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The waiting dialog opened here is closed in both callbacks
                                // before any toast is shown.
                                Tools.showWaitingDialog(mView.getViewContext());
                                FileCabinetApi api = ApiFactory.INSTANCE.getFileCabinetApiApi();
                                Call<Result> call = api.quitShare(sharedFileInfo.getFolderid());
                                call.enqueue(new Callback<Result>() {
                                    @Override
                                    public void onResponse(Call<Result> call, Response<Result> response) {
                                        Tools.dismissOpDialog();
                                        // A missing body, or any code other than CODE_SUCCESS,
                                        // counts as failure and leaves the list as it is.
                                        if (response.body() == null || response.body().getCode() != IBOSConst.CODE_SUCCESS) {
                                            Tools.openToastShort(IBOSApp.getInstance(), "退出失败");
                                            return;
                                        }
                                        Tools.openToastShort(IBOSApp.getInstance(), "退出成功");
                                        // Requests the shared folder list again, but only after a
                                        // successful quit.
                                        getShareFolderList("1");
                                    }

                                    @Override
                                    public void onFailure(Call<Result> call, Throwable t) {
                                        Tools.dismissOpDialog();
                                        Tools.openToastShort(IBOSApp.getInstance(), "退出失败");
                                    }
                                });
                            }
                        }).show();
            }
        };
    }


    //按文件名排序
    @Override
    public void sortFileByName() {
        mSortView.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(mView.getViewContext()
                .getResources(), R.drawable.ic_desc_name_s, null), null, null, null);
        mSortView.setText("按文件名");
        // Orders by the first-letter pinyin string of each folder name, compared
        // lexicographically. Equal keys keep their relative order because Collections.sort is
        // stable.
        Collections.sort(mSharedList, new Comparator<SharedFileInfo>() {
            @Override
            public int compare(SharedFileInfo file, SharedFileInfo compareFile) {
                String folderFirst = PinyinHelper
                        .getInstance()
                        .getFirstPinyins(file.getFoldername());
                String compareFilerFirst = PinyinHelper
                        .getInstance()
                        .getFirstPinyins(compareFile
                                .getFoldername());
                return folderFirst.compareTo(compareFilerFirst);
            }
        });
        mView.updateUI();
    }

    //按时间排序
    @Override
    public void sortFileByTime() {
        mSortView.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(mView.getViewContext()
                .getResources(), R.drawable.ic_desc_time_s, null), null, null, null);
        mSortView.setText("按时间");
        Collections.sort(mSharedList, new Comparator<SharedFileInfo>() {
            @Override
            public int compare(SharedFileInfo file, SharedFileInfo compareFile) {
                // The arguments are swapped so the larger createtime comes first. The values are
                // compared through their String.valueOf forms.
                return String.valueOf(compareFile.getCreatetime())
                        .compareTo(String.valueOf(file.getCreatetime()));
            }
        });
        mView.updateUI();
    }
}
