/*
 * Subscribes the observer so the observable's work starts on the io scheduler and every
 * notification arrives on the Android main thread, and returns the Subscription for unsubscribing.
 */
package com.elvinex.live.finance.network;

import rx.Subscription;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxUtils {
    public static <T> Subscription subscribeOnIoObserveMain(Observable<T> observable, Subscriber<T> observer) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

}
