/*
 * Lazily builds one shared Retrofit over the app's OkHttp client with Gson conversion.
 */
package cn.obvizo.library.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static Retrofit mRetrofit;

    public static Retrofit retrofit() {
        if (mRetrofit == null) {
            // The format ends the base URL with a slash after the version, which Retrofit requires
            // so relative paths resolve beneath it.
            mRetrofit = new Retrofit.Builder().client(OkHttpFactory.INSTANCE.getOkHttpClient()).baseUrl(String.format("%s%s/", "https://api.ibos.example/", "v3")).addConverterFactory(GsonConverterFactory.create()).build();
        }
        return mRetrofit;
    }
}
