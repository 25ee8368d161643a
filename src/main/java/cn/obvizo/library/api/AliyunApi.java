/*
 * Uploads local files to an OSS bucket in three chained RxJava stages. First a check request
 * describes each file by name, size, extension and MD5. Then a token request runs, then one
 * resumable upload per file. uploadFile drives the chain and stores the check response in the
 * shared mListUploadRecord list, whose entries are paired by index with the given paths;
 * getCreateUploadObservable later reads that list. When the first check entry reports ispass 1,
 * every file is logged as already finished and no upload runs. Each real upload registers a record
 * with FileDownloadManager before starting and marks it finished on success.
 */
package cn.obvizo.library.api;

import android.util.Log;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.base.FileDownloadManager;
import cn.obvizo.library.bo.FileNetRecord;
import cn.obvizo.library.bo.FileUploadInfo;
import cn.obvizo.library.db.entities.OSSToken;
import cn.obvizo.util.Tools;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * All callers share the one instance from getInstance, so they also share the record list below.
 */
public class AliyunApi {
    private static final String TAG = "AliyunApi";
    private static final String ENDPOINT = "https://oss-cn-hangzhou.aliyuncs.com";
    public static final String BUCKETNAME = "conetdisk";
    /**
     * Holds the check response for the latest uploadFile call; entry i belongs to path i of that
     * call, and getCreateUploadObservable reads only entry 0.
     */
    private List<FileUploadInfo> mListUploadRecord = new ArrayList<>();//上传后服务器返回的数据集合

    /**
     * Holder idiom: the instance is built when getInstance first touches Holder, and JVM class
     * initialisation builds it exactly once.
     */
    private static final class Holder {
        private static final AliyunApi api = new AliyunApi();
    }

    public static AliyunApi getInstance() {
        return Holder.api;
    }

    /**
     * 上传本地文件之前的check
     *
     * @param filePathList 本地所有文件的绝对路径名
     */
    public Observable<Result<List<FileUploadInfo>>> getCheckUploadObservable(List<String> filePathList) {
        // Wrapping the list in just plus flatMap defers reading and hashing the files until
        // subscription, so that work runs on the subscribing thread and an IOException arrives as
        // onError.
        return Observable.just(filePathList)
                .flatMap(new Func1<List<String>, Observable<Result<List<FileUploadInfo>>>>() {
                    @Override
                    public Observable<Result<List<FileUploadInfo>>> call(List<String> filePathes) {
                        JSONObject jsonObject = new JSONObject();
                        JSONArray array = new JSONArray();
                        // A path that throws fails the whole check, so the request never holds
                        // fewer entries than filePathList.
                        for (String filePath : filePathes) {
                            FileUploadInfo fileUploadInfo = new FileUploadInfo();
                            Log.e(TAG, "call: =========filepath========" + filePath);
                            final File file = new File(filePath);
                            try {
                                FileInputStream filein = new FileInputStream(file);
                                // available() on a freshly opened file stream gives the remaining
                                // bytes, which here is the whole file size as an int.
                                fileUploadInfo.setFilesize(filein.available());
                                filein.close();
                                fileUploadInfo.setFilename(file.getName());
                                Log.e(TAG, "file:upload=====getCheckUploadObservable====name:" + fileUploadInfo.getFilename());
                                // lastIndexOf gives -1 when there is no dot, so substring(0) keeps
                                // the whole name: report.final.pdf gives PDF, while README gives
                                // README.
                                int index = file.getName().lastIndexOf(".");
                                String houzhui = file.getName().substring(index + 1).toUpperCase();
                                fileUploadInfo.setFilemime(houzhui);
                                // The SDK helper hashes the file's content, so each file is read a
                                // second time here.
                                fileUploadInfo.setFilemd5(BinaryUtil.calculateMd5Str(filePath));

                                array.put(fileUploadInfo.toCheckUploadJson());
                            } catch (IOException | JSONException e1) {
                                e1.printStackTrace();
                                return Observable.error(e1);
                            }
                        }

                        try {
                             jsonObject.put("files", array);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The body is a JSON object whose files array has one entry per path in
                        // input order; uploadFile pairs the returned list with the paths by that
                        // same order.
                        return RxApiClient.getInstance().getFileApi()
                                .checkUpload(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString()));
                    }
                });
    }

    /**
     * 上传本地文件之前先调取接口
     *
     * @param folderid 文件夹ID
     */
    public Observable<Result> getCreateUploadObservable(String folderid) {
        JSONObject jsonObject = new JSONObject();
        JSONArray array = new JSONArray();
        JSONObject jsonOb = null;
        try {
            // Returns null, not an Observable, when no check response is stored, so callers must
            // test for null and must call this only after uploadFile has filled the list.
            if (mListUploadRecord.size() == 0) return null;
            //因为只上传一个 所以给mListUploadRecord.get(0)赋值就好了
            mListUploadRecord.get(0).setFolderid(folderid);
            jsonOb = new JSONObject(mListUploadRecord.get(0).toCreateUploadJson().toString());
            array.put(jsonOb);
            jsonObject.put("files", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RxApiClient.getInstance().getFileApi()
                .createUpload(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString()));
    }

    /**
     * 使用OSS断点续传上传单个文件
     *
     * @param foldid 文件夹ID
     */
    public Observable<ResumableUploadResult> uploadFileWithAliyun(final OSSToken token, final FileUploadInfo uploadInfo, final String filePath, final String foldid) {
        return Observable.create(new Observable.OnSubscribe<ResumableUploadResult>() {
            @Override
            public void call(final Subscriber<? super ResumableUploadResult> subscriber) {
                // The STS credentials come from the token fetched in uploadFile, and a new client
                // is built for every file.
                OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(token.getAccessKeyId(), token.getAccessKeySecret(), token.getSecurityToken());
                ClientConfiguration conf = new ClientConfiguration();
                conf.setConnectionTimeout(15 * 1000); // 连接超时，默认15秒
                conf.setSocketTimeout(15 * 1000); // socket超时，默认15秒
                conf.setMaxConcurrentRequest(5); // 最大并发请求数，默认5个
                conf.setMaxErrorRetry(3); // 失败后最大重试次数，默认3次

                // The "obvizo.server" setting stands in for the OSS host; the SDK addresses an IP
                // endpoint by the bucket's own domain in the Host header.
                String server = System.getProperty(OkHttpFactory.SERVER_PROPERTY);
                if (server != null && !server.isEmpty()) {
                    // Cutting at the double slash strips the scheme, so the header value is the
                    // bucket name, a dot, then the endpoint host.
                    conf.setIpWithHeader(BUCKETNAME + "." + ENDPOINT.substring(ENDPOINT.indexOf("//") + 2));
                }
                // With no server property set, the client connects to the fixed endpoint.
                OSS oss = new OSSClient(IBOSApp.getInstance(), server == null || server.isEmpty() ? ENDPOINT : server, credentialProvider, conf);
                // The record is registered as UPLOADING before the request starts; onSuccess later
                // passes the same upload name to updateFinishedUploadRecord. Its size comes from
                // File.length().
                FileNetRecord fileNetRecord = new FileNetRecord();
                fileNetRecord.setName(uploadInfo.getFilename());
                fileNetRecord.setState(FileNetRecord.UPLOADING);
                fileNetRecord.setUrl(filePath);
                fileNetRecord.setFoldid(foldid);
                fileNetRecord.setFileUploadName(uploadInfo.getUploadname());
                fileNetRecord.setSize(new File(filePath).length());
                //先把这个上传任务加入到任务管理中去
                FileDownloadManager.getInstance().addUploadRecord(fileNetRecord);
                Log.e(TAG, "file:upload  call: ==============uploadpath:==" + filePath);
                // The object key built below is files/ followed by the upload name taken from the
                // check response.
                Log.e(TAG, "file:upload: filename:" + uploadInfo.getFilename() + "----uploadname:" + uploadInfo.getUploadname());
                // 创建断点上传请求
                ResumableUploadRequest request = new ResumableUploadRequest(BUCKETNAME, String.format("files/%s", uploadInfo.getUploadname()), filePath);
                request.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
                    @Override
                    public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                        Log.e("resumableUpload", "currentSize: " + currentSize + " totalSize: " + totalSize);
                    }
                });
                OSSAsyncTask<ResumableUploadResult> resumableTask = oss.asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
                    @Override
                    public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                        Log.e("resumableUpload", "success!");
                        //更新任务的状态
                        FileDownloadManager.getInstance().updateFinishedUploadRecord(uploadInfo.getUploadname());
                        // The manager record is updated even when the subscriber has already left;
                        // only the emission is skipped.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(result);
                            subscriber.onCompleted();
                        }
                    }

                    // Only one error is reported: the client exception if present, otherwise the
                    // service exception.
                    @Override
                    public void onFailure(ResumableUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // 请求异常。
                        if (clientExcepion != null) {
                            // 本地异常如网络异常等。
                            if (!subscriber.isUnsubscribed()) subscriber.onError(clientExcepion);
                            clientExcepion.printStackTrace();
                        } else if (serviceException != null) {
                            // 服务异常。
                            if (!subscriber.isUnsubscribed()) subscriber.onError(serviceException);
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                        }
                    }
                });
                // Blocks the subscribing thread until the SDK finishes. Because merge subscribes
                // to its tasks in order, the files in uploadFile upload one at a time.
                resumableTask.waitUntilFinished();
            }
        }).doOnCompleted(new Action0() {
            // Runs once per file observable, so uploading three files shows three toasts.
            @Override
            public void call() {
                Tools.openToastShort(IBOSApp.getInstance(), "上传成功");
            }
        });
    }

    /**
     * @param filePathList 选择的文件的路径名
     */
    public Observable<ResumableUploadResult> uploadFile(final String folderId, final List<String> filePathList) {
        // Cleared here and again when the check result arrives, so a stale list is never paired with
        // the new paths.
        mListUploadRecord.clear();
        // The toast appears as soon as uploadFile is called, before anything is subscribed.
        Tools.openToastShort(IBOSApp.getInstance(), "已添加任务");
        // subscribeOn moves the file reading and the check request onto an io thread; no observeOn
        // is applied, so later stages run on the thread that emits into them.
        return getCheckUploadObservable(filePathList).subscribeOn(Schedulers.io())
                .flatMap(new Func1<Result<List<FileUploadInfo>>, Observable<Result<OSSToken>>>() {
                    @Override
                    public Observable<Result<OSSToken>> call(Result<List<FileUploadInfo>> result) {
                        mListUploadRecord.clear();
                        // The list must be filled before notifyFilePass and the next stage run,
                        // since both read it by index.
                        mListUploadRecord.addAll(result.getData());
                        boolean ispass = notifyFilePass(result.getData(), folderId, filePathList);

                        Observable<Result<OSSToken>> obs;
                        // ispass comes from the first entry only; when it is 1, the whole batch is
                        // treated as already stored.
                        if (ispass) {
                            OSSToken token = new OSSToken();
                            token.setAccessKeyId("");
                            Result<OSSToken> skipResult = new Result<OSSToken>();
                            // 10086 is the local marker the next flatMap checks to skip uploading;
                            // the token attached here is never used.
                            skipResult.setCode(10086);
                            skipResult.setData(token);
                            //传送code返回值 不再进行下一步上传了
                            obs = Observable.just(skipResult);
                        } else {//获取token
                            Log.e(TAG, "call: ====upload====gettoken--");
                            // A null folder id is sent as 0.
                            obs = RxApiClient.getInstance().getFileApi().getNetdiskToken(folderId == null ? "0" : folderId);
                        }

                        return obs;
                    }
                })
                .flatMap(new Func1<Result<OSSToken>, Observable<ResumableUploadResult>>() {
                    @Override
                    public Observable<ResumableUploadResult> call(Result<OSSToken> ossTokenResult) {
                        Observable<ResumableUploadResult> observable;
                        //code==10086返回 说明无需上传
                        if (ossTokenResult.getCode() == 10086) {
                            // Emits one empty result so subscribers still receive onNext and
                            // onCompleted without any upload.
                            observable = Observable.just(new ResumableUploadResult(new CompleteMultipartUploadResult()));
                        } else {
                            //再次依次上传 获取到了token
                            Log.e(TAG, "call: ====upload===upload to aliyun");
                            int size = filePathList.size();
                            List<Observable<ResumableUploadResult>> tasks = new ArrayList<>(size);

                            // Path i is paired with check entry i, so the response must list the
                            // files in request order with at least as many entries, or get(i)
                            // throws IndexOutOfBoundsException.
                            for (int i = 0; i < size; i++) {
                                String filePath = filePathList.get(i);
                                tasks.add(uploadFileWithAliyun(ossTokenResult.getData(), mListUploadRecord.get(i), filePath, folderId));
                            }

                            // mergeDelayError lets the remaining files finish when one fails and
                            // reports the error only after all have ended.
                            observable = Observable.mergeDelayError(tasks);
                        }

                        return observable;
                    }
                });
    }

    /**
     * 通知客户端不用上传重复文件
     */
    private boolean notifyFilePass(List<FileUploadInfo> mListUploadRecord, String folderId, List<String> filePathList) {
        boolean fileisPass = false;
        // get(0) throws when the check response has no entries.
        int ispass = mListUploadRecord.get(0).getIspass();
        Log.e(TAG, "call: ==upload==ispass:" + ispass);
        if (ispass == 1) {//无需上传
            fileisPass = true;
            for (int i = 0; i < mListUploadRecord.size(); i++) {
                FileUploadInfo fileInfo = mListUploadRecord.get(i);
                FileNetRecord fileNetRecord = new FileNetRecord();
                fileNetRecord.setName(fileInfo.getFilename());
                fileNetRecord.setState(FileNetRecord.UPLOAD_FINISHED);
                fileNetRecord.setUrl(filePathList.get(i));
                fileNetRecord.setFoldid(folderId);
                fileNetRecord.setFileUploadName(fileInfo.getUploadname());
                // The finished record takes its size from the check response, not from the file on
                // disk.
                fileNetRecord.setSize(fileInfo.getFilesize());
                //把已完成的任务加入到任务管理中去
                FileDownloadManager.getInstance().addUploadRecord(fileNetRecord);
            }
        }
        return fileisPass;
    }
}
