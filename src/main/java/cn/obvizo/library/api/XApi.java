package cn.obvizo.library.api;

import cn.obvizo.library.bo.ScheduleLabel;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 第三类
 */

public interface XApi {

    /**
     * 公共标签—— 设置共享人员
     *
     * @param body
     * @return
     */
    @POST("calendar/labelsetshare")
    Call<Result<ScheduleLabel>> labelSetShare(@Body RequestBody body);

    /**
     * 同步手机通讯录
     *
     * @param body
     * @return
     */
    @POST("phonebook/create")
    Observable<Response<ResponseBody>> phonebookCreate(@Body RequestBody body);

}
