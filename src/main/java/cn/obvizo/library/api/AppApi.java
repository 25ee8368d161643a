/*
 * Declares one Retrofit GET that sends an authorisation code and app id as query parameters and
 * returns the response unparsed.
 */
package cn.obvizo.library.api;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface AppApi {

    /**
     * 授权登录
     */
    @GET("wechat/getauthbycode")
    Observable<Response<ResponseBody>> getauthbycode(@Query("code") String code, @Query("appid") String appid);
}
