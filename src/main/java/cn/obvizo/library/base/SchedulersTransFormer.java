package cn.obvizo.library.base;

import cn.obvizo.util.TaskExecutor;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 线程切换: 在后台执行, 在主线程回调
 */
public class SchedulersTransFormer {

    /**
     * Work runs on the app's task pool (TaskExecutor); results arrive on the main thread.
     */
    public static <T> Observable.Transformer<T, T> applyExecutorSchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.from(TaskExecutor.getExecutor()))
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Work runs on RxJava's io scheduler; results arrive on the main thread.
     */
    public static <T> Observable.Transformer<T, T> applyIoSchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
