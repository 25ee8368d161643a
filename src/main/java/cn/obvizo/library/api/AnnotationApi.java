/*
 * Declares Retrofit endpoints for working with remarks, plus one calendar lookup and a raw
 * download. Callers supply prebuilt RequestBody payloads, and sync, share and download return the
 * raw HTTP response instead of a parsed Result.
 */
package cn.obvizo.library.api;

import cn.obvizo.library.bo.AnnotationModel;
import cn.obvizo.library.bo.IbosCalendarEvent;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface AnnotationApi {

    @POST("remark/remarklist")
    Observable<Result<List<AnnotationModel>>> obtainRemarkList(@Body RequestBody file);

    @POST("remark/create")
    Observable<Result<AnnotationModel>> createAnnotation(@Body RequestBody file);

    /**
     * The remark id travels in the query string while the changed fields go in the body.
     */
    @POST("remark/update")
    Observable<Result<String>> updateAnnotation(@Query("remarkid") String remarkId, @Body RequestBody file);

    @POST("remark/view")
    Observable<Result<AnnotationModel>> viewAnnotation(@Body RequestBody file);

    @GET("calendar/view")
    Observable<Result<IbosCalendarEvent>> viewCalendar(@Query("calendarid") String calendarId);

    @POST("sync/remark")
    Observable<Response<ResponseBody>> syncRemark(@Body RequestBody file);

    @GET("remark/delete")
    Observable<Result> deleteAnnotation(@Query("remarkid") String remarkId);

    @POST("remark/share")
    Observable<Response<ResponseBody>> shareAnnotation(@Body RequestBody file);

    @GET
    @Streaming
    Observable<Response<ResponseBody>> downloadFile(@Url String fileUrl);
}
