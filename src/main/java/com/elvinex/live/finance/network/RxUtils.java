package com.elvinex.live.finance.network;

import rx.Subscription;
import rx.f_2;
import rx.l;

public class RxUtils {
    public static <T> Subscription subscribeOnIoObserveMain(f_2<T> observable, l<T> observer) {
        // subscribeOn is applied before observeOn. The caller owns the returned Subscription and
        // must unsubscribe it.
        return observable.subscribeOn(rx.g.a_2.d()).observeOn(rx.a.b.a_2.a()).subscribe(observer);
    }
}
