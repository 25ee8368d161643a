/*
 * Wraps Baidu's LocationClient in an RxJava Observable that yields one location result per
 * subscription. getInstance returns one shared object, which the nested Holder class creates on
 * first use. That object keeps no state; each subscription builds, starts and stops its own
 * client.
 */
package cn.obvizo.library.api;

import cn.obvizo.app.IBOSApp;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import rx.Observable;
import rx.Subscriber;

/**
 * 定位: 每次订阅取一次百度坐标 (bd09ll) 的位置
 */
public class RxLocation {

    private RxLocation() {
    }

    public static RxLocation getInstance() {
        return Holder.sInstance;
    }

    private static class Holder {
        private static final RxLocation sInstance = new RxLocation();
    }

    /**
     * Emits the first fix and completes; a null fix is an error. The client is stopped either way.
     */
    public Observable<BDLocation> location() {
        return Observable.create(new Observable.OnSubscribe<BDLocation>() {
            @Override
            public void call(final Subscriber<? super BDLocation> subscriber) {
                // A new client per subscription, built on the application instance, so concurrent
                // subscribers never share one.
                final LocationClient client = new LocationClient(IBOSApp.getInstance());
                LocationClientOption option = new LocationClientOption();
                option.setOpenGps(true);
                option.setCoorType("bd09ll");
                client.setLocOption(option);
                client.registerLocationListener(new BDLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation bdLocation) {
                        // Unregistering and stopping on the first callback is what limits each
                        // subscription to a single result.
                        client.unRegisterLocationListener(this);
                        client.stop();
                        // A result that arrives after unsubscribing is dropped, though the client
                        // has already been stopped above.
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }
                        if (bdLocation == null) {
                            subscriber.onError(new IllegalStateException("no location"));
                        } else {
                            subscriber.onNext(bdLocation);
                            subscriber.onCompleted();
                        }
                    }
                });
                // Started only after the listener is registered, so the first result has somewhere
                // to go.
                client.start();
            }
        });
    }
}
