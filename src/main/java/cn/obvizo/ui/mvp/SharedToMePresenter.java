/*
 * Presents the shared-to-me cloud file list as one adapter sequence: a top row, then every folder,
 * then every file, then a bottom row whose text counts both. The position arithmetic in
 * getItemViewType, getFolderItem and getFileItem depends on mFolderList and mFileList keeping that
 * order. The two sort methods reorder each list on its own and then ask the view to redraw. Row
 * clicks open a file, hand a folder to the view or start the search screen. A file's more button
 * offers share or download, and download first requests a share URL from the file API before
 * queueing the transfer with FileDownloadManager.
 */
package cn.obvizo.ui.mvp;

import android.app.Activity;
import android.view.View;

import cn.obvizo.R;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.api.Result;
import cn.obvizo.library.api.RxApiClient;
import cn.obvizo.library.base.FileDownloadManager;
import cn.obvizo.library.base.SchedulersTransFormer;
import cn.obvizo.library.bo.CloudFileInfo;
import cn.obvizo.library.bo.CreatePublishInfo;
import cn.obvizo.library.bo.CreatePublishResultInfo;
import cn.obvizo.library.bo.FileNetRecord;
import cn.obvizo.ui.activity.FileSearchAty;
import cn.obvizo.ui.activity.SeeFileAty;
import cn.obvizo.ui.widget.ActionSheetDialog;
import cn.obvizo.ui.widget.recycler.CloudFileHolder;
import cn.obvizo.ui.widget.recycler.CloudFolderHolder;
import cn.obvizo.util.PinyinHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.functions.Action1;

public class SharedToMePresenter extends BaseSharedToMePresenter {


    public SharedToMePresenter() {
        super();
        // Only the folder and file row types get holders in this constructor; the top and bottom
        // row types are not registered here.
        registViewTemplate(ITEM_FOLDER, CloudFolderHolder.class);
        registViewTemplate(ITEM_FILE, CloudFileHolder.class);
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 folders and 3 files, position 0 is the top row, 1 and 2 are folders, 3 to 5 are
        // files and 6 is the bottom count row, which matches getItemCount returning 2 + 3 + 2 = 7.
        return position == 0 ? ITEM_TOP :
                position <= mFolderList.size() ? ITEM_FOLDER :
                        position <= mFileList.size() + mFolderList.size() ? ITEM_FILE : ITEM_BOTTOM_FILE_NUM;
    }

    @Override
    public String getBottomTextString() {
        return String.format("%s个文件夹，%s个文件", mFolderList.size(), mFileList.size());
    }

    @Override
    public CloudFileInfo getFolderItem(int position) {
        // Subtracts 1 for the top row, so position 1 maps to index 0 of mFolderList.
        return mFolderList.get(position - 1);
    }

    @Override
    public CloudFileInfo getFileItem(int position) {
        // Skips the top row and all folders, so with 2 folders position 3 maps to index 0 of
        // mFileList.
        return mFileList.get(position - 1 - mFolderList.size());
    }

    @Override
    public int getItemCount() {
        return mFolderList.size() + mFileList.size() + 2;
    }

    /**
     * 查看文件
     *
     * @param cloudFileInfo
     */
    @Override
    public void seeFile(CloudFileInfo cloudFileInfo) {
        mView.getViewContext().startActivity(SeeFileAty.getSeeFileIntent(mView.getViewContext(), cloudFileInfo));
    }

    @Override
    public View.OnClickListener getSearchFileOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view context must be an Activity, because startActivityForResult and
                // overridePendingTransition are Activity methods. The cast below likewise requires
                // mAllFileList to be an ArrayList at run time.
                Activity activity = (Activity) mView.getViewContext();
                // Request code 1 is the value the activity sees when the search screen returns its
                // result.
                activity.startActivityForResult(FileSearchAty.getShareFileSubSearchIntent(activity, (ArrayList<CloudFileInfo>) mAllFileList), 1);
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        };
    }

    @Override
    public View.OnClickListener getFolderItemClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expects the row view's tag to carry its CloudFileInfo; what opening the folder
                // means is left to the view.
                CloudFileInfo cloudFileInfo = (CloudFileInfo) v.getTag();
                mView.onFolderItemClick(cloudFileInfo);
            }
        };
    }

    @Override
    public View.OnClickListener getFolderMoreOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
    }

    @Override
    public View.OnClickListener getFileMoreOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declared final so the sheet callback below can still use the tagged file after
                // this method returns.
                final CloudFileInfo cloudFileInfo = (CloudFileInfo) v.getTag();
                String[] items = new String[]{"分享", "下载"};
                ActionSheetDialog dialog = new ActionSheetDialog(mView.getViewContext()).builder();
                dialog.setTitle(String.format("文件:%s", cloudFileInfo.getName()));
                dialog.addSheetItem(items, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // which follows the order of items, so index 0 opens the share dialog and
                        // index 1 starts the download.
                        switch (which) {
                            case 0:
                                showShareFileDialog(cloudFileInfo);
                                break;

                            case 1:
                                downloadFile(cloudFileInfo);
                                break;
                        }
                    }
                });
                dialog.show();
            }
        };
    }

    public void downloadFile(final CloudFileInfo cloudFileInfo) {
        CreatePublishInfo createPublishInfo = new CreatePublishInfo();
        List<CreatePublishInfo.FilesBean> filesBeanList = new ArrayList<>();
        // Builds a one-file publish request from the file's related id and parent id; the third
        // argument is passed as a fixed string.
        CreatePublishInfo.FilesBean filesBean = new CreatePublishInfo.FilesBean(cloudFileInfo.getRelatedid(), cloudFileInfo.getParentid(), "311040000.000000");
        filesBeanList.add(filesBean);
        createPublishInfo.setFiles(filesBeanList);
        // The body is the Gson JSON of createPublishInfo, sent with an application/json UTF-8
        // media type.
        RxApiClient.getInstance().getFileApi().createPublish(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(createPublishInfo)))
                .compose(SchedulersTransFormer.applyExecutorSchedulers())
                .doOnNext(new Action1<Result<List<CreatePublishResultInfo>>>() {
                    @Override
                    public void call(Result<List<CreatePublishResultInfo>> listResult) {
                        // All download work happens here in doOnNext. Only a success code creates
                        // a record, and the record's URL is the shareurl of the first returned
                        // entry.
                        if (listResult.getCode() == IBOSConst.CODE_SUCCESS) {
                            FileNetRecord fileNetRecord = new FileNetRecord();
                            // The record is keyed by the file's related id and starts in the
                            // DOWNLOADING state before it is handed to FileDownloadManager.
                            fileNetRecord.setFileid(cloudFileInfo.getRelatedid());
                            fileNetRecord.setState(FileNetRecord.DOWNLOADING);
                            fileNetRecord.setSize(cloudFileInfo.getSize());
                            fileNetRecord.setName(cloudFileInfo.getName());
                            fileNetRecord.setUrl(listResult.getData().get(0).getShareurl());
                            FileDownloadManager.getInstance().downloadFile(fileNetRecord);
                        }

                    }
                })
                .subscribe(new Action1<Result<List<CreatePublishResultInfo>>>() {
                    @Override
                    public void call(Result<List<CreatePublishResultInfo>> listResult) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request or an empty result list queues no download.
                    }
                });
    }


    /**
     * 按文件名排序
     **/
    @Override
    public void sortFileByName() {
        // The sort button's icon and label are set first, so the indicator matches the order shown
        // after updateUI.
        mSortView.setCompoundDrawablesWithIntrinsicBounds(mView.getViewContext().getResources().getDrawable(R.drawable.ic_desc_name_s), null, null, null);
        mSortView.setText("按文件名");
        // Folders and files are sorted separately, so folders always stay ahead of files in the
        // adapter positions. Each comparison uses the first-pinyin string of the name with
        // case-sensitive String.compareTo.
        Collections.sort(mFolderList, new Comparator<CloudFileInfo>() {
            @Override
            public int compare(CloudFileInfo file, CloudFileInfo compareFile) {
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
     * 按时间排序
     **/
    @Override
    public void sortFileByTime() {
        mSortView.setCompoundDrawablesWithIntrinsicBounds(mView.getViewContext().getResources().getDrawable(R.drawable.ic_desc_time_s), null, null, null);
        mSortView.setText("按时间");
        // The arguments are swapped, compareFile before file, so both lists end up in descending
        // order of the string form of createtime.
        Collections.sort(mFolderList, new Comparator<CloudFileInfo>() {
            @Override
            public int compare(CloudFileInfo file, CloudFileInfo compareFile) {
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


}
