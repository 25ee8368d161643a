/*
 * Declares Retrofit endpoints for calendar events, labels and members. ApiFactory builds it on the
 * shared Gson Retrofit, so object and list bodies are serialised to JSON. Event calls, labelList
 * and memberlist return Observables. getMark, memberSort and the other label calls return Retrofit
 * Calls, which the caller must execute or enqueue.
 */
package cn.obvizo.library.api;

import cn.obvizo.library.bo.CalendarMember;
import cn.obvizo.library.bo.IbosCalendarEvent;
import cn.obvizo.library.bo.ScheduleLabel;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface CalendarApi {
    /**
     * Both getList overloads hit the same path; this one sends whatever keys the map holds as
     * query parameters.
     */
    @GET("calendar/getlist")
    Observable<Result<List<IbosCalendarEvent>>> getList(@QueryMap Map<String, String> map);

    @GET("calendar/getlist")
    Observable<Result<List<IbosCalendarEvent>>> getList(@Query("uid") String uid, @Query("labelid") String labelid, @Query("starttime") long starttime, @Query("endtime") long endtime);

    @GET("calendar/getmark")
    Call<Result<List<Long>>> getMark(@QueryMap Map<String, String> map);

    /**
     * The query names, not the argument order, decide the parameters, so endtime coming first in
     * the signature does not change the request; the response is left unparsed.
     */
    @GET("calendar/getholiday")
    Observable<Response<ResponseBody>> getHoliday(@Query("endtime") String endtime, @Query("starttime") String starttime);

    @GET("calendar/view")
    Observable<Result<IbosCalendarEvent>> viewCalendar(@Query("calendarid") String calendarId);

    @POST("calendar/create")
    Observable<Result<List<IbosCalendarEvent>>> createCalendar(@Body IbosCalendarEvent calendarEvent);

    @POST("calendar/update")
    Observable<Result<List<IbosCalendarEvent>>> updateCalendar(@Body IbosCalendarEvent calendarEvent);

    @GET("calendar/delete")
    Observable<Result> deleteCalendar(@Query("calendarid") String calendarid);

    @POST("calendar/sync")
    Observable<Result<String>> sync(@Body List<IbosCalendarEvent> list);

    @GET("calendar/labellist")
    Observable<Result<List<ScheduleLabel>>> labelList();

    /**
     * Unlike its neighbours, the response is parsed straight into ScheduleLabel rather than a
     * Result wrapper.
     */
    @POST("calendar/labelcreate")
    Call<ScheduleLabel> labelCreate(@Body RequestBody requestBody);

    @GET("calendar/labelview")
    Call<Result<ScheduleLabel>> labelView(@Query("labelid") String labelid);

    @POST("calendar/labelupdate")
    Call<Result> labelUpdate(@Body ScheduleLabel requestBody);

    @POST("calendar/labelsetshare")
    Call<Result<ScheduleLabel>> labelSetShare(@Body RequestBody requestBody);

    @GET("calendar/labeldelete")
    Call<Result> labelDelete(@Query("labelid") String labelid);

    @POST("calendar/labelcolourupdate")
    Call<Result> labelColorUpdate(@Body ScheduleLabel requestBody);

    /**
     * The ids are sent as a JSON array in the order given, which fixes the new member order.
     */
    @POST("calendar/membersort")
    Call<String> memberSort(@Body List<Integer> list);

    @GET("calendar/labelquitshare")
    Call<String> labelQuitShare(@Query("labelid") String labelid);

    @GET("calendar/memberlist")
    Observable<Result<List<CalendarMember>>> memberlist();
}
