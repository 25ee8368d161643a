/*
 * Declares Retrofit endpoints for company administration: moving, deleting and ordering members,
 * ordering departments, and viewing or submitting certification. Every call carries the corp token
 * as a query parameter.
 */
package cn.obvizo.library.api;

import cn.obvizo.library.bo.CertifyData;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import rx.Observable;

/**
 * corpCertify is multipart: each map entry becomes a named part beside one prebuilt file part. The
 * batch and sort calls send a single RequestBody built by the caller.
 */
public interface DepartmentsApi {

    /**
     * 批量移动成员
     */
    @POST("corp/batchmovemember")
    Observable<Result> batchMoveMemeber(@Body RequestBody requestBody, @Query("corptoken") String corptoken);


    /**
     * 批量删除成员
     */
    @POST("corp/batchdeletemember")
    Observable<Result> batchDeleteMemeber(@Body RequestBody requestBody, @Query("corptoken") String corptoken);


    /**
     * 部门排序
     */
    @POST("department/sort")
    Observable<Result> sortDepartmemt(@Body RequestBody requestBody, @Query("corptoken") String corptoken);


    /**
     * 成员排序
     */
    @POST("corp/sortmember")
    Observable<Result> sortMember(@Body RequestBody requestBody, @Query("corptoken") String corptoken);

    /**
     * 查看企业认证信息
     */
    @GET("corp/viewcertification")
    Observable<Result<CertifyData>>viewCertify(@Query("corptoken") String corptoken);


    /**
     * 提交企业认证
     */
    @Multipart
    @POST("corp/certify")
    Observable<Result> corpCertify(@Query("corptoken") String corptoken,
                                         @PartMap Map<String, RequestBody> paramsMap,
                                         @Part MultipartBody.Part part);
}
