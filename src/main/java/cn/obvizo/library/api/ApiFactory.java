/*
 * Enum singleton that builds the calendar and file cabinet proxies once, from the shared Retrofit,
 * when INSTANCE is first used.
 */
package cn.obvizo.library.api;

public enum ApiFactory {
    INSTANCE;

    //通过它来调用CalendarApi中的方法
    private CalendarApi mCalendarApi = ApiClient.retrofit().create(CalendarApi.class);
    private FileCabinetApi mFileCabinetApi = ApiClient.retrofit().create(FileCabinetApi.class);

    public CalendarApi getCalendarApi() {
        return mCalendarApi;
    }

    public FileCabinetApi getFileCabinetApiApi(){
        return mFileCabinetApi;
    }
}
