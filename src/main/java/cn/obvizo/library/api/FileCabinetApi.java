/*
 * Declares the cloud-disk HTTP endpoints as a Retrofit interface. RxApiClient builds the
 * implementation against its versioned base URL, so each relative path such as
 * netdisk/getrelatedlist is resolved under that base. Every method sends the header version:v2.
 * Methods returning Observable go through the RxJava call adapter and make a request for each
 * subscription, while methods returning Call are run by the caller with execute or enqueue. Every
 * response except the download is parsed into the shared Result wrapper by the registered
 * converters.
 */
package cn.obvizo.library.api;

import cn.obvizo.library.bo.BatchFileInfo;
import cn.obvizo.library.bo.CloudFileInfo;
import cn.obvizo.library.bo.CreateDownInfo;
import cn.obvizo.library.bo.CreateFolderInfo;
import cn.obvizo.library.bo.CreateFolderResultInfo;
import cn.obvizo.library.bo.CreatePublishResultInfo;
import cn.obvizo.library.bo.FileSetShareInfo;
import cn.obvizo.library.bo.FileUploadInfo;
import cn.obvizo.library.bo.FolderInfo;
import cn.obvizo.library.bo.MoveAndCopyFileInfo;
import cn.obvizo.library.bo.MoveAndCopyFolderInfo;
import cn.obvizo.library.bo.SeeFileInfo;
import cn.obvizo.library.bo.SharedFileInfo;
import cn.obvizo.library.bo.UpdateFolderInfo;
import cn.obvizo.library.bo.UpdateFolderResultInfo;
import cn.obvizo.library.db.entities.OSSToken;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 云盘相关的API
 */
public interface FileCabinetApi {
    /**
     * 获取文件列表
     *
     * @param folderId;//有值为文件夹下的文件
     * @return
     */
    @GET("netdisk/getrelatedlist")
    @Headers("version:v2")
    Observable<Result<List<CloudFileInfo>>> getRelatedList(@Query("folderid") String folderId,
                                                           @Query("isall") String is_all);

    /**
     * 创建更新文件云盘地址
     *
     * @return
     */
    @Headers("version:v2")
    @POST("netdisk/createupload")
    Observable<Result> createUpload(@Body RequestBody body);

    /**
     * 创建新建云盘链接
     */
    @Headers("version:v2")
    @POST("netdisk/createdownurl")
    Observable<Result<List<CreateDownInfo>>> createDownUrl(@Body RequestBody body);

    /**
     * 检查文件是否重复
     */
    @Headers("version:v2")
    @POST("netdisk/checkupload")
    Observable<Result<List<FileUploadInfo>>> checkUpload(@Body RequestBody body);

    /**
     * 获取阿里云文件上传token
     *
     * @param folderid
     * @return
     */
    @GET("netdisk/gettoken")
    @Headers("version:v2")
    Observable<Result<OSSToken>> getNetdiskToken(@Query("folderid") String folderid);

    /**
     * Posts the MoveAndCopyFileInfo object as the request body; the move, copy and dump calls take
     * the same type.
     */
    @Headers("version:v2")
    @POST("netdisk/viewfile")
    Call<Result<SeeFileInfo>> viewFile(@Body MoveAndCopyFileInfo info);

    @GET("netdisk/getfolderlist")
    @Headers("version:v2")
    Call<Result<List<SharedFileInfo>>> getFolderList(@Query("type") String type);

    @GET("netdisk/viewfolder")
    @Headers("version:v2")
    Call<Result<FolderInfo>> viewFolder(@Query("folderid") String id);

    @POST("netdisk/createfolder")
    @Headers("version:v2")
    Call<Result<CreateFolderResultInfo>> createFolder(@Body CreateFolderInfo info);

    /**
     * Folder deletion is a GET that carries the id as the folderid query parameter, unlike the
     * POST-based update calls.
     */
    @Headers("version:v2")
    @GET("netdisk/deletefolder")
    Call<Result> deleteFolder(@Query("folderid") String id);

    @Headers("version:v2")
    @POST("netdisk/updatefolder")
    Call<Result<UpdateFolderResultInfo>> updateFolder(@Body UpdateFolderInfo info);

    @Headers("version:v2")
    @POST("netdisk/updatefile")
    Call<Result<UpdateFolderResultInfo>> updateFile(@Body UpdateFolderInfo info);

    @GET("netdisk/quitshare")
    @Headers("version:v2")
    Call<Result> quitShare(@Query("folderid") String id);

    @POST("netdisk/movefile")
    @Headers("version:v2")
    Call<Result> moveFile(@Body MoveAndCopyFileInfo info);

    @POST("netdisk/copyfile")
    @Headers("version:v2")
    Call<Result> copyFile(@Body MoveAndCopyFileInfo info);

    @POST("netdisk/movefolder")
    @Headers("version:v2")
    Call<Result> moveFolder(@Body MoveAndCopyFolderInfo info);

    @POST("netdisk/copyfolder")
    @Headers("version:v2")
    Call<Result> copyFolder(@Body MoveAndCopyFolderInfo info);

    @POST("netdisk/setshare")
    @Headers("version:v2")
    Call<Result> setShare(@Body FileSetShareInfo info);

    /**
     * Retrofit leaves out any query parameter whose value is null, so a caller can pass null for
     * sid, fileid or folderid to drop it from the URL.
     */
    @GET("netdisk/deletefile")
    @Headers("version:v2")
    Call<Result> deleteFile(@Query("sid") String sid, @Query("fileid") String fileid, @Query("folderid") String folderid);

    @POST("netdisk/removeshare")
    @Headers("version:v2")
    Call<Result> removeShare(@Body FileSetShareInfo info);

    /**
     * Unlike the Call-returning calls around it, this one takes a raw RequestBody and is consumed
     * as an Observable, as createUpload and createDownUrl are.
     */
    @POST("netdisk/createpublish")
    @Headers("version:v2")
    Observable<Result<List<CreatePublishResultInfo>>> createPublish(@Body RequestBody body);

    @POST("netdisk/dumpfile")
    @Headers("version:v2")
    Call<Result> dumpFile(@Body MoveAndCopyFileInfo info);

    /**
     * The three batch calls share BatchFileInfo as their body and differ only by path.
     */
    @POST("netdisk/batchmove")
    @Headers("version:v2")
    Call<Result> batchMove(@Body BatchFileInfo info);

    @POST("netdisk/batchcopy")
    @Headers("version:v2")
    Call<Result> batchCopy(@Body BatchFileInfo info);

    @POST("netdisk/batchdelete")
    @Headers("version:v2")
    Call<Result> batchDelete(@Body BatchFileInfo info);

    @GET
    @Streaming
    @Headers("version:v2")
    Observable<ResponseBody> downloadFile(@Url String url);
}
