/*
 * Holds the Retrofit API proxies for the whole process. The constructor builds three Retrofit
 * instances that share the Gson and JSON converters and the RxJava call adapter. Two use the v3
 * base path: one with the normal client and one with the client without access token, which serves
 * DepartmentsApi only. The third uses the app base path and serves AppApi. The Holder class
 * creates the single instance the first time getInstance is called, and the getters only return
 * proxies created there.
 */
package cn.obvizo.library.api;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * RxApi 客户端
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class RxApiClient {

    private static Retrofit mRetrofit;
    private XApi mXApi;
    private CalendarApi mCalendarApi;
    private FileCabinetApi mFileCabinetApi;
    private AnnotationApi mAnnotationApi;
    private DepartmentsApi mDepartmentApi;
    private AppApi appApi;

    private RxApiClient() {
        // String.format joins host and version and adds the trailing slash Retrofit requires, so
        // the base ends in v3/ and relative paths like netdisk/viewfile are appended after it.
        mRetrofit = new Retrofit.Builder()
                .client(OkHttpFactory.INSTANCE.getOkHttpClient())
                .baseUrl(String.format("%s%s/", "https://api.netoffice.example/", "v3"))
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(JSONConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        // Same v3 base path as mRetrofit, but built on the client from
        // OkHttpFactory.NOACCESS_INSTANCE; only DepartmentsApi is created from it.
        Retrofit mNoAccessTokenRetrofit = new Retrofit.Builder()
                .client(OkHttpFactory.NOACCESS_INSTANCE.getOkHttpClient())
                .baseUrl(String.format("%s%s/", "https://api.netoffice.example/", "v3"))
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(JSONConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        Retrofit mAppRetrofit = new Retrofit.Builder()
                .client(OkHttpFactory.INSTANCE.getOkHttpClient())
                .baseUrl(String.format("%s%s/", "https://api.netoffice.example/", "app"))
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(JSONConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        mXApi = mRetrofit.create(XApi.class);
        mCalendarApi = mRetrofit.create(CalendarApi.class);
        mFileCabinetApi = mRetrofit.create(FileCabinetApi.class);
        mAnnotationApi = mRetrofit.create(AnnotationApi.class);
        mDepartmentApi = mNoAccessTokenRetrofit.create(DepartmentsApi.class);
        appApi = mAppRetrofit.create(AppApi.class);
    }

    public static RxApiClient getInstance() {
        return Holder.apiClient;
    }

    public XApi getXApi() {
        return mXApi;
    }

    public CalendarApi getCalendarApi() {
        return mCalendarApi;
    }

    public FileCabinetApi getFileApi() {
        return mFileCabinetApi;
    }

    public AnnotationApi getAnnotationApi() {
        return mAnnotationApi;
    }

    public DepartmentsApi getDepartmentApi() {
        return mDepartmentApi;
    }

    public AppApi getAppApi() {
        return appApi;
    }

    // Initialization-on-demand holder: the JVM loads Holder, and so runs the constructor, only on
    // first access, and class initialization is serialized across threads.
    private static final class Holder {
        static RxApiClient apiClient = new RxApiClient();
    }
}
