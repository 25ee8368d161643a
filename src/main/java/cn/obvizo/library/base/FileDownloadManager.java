/*
 * Tracks the current user's download and upload records in two in-memory lists. Each list is
 * mirrored into shared preferences as JSON under a key built from the user's uid. Changes are
 * stored through save methods that sort the list by state, which the counting methods rely on;
 * some changes also post a FileDownloadEvent or FileUploadEvent. Downloads fetch the body through
 * RxApiClient and copy it into the app file directory. The record is then marked finished and its
 * url points at the local file. init reads the keys for IBOSApp.user.uid, so it must run once that
 * user is set.
 */
package cn.obvizo.library.base;

import android.widget.Toast;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.api.Result;
import cn.obvizo.library.api.RxApiClient;
import cn.obvizo.library.bo.CloudFileInfo;
import cn.obvizo.library.bo.CreatePublishInfo;
import cn.obvizo.library.bo.CreatePublishResultInfo;
import cn.obvizo.library.bo.FileNetRecord;
import cn.obvizo.library.event.FileDownloadEvent;
import cn.obvizo.library.event.FileUploadEvent;
import cn.obvizo.util.FileUtils;
import cn.obvizo.util.SharedPreferencesUtil;
import cn.obvizo.util.Tools;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class FileDownloadManager {
    /**
     * Filled with the user uid, so each user has separate stored lists.
     */
    private static final String PATTERN_DOWNLOAD_RECORD_CACHE = "download_record_%s";
    private static final String PATTERN_UPLOAD_RECORD_CACHE = "upload_record_%s";
    private List<FileNetRecord> fileNetDownloadRecordList = new ArrayList<>();
    private List<FileNetRecord> uploadRecordList = new ArrayList<>();
    private Gson mGson = new Gson();
    /**
     * Shared between stages of the batch download: the fetch stage stores the record whose body it
     * requests, and the write stage reads it back.
     */
    private FileNetRecord mCurrentDownloadRecord;

    private FileDownloadManager() {
    }

    public void init() {
        // Clears first, so a repeated call replaces the lists instead of appending to them.
        fileNetDownloadRecordList.clear();
        uploadRecordList.clear();
        String jsonDownload = SharedPreferencesUtil.getCommonSharePrefrences(IBOSApp.getInstance()).getString(String.format(Locale.ENGLISH, PATTERN_DOWNLOAD_RECORD_CACHE, IBOSApp.user.uid), null);
        if (jsonDownload != null) {
            // A missing key leaves the list empty; stored JSON is the list as last saved, already
            // sorted by state.
            List<FileNetRecord> downloads = mGson.fromJson(jsonDownload, new TypeToken<ArrayList<FileNetRecord>>() {
            }.getType());
            fileNetDownloadRecordList.addAll(downloads);
        }
        String jsonUpload = SharedPreferencesUtil.getCommonSharePrefrences(IBOSApp.getInstance()).getString(String.format(Locale.ENGLISH, PATTERN_UPLOAD_RECORD_CACHE, IBOSApp.user.uid), null);
        if (jsonUpload != null) {
            List<FileNetRecord> uploads = mGson.fromJson(jsonUpload, new TypeToken<ArrayList<FileNetRecord>>() {
            }.getType());
            uploadRecordList.addAll(uploads);
        }
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that happen once.
     */
    private static final class Holder {
        static final FileDownloadManager INSTANCE = new FileDownloadManager();
    }

    public static FileDownloadManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Returns the live list, not a copy; changes made through it are stored only when a later call
     * saves.
     */
    public List<FileNetRecord> getFileNetDownloadRecordList() {
        return fileNetDownloadRecordList;
    }

    /**
     * 获取下载任务大小;
     */
    public int getDownloadingCount() {
        int bfinish;
        int size = fileNetDownloadRecordList.size();
        // For example, states DOWNLOADING, DOWNLOADING, DOWNLOAD_FINISHED give 2, and with no
        // finished record the loop ends and returns the size. The count is right only while the
        // ascending sort in saveDownloadRecords places finished records after all others.
        for (bfinish = 0; bfinish < size; ++bfinish) {
            if (fileNetDownloadRecordList.get(bfinish).getState() == FileNetRecord.DOWNLOAD_FINISHED) {
                //列表按状态排序，第一个已完成记录的位置即为未完成任务数
                return bfinish;
            }
        }
        return bfinish;
    }

    /**
     * 获取上传任务的大小；
     */
    public int getUploadingCount() {
        int bfinish;
        int size = uploadRecordList.size();
        // Same scan for uploads; an empty list returns 0.
        for (bfinish = 0; bfinish < size; ++bfinish) {
            if (uploadRecordList.get(bfinish).getState() == FileNetRecord.UPLOAD_FINISHED) {
                //列表按状态排序，第一个已完成记录的位置即为未完成任务数
                return bfinish;
            }
        }
        return bfinish;
    }

    //将此条上传记录标记为已完成
    public void updateFinishedUploadRecord(String itemName) {
        // Only the first record whose upload name equals itemName is marked; with no match nothing
        // changes, yet the list is still saved and the event still posted.
        for (FileNetRecord fileNetRecord : uploadRecordList) {
            if (fileNetRecord.getFileUploadName().equals(itemName)) {
                fileNetRecord.setState(FileNetRecord.UPLOAD_FINISHED);
                uploadRecordList.set(uploadRecordList.indexOf(fileNetRecord), fileNetRecord);
                break;
            }
        }
        saveUploadRecords();
        EventBus.getDefault().post(new FileUploadEvent());
    }

    private void saveUploadRecords() {
        // An empty list is not written as JSON; its stored key is removed instead.
        if (uploadRecordList.size() == 0) {
            SharedPreferencesUtil.getCommonEditor(IBOSApp.getInstance()).remove(String.format(Locale.ENGLISH, PATTERN_UPLOAD_RECORD_CACHE, IBOSApp.user.uid)).apply();
            return;
        }
        // Ascending by state; Collections.sort is stable, so records with equal state keep their
        // relative order.
        Collections.sort(uploadRecordList, new Comparator<FileNetRecord>() {
            @Override
            public int compare(FileNetRecord lhs, FileNetRecord rhs) {
                //大于返回1，小于返回-1，等于返回0;
                return lhs.getState() > rhs.getState() ? 1 : (lhs.getState() < rhs.getState() ? -1 : 0);
            }
        });
        // apply writes asynchronously, so right after this call the in-memory list is the
        // up-to-date copy.
        String jsonUpload = new Gson().toJson(uploadRecordList);
        SharedPreferencesUtil.getCommonEditor(IBOSApp.getInstance()).putString(String.format(Locale.ENGLISH, PATTERN_UPLOAD_RECORD_CACHE, IBOSApp.user.uid), jsonUpload).apply();
    }

    private void saveDownloadRecords() {
        // Same rules as saveUploadRecords, applied to the download key.
        if (fileNetDownloadRecordList.size() == 0) {
            SharedPreferencesUtil.getCommonEditor(IBOSApp.getInstance()).remove(String.format(Locale.ENGLISH, PATTERN_DOWNLOAD_RECORD_CACHE, IBOSApp.user.uid)).apply();
            return;
        }
        Collections.sort(fileNetDownloadRecordList, new Comparator<FileNetRecord>() {
            @Override
            public int compare(FileNetRecord lhs, FileNetRecord rhs) {
                return lhs.getState() > rhs.getState() ? 1 : (lhs.getState() < rhs.getState() ? -1 : 0);
            }
        });
        String jsonDownload = new Gson().toJson(fileNetDownloadRecordList);
        SharedPreferencesUtil.getCommonEditor(IBOSApp.getInstance()).putString(String.format(Locale.ENGLISH, PATTERN_DOWNLOAD_RECORD_CACHE, IBOSApp.user.uid), jsonDownload).apply();
    }

    public void removeDownloadRecord(FileNetRecord record) {
        // Removes the first record equal to the argument; saving re-sorts and stores the rest, and
        // no event is posted.
        fileNetDownloadRecordList.remove(record);
        saveDownloadRecords();
    }

    public void removeUploadRecord(FileNetRecord record) {
        uploadRecordList.remove(record);
        saveUploadRecords();
    }

    public void clearDownloadRecord() {
        fileNetDownloadRecordList.clear();
        // Removes the stored key directly instead of saving an empty list; no FileDownloadEvent is
        // posted.
        SharedPreferencesUtil.getCommonEditor(IBOSApp.getInstance()).remove(String.format(Locale.ENGLISH, PATTERN_DOWNLOAD_RECORD_CACHE, IBOSApp.user.uid)).apply();
    }

    public List<FileNetRecord> getUploadRecordList() {
        return uploadRecordList;
    }

    public void addUploadRecord(FileNetRecord record) {
        // Appended at the end, then the save sort moves it among the records with the same state.
        uploadRecordList.add(record);
        saveUploadRecords();
        EventBus.getDefault().post(new FileUploadEvent());
    }

    public void clearUploadRecord() {
        uploadRecordList.clear();
        SharedPreferencesUtil.getCommonEditor(IBOSApp.getInstance()).remove(String.format(Locale.ENGLISH, PATTERN_UPLOAD_RECORD_CACHE, IBOSApp.user.uid)).apply();
    }

    public void downloadFile(final FileNetRecord record) {
        // An equal record already in the list is neither added nor fetched again.
        if (fileNetDownloadRecordList.contains(record)) {
            return;
        }
        // The record is stored and announced before the request starts.
        fileNetDownloadRecordList.add(record);
        saveDownloadRecords();
        EventBus.getDefault().post(new FileDownloadEvent());
        Tools.openToastShort(IBOSApp.getInstance(), "已添加任务");
        RxApiClient.getInstance().getFileApi().downloadFile(record.getUrl())
                .flatMap(new Func1<ResponseBody, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(ResponseBody responseBody) {
                        // The body is copied to disk inside flatMap, so the subscriber only learns
                        // whether writing succeeded.
                        boolean isWritten = writeResponseBodyToDisk(responseBody, record.getName());
                        if (isWritten) {
                            //标记为已完成，下载地址改为本地文件路径
                            record.setState(FileNetRecord.DOWNLOAD_FINISHED);
                            // From here the record's url is a local path under the file directory,
                            // not the remote address.
                            record.setUrl(FileUtils.getFileDir(IBOSApp.getInstance()) + "/" + record.getName());
                            fileNetDownloadRecordList.set(fileNetDownloadRecordList.indexOf(record), record);
                            saveDownloadRecords();
                            EventBus.getDefault().post(new FileDownloadEvent());
                        }
                        // A failed write emits false: the record keeps its earlier state and no
                        // toast is shown.
                        return Observable.just(isWritten);
                    }

                }).compose(SchedulersTransFormer.<Boolean>applyExecutorSchedulers())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Request or stream errors end here, and the record stays listed in its
                        // unfinished state.
                        Toast.makeText(IBOSApp.getInstance(), "下载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Boolean isSuccess) {
                        if (isSuccess) {
                            Toast.makeText(IBOSApp.getInstance(), "下载完成", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Batch download: publishes the selected files, makes one DOWNLOADING record per result, then
     * downloads each one and marks it finished; there is no duplicate check here.
     */
    public void downloadFile(final List<CloudFileInfo> cloudFileInfoList) {
        Tools.openToastShort(IBOSApp.getInstance(), "已添加任务");
        mCurrentDownloadRecord = null;
        CreatePublishInfo createPublishInfo = new CreatePublishInfo();
        List<CreatePublishInfo.FilesBean> filesBeanList = new ArrayList<>();
        for (CloudFileInfo cloudFileInfo : cloudFileInfoList) {
            // Each selected file becomes one entry built from its related and parent ids.
            CreatePublishInfo.FilesBean filesBean = new CreatePublishInfo.FilesBean(cloudFileInfo.getRelatedid(), cloudFileInfo.getParentid(), "311040000.000000");
            filesBeanList.add(filesBean);
        }
        createPublishInfo.setFiles(filesBeanList);
        // One request covers every file; its results supply each file's id and the share url used
        // for downloading.
        RxApiClient.getInstance().getFileApi().createPublish(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(createPublishInfo)))
                .flatMap(new Func1<Result<List<CreatePublishResultInfo>>, Observable<FileNetRecord>>() {
                    @Override
                    public Observable<FileNetRecord> call(Result<List<CreatePublishResultInfo>> listResult) {
                        List<FileNetRecord> recordList = new ArrayList<FileNetRecord>();
                        if (listResult.getCode() == IBOSConst.CODE_SUCCESS) {
                            List<CreatePublishResultInfo> resultList = listResult.getData();
                            // Results are paired with inputs by index, so the server must return
                            // them in input order and no more of them than were sent.
                            for (int i = 0; i < resultList.size(); i++) {
                                CloudFileInfo cloudFileInfo = cloudFileInfoList.get(i);
                                CreatePublishResultInfo info = resultList.get(i);
                                FileNetRecord record = new FileNetRecord();
                                record.setFileid(info.getFileid());
                                record.setState(FileNetRecord.DOWNLOADING);
                                record.setSize(cloudFileInfo.getSize());
                                record.setName(cloudFileInfo.getName());
                                record.setUrl(info.getShareurl());
                                recordList.add(record);
                            }
                            // All new records are stored in DOWNLOADING state before any body is
                            // fetched.
                            fileNetDownloadRecordList.addAll(recordList);
                            saveDownloadRecords();
                        }
                        // A non-success code leaves recordList empty, so no download follows.
                        return Observable.from(recordList);
                    }
                }).flatMap(new Func1<FileNetRecord, Observable<ResponseBody>>() {
            @Override
            public Observable<ResponseBody> call(FileNetRecord record) {
                mCurrentDownloadRecord = record;
                return RxApiClient.getInstance().getFileApi().downloadFile(record.getUrl());
            }
        }).flatMap(new Func1<ResponseBody, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(ResponseBody responseBody) {
                // The file name and record updates go through mCurrentDownloadRecord, set by the
                // previous stage.
                boolean isWritten = writeResponseBodyToDisk(responseBody, mCurrentDownloadRecord.getName());
                if (isWritten) {
                    // The position is found before the url changes, and the updated record is
                    // written back into that slot.
                    int position = fileNetDownloadRecordList.indexOf(mCurrentDownloadRecord);
                    mCurrentDownloadRecord.setState(FileNetRecord.DOWNLOAD_FINISHED);
                    mCurrentDownloadRecord.setUrl(FileUtils.getFileDir(IBOSApp.getInstance()) + "/" + mCurrentDownloadRecord.getName());
                    fileNetDownloadRecordList.set(position, mCurrentDownloadRecord);
                    saveDownloadRecords();
                    EventBus.getDefault().post(new FileDownloadEvent());
                }
                return Observable.just(isWritten);
            }
        }).compose(SchedulersTransFormer.<Boolean>applyExecutorSchedulers())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        Toast.makeText(IBOSApp.getInstance(), "下载完成", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(IBOSApp.getInstance(), "下载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Boolean isSuccess) {
                        if (isSuccess) {

                        }
                    }
                });
    }

    /**
     * Copies the body to fileName inside the app file directory and returns whether the copy
     * finished; an existing file with that name is overwritten.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, String fileName) {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            File targetFile = new File(FileUtils.getFileDir(IBOSApp.getInstance()), fileName);
            File baseDir = new File(String.valueOf(FileUtils.getFileDir(IBOSApp.getInstance())));
            // Rejects names that resolve outside the directory, for example "../x", before the
            // body is read.
            if (!isInsideDir(baseDir, targetFile)) {
                return false;
            }

            // Copies in 4096-byte chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[4096];

            inputStream = body.byteStream();
            outputStream = new FileOutputStream(targetFile);

            while (true) {
                int read = inputStream.read(buffer);

                if (read == -1) {
                    break;
                }

                outputStream.write(buffer, 0, read);
            }

            outputStream.flush();

            return true;
        } catch (IOException e) {
            // Also reached when resolving canonical paths throws.
            return false;
        } finally {
            // Runs on every path, including the early return, when both streams are still null.
            Util.closeQuietly(inputStream);
            Util.closeQuietly(outputStream);
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        // The trailing separator keeps a sibling path such as /a/files2/x from matching the
        // directory /a/files.
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }
}
