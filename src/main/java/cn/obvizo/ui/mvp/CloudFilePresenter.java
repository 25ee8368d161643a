/*
 * Supplies rows, click handlers and server actions for a cloud file list shown through registered
 * view holders. Rows run in a fixed order: one top row, then every folder in mFolderList, then
 * every file in mFileList, then one bottom count row; getItemCount, getItemViewType, getFolderItem
 * and getFileItem all depend on that order. Per-item action sheets lead to share settings, rename,
 * download, copy, move or delete, and each successful server change re-fetches the current folder
 * through getFileList. Selected entries are kept in two lists, split by getRelatedtype (0 for
 * files, anything else for folders); setList clears both, and getBatchFileMoveInfo turns them into
 * a batch request.
 */
package cn.obvizo.ui.mvp;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.api.AliyunApi;
import cn.obvizo.library.api.ApiFactory;
import cn.obvizo.library.api.FileCabinetApi;
import cn.obvizo.library.api.Result;
import cn.obvizo.library.api.RxApiClient;
import cn.obvizo.library.base.FileDownloadManager;
import cn.obvizo.library.base.SchedulersTransFormer;
import cn.obvizo.library.bo.BatchFileInfo;
import cn.obvizo.library.bo.CloudFileInfo;
import cn.obvizo.library.bo.CreatePublishInfo;
import cn.obvizo.library.bo.CreatePublishResultInfo;
import cn.obvizo.library.bo.FileNetRecord;
import cn.obvizo.library.bo.UpdateFolderInfo;
import cn.obvizo.library.bo.UpdateFolderResultInfo;
import cn.obvizo.library.event.FileOperateInfo;
import cn.obvizo.ui.activity.FileOperateAty;
import cn.obvizo.ui.activity.FileShareSettingAty;
import cn.obvizo.ui.mvp.view.ICloudFileView;
import cn.obvizo.ui.widget.ActionSheetDialog;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.ui.widget.recycler.CloudFileHolder;
import cn.obvizo.ui.widget.recycler.CloudFileTopHolder;
import cn.obvizo.ui.widget.recycler.CloudFolderHolder;
import cn.obvizo.util.DisplayUtil;
import cn.obvizo.util.InputWindowUtil;
import cn.obvizo.util.PinyinHelper;
import cn.obvizo.util.Tools;

import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class CloudFilePresenter extends BaseFileCabinetPresenter<ICloudFileView> {

    /**
     * Set by the sort button's click handler from the view's tag; sortFileByName and
     * sortFileByTime change its image, so they expect that click to have run first.
     */
    private ImageView mSortFileIcon;

    /**
     * True when the number of selected files plus selected folders equals the size of
     * mAllFileList, or when setSelectAllFile set it; batchDelete reads it.
     */
    public boolean mIsSelectAll = false;
    /**
     * When false, the sort and search listeners are null, so those controls get no click handler.
     */
    private boolean mIsAllFileViewMode = true;

    /**
     * Selected folders, kept apart from selected files so a batch request can send folders as bare
     * ids and files with their sid and parent id.
     */
    public List<CloudFileInfo> mSelectCloudFolderInfoList = new ArrayList<>();
    public List<CloudFileInfo> mSelectCloudFileInfoList = new ArrayList<>();
    /**
     * Passed unchanged to the copy and move screens along with the item and current folder id.
     */
    private int mFgtType;


    /**
     * Binds each row type constant to its holder class; the four types match the four values
     * getItemViewType can return.
     */
    public CloudFilePresenter() {
        registViewTemplate(ITEM_FOLDER, CloudFolderHolder.class);
        registViewTemplate(ITEM_FILE, CloudFileHolder.class);
        registViewTemplate(ITEM_TOP, CloudFileTopHolder.class);
        registViewTemplate(ITEM_BOTTOM_FILE_NUM, CloudFileBottomNumHolder.class);
    }

    /**
     * 设置是否是所有视图模式
     *
     * @param isCloudFileViewMode
     */
    public void setCloudFileAllViewMode(boolean isCloudFileViewMode) {
        this.mIsAllFileViewMode = isCloudFileViewMode;
    }

    /**
     * 是否是编辑模式
     *
     * @return
     */
    public boolean isEditMode() {
        // Returns a constant false, so the edit-mode branch in batchDelete is not taken and a
        // successful batch delete re-fetches the list.
        return false;
    }

    /**
     * 设置Fragment类型
     *
     * @param fgtType
     */
    public void setFgtType(int fgtType) {
        this.mFgtType = fgtType;
    }

    /**
     * 获取条目个数
     *
     * @return
     */
    @Override
    public int getItemCount() {
        // The two extra rows are the top row at position 0 and the bottom count row at the end;
        // for 2 folders and 3 files this gives 7.
        return mFileList.size() + mFolderList.size() + 2;
    }

    @Override
    public CloudFileInfo getFolderItem(int position) {
        // Position 1 is the first folder because position 0 is the top row.
        return mFolderList.get(position - 1);
    }

    @Override
    public CloudFileInfo getFileItem(int position) {
        // Skips the top row and all folders; with 2 folders, position 3 maps to index 3 - 1 - 2 =
        // 0, the first file.
        return mFileList.get(position - 1 - mFolderList.size());
    }

    public View.OnClickListener getCreateFolderOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.onCreateFolderClick();
            }
        };
    }

    public View.OnClickListener getUploadFileOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.showFileChooser();
            }
        };
    }

    @Override
    public View.OnClickListener getSortFileOnClickListener() {
        // Returning null leaves the sort control without a listener when the all-files mode is
        // off.
        if (!mIsAllFileViewMode) return null;
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view carries the sort icon as its tag; it is kept so the later sort
                // callback can change its image.
                mSortFileIcon = (ImageView) v.getTag();
                // The popup is dropped 10 dp below the icon, converted to pixels for the current
                // context.
                mSortFilePopWindow.showAsDropDown(mSortFileIcon, 0, DisplayUtil.dip2px(mView.getViewContext(), 10.0F));
            }
        };
    }

    @Override
    public View.OnClickListener getSearchFileOnClickListener() {
        if (!mIsAllFileViewMode) return null;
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
                // Folder rows store their CloudFileInfo in the view tag, which is how the clicked
                // folder is recovered here.
                CloudFileInfo cloudFileInfo = (CloudFileInfo) v.getTag();
                mView.onFolderItemClick(cloudFileInfo);
            }
        };
    }

    @Override
    public void seeFile(CloudFileInfo cloudFileInfo) {
        mView.onCloudFileItemClick(cloudFileInfo);
    }

    @Override
    public String getBottomTextString() {
        // Builds the bottom row text from the current counts, for example "2个文件夹，3个文件" for 2
        // folders and 3 files.
        return String.format("%s个文件夹，%s个文件",
                Integer.valueOf(mFolderList.size()), Integer
                        .valueOf(mFileList.size()));
    }

    @Override
    public View.OnClickListener getFolderMoreOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CloudFileInfo cloudFileInfo = (CloudFileInfo) v.getTag();
                String[] items;
                // A current folder id of "0" picks a different option array than any deeper
                // folder, so the sheet shows different choices there.
                if (getCurrentFolderId().equals("0")) {
                    items = mView.getViewContext().getResources().getStringArray(R.array.cloud_folder_edit_options);
                } else {
                    items = mView.getViewContext().getResources().getStringArray(R.array.sub_folder_edit_options);
                }
                // Copied to a final local so the inner click listener can map the chosen index
                // back to its label.
                final String[] sheetItems = items;
                ActionSheetDialog dialog = new ActionSheetDialog(mView.getViewContext()).builder();
                dialog.setTitle(String.format("文件夹:%s", cloudFileInfo.getName()))
                        .addSheetItem(items, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Dispatch goes by label text, not by index, so this branch works
                                // with either option array as long as its labels match these
                                // strings; a label that matches none does nothing.
                                String item = sheetItems[which];
                                if (item.equals("共享设置")) {
                                    mView.getViewContext().startActivity(FileShareSettingAty.getFileShareSettingIntent(mView.getViewContext(), cloudFileInfo.getRelatedid()));
                                } else if (item.equals("重命名")) {
                                    updateName(cloudFileInfo);
                                } else if (item.equals("复制")) {
                                    mView.getViewContext().startActivity(FileOperateAty.getFileOperateSingleIntent(mView.getViewContext(),
                                            FileOperateInfo.FILE_COPY, cloudFileInfo,
                                            getCurrentFolderId(),
                                            mFgtType));
                                } else if (item.equals("移动")) {
                                    // Same screen as copy, but with the move operation code, so
                                    // the chosen folder is the item moved out of
                                    // getCurrentFolderId.
                                    mView.getViewContext().startActivity(FileOperateAty.getFileOperateSingleIntent(mView.getViewContext(),
                                            FileOperateInfo.FILE_MOVE, cloudFileInfo,
                                            getCurrentFolderId(),
                                            mFgtType));
                                } else if (item.equals("删除")) {
                                    mView.showDeleteFolderComfirm(cloudFileInfo);
                                }
                            }
                        });
                dialog.show();
            }
        };
    }

    /**
     * Requests a share record for one file and, if the server accepts, hands its share URL to
     * FileDownloadManager as a new download.
     */
    public void downloadFile(final CloudFileInfo cloudFileInfo) {
        CreatePublishInfo createPublishInfo = new CreatePublishInfo();
        List<CreatePublishInfo.FilesBean> filesBeanList = new ArrayList<>();
        // The file is sent with its related id, its parent id and a fixed numeric string as the
        // third value.
        CreatePublishInfo.FilesBean filesBean = new CreatePublishInfo.FilesBean(
                cloudFileInfo.getRelatedid(), cloudFileInfo.getParentid(), "311040000.000000");
        filesBeanList.add(filesBean);
        createPublishInfo.setFiles(filesBeanList);
        RxApiClient.getInstance()
                .getFileApi()
                .createPublish(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(createPublishInfo)))
                .compose(SchedulersTransFormer.<Result<List<CreatePublishResultInfo>>>applyExecutorSchedulers())
                .doOnNext(new Action1<Result<List<CreatePublishResultInfo>>>() {
                    @Override
                    public void call(Result<List<CreatePublishResultInfo>> listResult) {
                        // Only a success code starts the download; any other code ends quietly,
                        // with no toast and no record.
                        if (listResult.getCode() == IBOSConst.CODE_SUCCESS) {
                            FileNetRecord fileNetRecord = new FileNetRecord();
                            fileNetRecord.setFileid(cloudFileInfo.getRelatedid());
                            fileNetRecord.setState(FileNetRecord.DOWNLOADING);
                            fileNetRecord.setSize(cloudFileInfo.getSize());
                            fileNetRecord.setName(cloudFileInfo.getName());
                            // Takes the share URL of the first result only, so the response must
                            // hold at least one entry; an exception thrown here goes to onError
                            // and shows the failure toast.
                            fileNetRecord.setUrl(listResult.getData().get(0).getShareurl());
                            // The record is marked as downloading before it is handed over,
                            // carrying the file id, size and name from the list item.
                            FileDownloadManager.getInstance().downloadFile(fileNetRecord);
                        }
                    }
                })
                .subscribe(new Subscriber<Result<List<CreatePublishResultInfo>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Uses the application context, not the view's, since this callback may
                        // run after the screen is gone.
                        Tools.openToastShort(IBOSApp.getInstance(), "下载失败");
                    }

                    @Override
                    public void onNext(Result<List<CreatePublishResultInfo>> listResult) {

                    }
                });
    }

    @Override
    public View.OnClickListener getFileMoreOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CloudFileInfo cloudFileInfo = (CloudFileInfo) v.getTag();
                // Unlike the folder menu, this sheet always uses one option array.
                String[] items = mView.getViewContext().getResources().getStringArray(R.array.cloud_file_edit_options);
                ActionSheetDialog dialog = new ActionSheetDialog(mView.getViewContext()).builder();
                dialog.setTitle(String.format("文件:%s", cloudFileInfo.getName()))
                        .addSheetItem(items, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Dispatch is by index, so the order of cloud_file_edit_options
                                // must be share, download, rename, copy, move, delete; any other
                                // index does nothing.
                                switch (which) {
                                    case 0:
                                        showShareFileDialog(cloudFileInfo);
                                        break;
                                    case 1:
                                        downloadFile(cloudFileInfo);
                                        break;
                                    case 2:
                                        updateName(cloudFileInfo);
                                        break;
                                    case 3:
                                        mView.getViewContext().startActivity(FileOperateAty.getFileOperateSingleIntent(mView.getViewContext(),
                                                FileOperateInfo.FILE_COPY, cloudFileInfo,
                                                getCurrentFolderId(),
                                                mFgtType));
                                        break;
                                    case 4:
                                        mView.getViewContext().startActivity(FileOperateAty.getFileOperateSingleIntent(mView.getViewContext(),
                                                FileOperateInfo.FILE_MOVE, cloudFileInfo,
                                                getCurrentFolderId(),
                                                mFgtType));
                                        break;
                                    case 5:
                                        mView.showDeleteComfirm(cloudFileInfo);
                                        break;
                                }
                            }
                        });
                dialog.show();
            }
        };
    }

    /**
     * 获取ItemView的类型
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Chooses the type by range: 0 is the top row, 1 to folder count are folders, the next
        // file-count positions are files, and anything after is the bottom row. With 2 folders and
        // 3 files: 0 top, 1 to 2 folder, 3 to 5 file, 6 bottom.
        return position == 0 ? ITEM_TOP : position <= mFolderList.size() ? ITEM_FOLDER : position <= mFileList
                .size() + mFolderList.size() ? ITEM_FILE : ITEM_BOTTOM_FILE_NUM;
    }

    /**
     * 删除文件夹
     *
     * @param cloudFileInfo
     */
    public void deleteFolder(CloudFileInfo cloudFileInfo) {
        // A waiting dialog is shown first and dismissed on both the response and the failure path.
        Tools.showWaitingDialog(mView.getViewContext());
        FileCabinetApi fileCabinetApi = ApiFactory.INSTANCE.getFileCabinetApiApi();
        // Folders are deleted by related id alone, while deleteFile also sends sid and the current
        // folder id.
        Call<Result> call = fileCabinetApi.deleteFolder(cloudFileInfo.getRelatedid());
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                Tools.dismissOpDialog();
                Result result = response.body();
                // A missing body counts as failure, the same as a non-success code.
                if (result != null && result.getCode() == IBOSConst.CODE_SUCCESS) {
                    // Re-fetching the current folder refreshes the rows instead of removing the
                    // entry locally.
                    getFileList(getCurrentFolderId());
                } else {
                    Tools.openToastShort(mView.getViewContext(), "删除失败");
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                Tools.dismissOpDialog();
                Tools.openToastShort(mView.getViewContext(), "删除失败");
            }
        });
    }

    /**
     * 更新文件名字
     *
     * @param cloudFileInfo
     */
    public void updateName(final CloudFileInfo cloudFileInfo) {
        final AlertDialog dialog = new AlertDialog(mView.getViewContext()).builder();
        // Caps the name the dialog accepts at 300 characters.
        dialog.setMaxLength(300);
        dialog.setTitle("重命名").showPwdEditText(true)
                .setFileEditText(cloudFileInfo.getName(), "请输入修改的名称")
                .setCanceledOnTouchOutside(false).showKeyboard(true);
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputWindowUtil.forceHideInputWindow(mView.getViewContext(), view);
            }
        });
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value listener is attached only when the confirm button is pressed; the
                // checks below run on the name it passes back.
                dialog.setValueCallBackListener(new AlertDialog.ValueCallBackListener() {
                    @Override
                    public void responseValue(String newFileName) {
                        // An empty name shows a toast and returns without dismissing the dialog.
                        if (TextUtils.isEmpty(newFileName)) {
                            Tools.openToastShort(mView.getViewContext(), "名称不能为空");
                            return;
                        }

                        // Warns when the extension would change: "report.pdf" to "report" drops
                        // the dot; "report.pdf" to "report.doc" fails because the old name does
                        // not end with ".doc"; "notes" to "notes.txt" fails for the same reason;
                        // "report.pdf" to "final.pdf" passes.
                        if ((!newFileName.contains(".") && cloudFileInfo.getName().contains(".")) ||
                                newFileName.contains(".") && !(cloudFileInfo.getName()
                                        .endsWith(newFileName.substring(newFileName.lastIndexOf("."))))) {
                            dialog.dismiss();
                            // The rename dialog is closed first, and the rename then waits for the
                            // user to confirm the warning.
                            showDeleteExtensionDialog(newFileName, cloudFileInfo);
                            return;
                        }
                        dialog.dismiss();
                        // Related type 0 is a file, which is renamed with its sid and parent id;
                        // anything else is renamed as a folder by id only.
                        if (cloudFileInfo.getRelatedtype() == 0) {
                            updateFileName(newFileName, cloudFileInfo);
                        } else {
                            updateFolderName(newFileName, cloudFileInfo);
                        }
                    }
                });
            }
        }).show();
    }


    /**
     * Asks the user to confirm a changed extension and, on confirm, renames by the same
     * file-or-folder rule as updateName; cancel drops the rename.
     */
    public void showDeleteExtensionDialog
            (final String newFileName, final CloudFileInfo cloudFileInfo) {
        final AlertDialog aDialog = new AlertDialog(mView.getViewContext()).builder();
        aDialog.setTitle("修改扩展名提示");
        aDialog.setMsg("修改扩展名可能导致文件不可用，继续修改?");
        aDialog.setCanceledOnTouchOutside(true);
        // A null listener leaves the cancel button to the dialog's own handling, with no rename.
        aDialog.setNegativeButton("取消", null);
        aDialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();
                if (cloudFileInfo.getRelatedtype() == 0) {
                    updateFileName(newFileName, cloudFileInfo);
                } else {
                    updateFolderName(newFileName, cloudFileInfo);
                }
            }
        });
        aDialog.show();
    }

    /**
     * 删除文件
     *
     * @param cloudFileInfo
     */
    public void deleteFile(CloudFileInfo cloudFileInfo) {
        Tools.showWaitingDialog(mView.getViewContext());
        FileCabinetApi fileCabinetApi = ApiFactory.INSTANCE.getFileCabinetApiApi();
        // A file is deleted by sid, related id and current folder id, so it is removed from this
        // folder as seen in the list.
        Call<Result> call = fileCabinetApi.deleteFile(cloudFileInfo.getSid(), cloudFileInfo.getRelatedid(), getCurrentFolderId());
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                Tools.dismissOpDialog();
                Result result = response.body();
                if (result != null && result.getCode() == IBOSConst.CODE_SUCCESS) {
                    // Only this delete path shows a success toast before re-fetching.
                    Tools.showSuccessToast(mView.getViewContext(),"删除成功");
                    Tools.dismissOpDialog();
                    getFileList(getCurrentFolderId());
                } else {
                    Tools.openToastShort(mView.getViewContext(), "删除失败");
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                Tools.dismissOpDialog();
                Tools.openToastShort(mView.getViewContext(), "删除失败");
            }
        });
    }


    /**
     * Sends the new name with the file's related id, current folder id and sid, then re-fetches
     * the folder on success or toasts on any failure.
     */
    public void updateFileName(String NewName, CloudFileInfo cloudFileInfo) {
        Tools.showWaitingDialog(mView.getViewContext());
        FileCabinetApi fileCabinetApi = ApiFactory.INSTANCE.getFileCabinetApiApi();
        // UpdateFolderInfo is built here with four values; updateFolderName uses the two-value
        // form.
        Call<Result<UpdateFolderResultInfo>> call = fileCabinetApi.updateFile(new UpdateFolderInfo(cloudFileInfo.getRelatedid(), getCurrentFolderId(), NewName, cloudFileInfo.getSid()));
        call.enqueue(new Callback<Result<UpdateFolderResultInfo>>() {
            @Override
            public void onResponse(Call<Result<UpdateFolderResultInfo>> call, Response<Result<UpdateFolderResultInfo>> response) {
                Tools.dismissOpDialog();
                Result<UpdateFolderResultInfo> result = response.body();
                if (result != null && result.getCode() == IBOSConst.CODE_SUCCESS) {
                    getFileList(getCurrentFolderId());
                } else {
                    Tools.openToastShort(mView.getViewContext(), "修改失败");
                }
            }

            @Override
            public void onFailure(Call<Result<UpdateFolderResultInfo>> call, Throwable t) {
                Tools.dismissOpDialog();
                Tools.openToastShort(mView.getViewContext(), "修改失败");
            }
        });
    }

    /**
     * 修改文件夹名字
     *
     * @param NewName
     * @param cloudFileInfo
     */
    public void updateFolderName(String NewName, CloudFileInfo cloudFileInfo) {
        Tools.showWaitingDialog(mView.getViewContext());
        FileCabinetApi fileCabinetApi = ApiFactory.INSTANCE.getFileCabinetApiApi();
        // Folders are renamed by related id and new name only, with no parent id or sid.
        Call<Result<UpdateFolderResultInfo>> call = fileCabinetApi.updateFolder(new UpdateFolderInfo(cloudFileInfo.getRelatedid(), NewName));
        call.enqueue(new Callback<Result<UpdateFolderResultInfo>>() {
            @Override
            public void onResponse(Call<Result<UpdateFolderResultInfo>> call, Response<Result<UpdateFolderResultInfo>> response) {
                Tools.dismissOpDialog();
                Result<UpdateFolderResultInfo> result = response.body();
                if (result != null && result.getCode() == IBOSConst.CODE_SUCCESS) {
                    getFileList(getCurrentFolderId());
                } else {
                    Tools.openToastShort(mView.getViewContext(), "修改失败");
                }
            }

            @Override
            public void onFailure(Call<Result<UpdateFolderResultInfo>> call, Throwable t) {
                Tools.dismissOpDialog();
                Tools.openToastShort(mView.getViewContext(), "修改失败");
            }
        });
    }

    @Override
    public void setList(List<CloudFileInfo> allFileList) {
        // After the base class replaces the lists, both selection lists are cleared, since they
        // may hold entries that are no longer listed.
        super.setList(allFileList);
        mSelectCloudFolderInfoList.clear();
        mSelectCloudFileInfoList.clear();
    }

    public List<CloudFileInfo> getList() {
        // Returns the list stored in the base class, not a copy.
        return mAllFileList;
    }

    /**
     * 按照名字排序文件
     */
    @Override
    public void sortFileByName() {
        // Marks the icon as name-sorted before sorting.
        mSortFileIcon.setImageResource(R.drawable.zimupaixu);
        // Folders and files are sorted in separate lists, so folders stay ahead of files whatever
        // the names.
        Collections.sort(mFolderList, new Comparator<CloudFileInfo>() {
            @Override
            public int compare(CloudFileInfo file, CloudFileInfo compareFile) {
                // Compares the first-pinyin strings from PinyinHelper, not the raw names, so
                // Chinese names order by pinyin.
                String folderFirst = PinyinHelper.getInstance().getFirstPinyins(file.getName());
                String compareFilerFirst = PinyinHelper.getInstance().getFirstPinyins(compareFile.getName());
                return folderFirst.compareTo(compareFilerFirst);
            }
        });
        Collections.sort(mFileList, new Comparator<CloudFileInfo>() {
            @Override
            public int compare(CloudFileInfo file, CloudFileInfo compareFile) {
                String folderFirst = PinyinHelper.getInstance().getFirstPinyins(file.getName());
                String compareFilerFirst = PinyinHelper.getInstance().getFirstPinyins(compareFile.getName());
                return folderFirst.compareTo(compareFilerFirst);
            }
        });
        mView.updateUI();
    }

    /**
     * 按照创建时间倒序排序
     */
    @Override
    public void sortFileByTime() {
        // Marks the icon as time-sorted before sorting.
        mSortFileIcon.setImageResource(R.drawable.paixu_blue);
        Collections.sort(mFolderList, new Comparator<CloudFileInfo>() {
            @Override
            public int compare(CloudFileInfo file, CloudFileInfo compareFile) {
                // Arguments are swapped, compareFile against file, so the order is descending;
                // both times are compared as strings from String.valueOf.
                return String.valueOf(compareFile.getCreatetime()).compareTo(String.valueOf(file.getCreatetime()));
            }
        });
        Collections.sort(mFileList, new Comparator<CloudFileInfo>() {
            @Override
            public int compare(CloudFileInfo file, CloudFileInfo compareFile) {
                return String.valueOf(compareFile.getCreatetime()).compareTo(String.valueOf(file.getCreatetime()));
            }
        });
        mView.updateUI();
    }

    /**
     * Toggles one entry in the file or folder selection list, then recomputes mIsSelectAll and
     * shows or hides the no_ views for the toolbar actions.
     */
    public void setSelectCloudFile(CloudFileInfo cloudFileInfo) {
        if (cloudFileInfo.getRelatedtype() == 0) {
            // A second tap on the same entry removes it, so each entry is in its list at most
            // once.
            if (mSelectCloudFileInfoList.contains(cloudFileInfo)) {
                mSelectCloudFileInfoList.remove(cloudFileInfo);
            } else {
                mSelectCloudFileInfoList.add(cloudFileInfo);
            }
        } else {
            if (mSelectCloudFolderInfoList.contains(cloudFileInfo)) {
                mSelectCloudFolderInfoList.remove(cloudFileInfo);
            } else {
                mSelectCloudFolderInfoList.add(cloudFileInfo);
            }
        }

        // With 10 listed entries, selecting 7 files and 3 folders sets this to true; deselecting
        // any one sets it back to false.
        mIsSelectAll = (mSelectCloudFileInfoList.size() + mSelectCloudFolderInfoList.size()) == mAllFileList.size();

        // First pass: any selection hides all five no_ views, and no selection shows all five.
        if (mSelectCloudFileInfoList.size() + mSelectCloudFolderInfoList.size() > 0) {
            mView.hideViewByIds(R.id.no_download_file);
            mView.hideViewByIds(R.id.no_copy_file);
            mView.hideViewByIds(R.id.no_move_file);
            mView.hideViewByIds(R.id.no_share_file);
            mView.hideViewByIds(R.id.no_delete_file);
        } else {
            mView.showViewByIds(R.id.no_download_file);
            mView.showViewByIds(R.id.no_copy_file);
            mView.showViewByIds(R.id.no_move_file);
            mView.showViewByIds(R.id.no_share_file);
            mView.showViewByIds(R.id.no_delete_file);
        }

        // Second pass overrides download and share: once any folder is selected their no_ views
        // are shown again, and only when no folder is selected are they hidden.
        if (mSelectCloudFolderInfoList.size() > 0) {
            mView.showViewByIds(R.id.no_download_file);
            mView.showViewByIds(R.id.no_share_file);
        } else {
            mView.hideViewByIds(R.id.no_download_file);
            mView.hideViewByIds(R.id.no_share_file);
        }

        // The move no_ view is shown only if a selected folder's id is in mSharedFolderIdList; the
        // loop breaks at the first match, so a later show is never undone by a later hide.
        if (mSharedFolderIdList.size() > 0 && mSelectCloudFolderInfoList.size() > 0) {
            for (CloudFileInfo selectCLoudFolderInfo : mSelectCloudFolderInfoList) {
                if (mSharedFolderIdList.contains(selectCLoudFolderInfo.getRelatedid())) {
                    mView.showViewByIds(R.id.no_move_file);
                    break;
                } else {
                    mView.hideViewByIds(R.id.no_move_file);
                }
            }
        } else {
            mView.hideViewByIds(R.id.no_move_file);
        }
        mView.updateUI();
    }

    /**
     * The parameter named mAllFileList shadows the inherited field, so the lists passed in, not
     * the presenter's own, are copied into the selection.
     */
    public void setSelectAllFile(List<CloudFileInfo> mAllFileList, List<CloudFileInfo> mAllFolderList, boolean selectAll) {
        this.mIsSelectAll = selectAll;
        mSelectCloudFolderInfoList.clear();
        mSelectCloudFileInfoList.clear();
        // Deselecting all leaves both selection lists empty after the clears above.
        if (selectAll) {
            mSelectCloudFolderInfoList.addAll(mAllFolderList);
            mSelectCloudFileInfoList.addAll(mAllFileList);
        }
        // Same download, share and move rules as setSelectCloudFile, applied to the whole
        // selection at once.
        if (mSelectCloudFolderInfoList.size() > 0) {
            mView.showViewByIds(R.id.no_download_file);
            mView.showViewByIds(R.id.no_share_file);
        } else {
            mView.hideViewByIds(R.id.no_download_file);
            mView.hideViewByIds(R.id.no_share_file);
        }

        if (mSharedFolderIdList.size() > 0 && mSelectCloudFolderInfoList.size() > 0) {
            for (CloudFileInfo selectCLoudFolderInfo : mSelectCloudFolderInfoList) {
                if (mSharedFolderIdList.contains(selectCLoudFolderInfo.getRelatedid())) {
                    mView.showViewByIds(R.id.no_move_file);
                    break;
                } else {
                    mView.hideViewByIds(R.id.no_move_file);

                }
            }
        } else {
            mView.hideViewByIds(R.id.no_move_file);
        }
        mView.updateUI();
    }

    /**
     * Deletes every entry in batchFileInfo in one request, then re-fetches the folder and tells
     * the view via moveSucceed.
     */
    public void batchDelete(BatchFileInfo batchFileInfo) {
        Tools.showWaitingDialog(mView.getViewContext());
        FileCabinetApi fileCabinetApi = ApiFactory.INSTANCE.getFileCabinetApiApi();
        Call<Result> call = fileCabinetApi.batchDelete(batchFileInfo);
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                Tools.dismissOpDialog();
                if (response.body() != null && response.body().getCode() == IBOSConst.CODE_SUCCESS) {
                    Tools.showSuccessToast(mView.getViewContext(),"删除成功");
                    // The view change for a full delete runs only in edit mode with everything
                    // selected; otherwise the list is re-fetched.
                    if (isEditMode() && mIsSelectAll) {
                        mView.transformToViewModeAfterAllDelete();
                    } else {
                        getFileList(getCurrentFolderId());
                    }
                    // Called after either branch, so the view is told of success even when the
                    // list was only re-fetched.
                    mView.moveSucceed();
                } else {
                    Tools.openToastShort(mView.getViewContext(), "删除失败");
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                Tools.dismissOpDialog();
                Tools.openToastShort(mView.getViewContext(), "删除失败");
            }
        });
    }

    /**
     * Builds a batch request from the current selection: folders as related ids, files as related
     * id, current folder id and sid. Empty selections give empty lists.
     */
    public BatchFileInfo getBatchFileMoveInfo() {
        BatchFileInfo batchFileInfo = new BatchFileInfo();
        List<BatchFileInfo.FilesBean> files = new ArrayList<>();
        List<String> folders = new ArrayList<>();
        for (CloudFileInfo selectCloudFolder : mSelectCloudFolderInfoList) {
            folders.add(selectCloudFolder.getRelatedid());
        }
        for (CloudFileInfo selectCloudFile : mSelectCloudFileInfoList) {
            BatchFileInfo.FilesBean filesBean = new BatchFileInfo.FilesBean(
                    selectCloudFile.getRelatedid(), getCurrentFolderId(), selectCloudFile
                    .getSid());
            files.add(filesBean);
        }
        batchFileInfo.setFiles(files);
        batchFileInfo.setFolders(folders);
        return batchFileInfo;
    }

    public boolean getOptionFile(CloudFileInfo cloudFileInfo) {
        // Looks in the list that matches the entry's related type, so a file is never found in the
        // folder list or the other way round.
        return cloudFileInfo.getRelatedtype() == 0 ?
                mSelectCloudFileInfoList.contains(cloudFileInfo)
                : mSelectCloudFolderInfoList.contains(cloudFileInfo);

    }

    /**
     * 真实上传文件
     *
     * @param pathes 上传的文件资源路径集合
     */
    public void uploadFile(List<String> pathes) {
        // Uploads the given paths into the current folder, and for each upload result emitted
        // calls the create-upload request for the same folder.
        AliyunApi.getInstance().uploadFile(getCurrentFolderId(), pathes)
                .flatMap(new Func1<ResumableUploadResult, Observable<Result>>() {
                    @Override
                    public Observable<Result> call(final ResumableUploadResult resumableUploadResult) {
                        // The upload result itself is not used; only the current folder id goes
                        // into the follow-up request.
                        return AliyunApi.getInstance().getCreateUploadObservable(getCurrentFolderId());
                    }
                })
                .compose(SchedulersTransFormer.<Result>applyExecutorSchedulers())
                .subscribe(new Subscriber<Result>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Failure still dismisses the dialog and re-fetches the list, so any
                        // uploads that finished before the error show up.
                        Tools.dismissOpDialog();
                        getFileList(getCurrentFolderId());
                        Tools.openToastShort(IBOSApp.getInstance(), "上传失败");
                    }

                    @Override
                    public void onNext(Result result) {
                        // Runs once for each follow-up result, so each one dismisses the dialog,
                        // re-fetches the list and shows the success toast.
                        Tools.dismissOpDialog();
                        getFileList(getCurrentFolderId());
                        Tools.openToastShort(IBOSApp.getInstance(), "上传成功");
                    }
                });
    }

}
