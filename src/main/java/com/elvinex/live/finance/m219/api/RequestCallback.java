/*
 * ProductRequester.request drives these calls; onNetError replaces every other stage, and after
 * onError neither onCompleted nor onResponseEnd is called.
 */
package com.elvinex.live.finance.m219.api;

/**
 * The stages of one ProductRequester request, in order: onRequestBefore, then onRequestCall and
 * onNext with the response, then onCompleted and onResponseEnd; or onError, or onNetError when
 * there is no network.
 */
public interface RequestCallback {

    void onNext(Object o);

    void onCompleted();

    void onRequestBefore();

    void onRequestCall();

    void onResponseEnd();

    void onError(Throwable e);

    void onNetError();
}
