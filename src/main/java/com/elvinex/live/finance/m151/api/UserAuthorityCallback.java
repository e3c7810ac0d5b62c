/*
 * A request reports through onSuccess, through onFailure with the server message, or through
 * onError with the stream's error.
 */
package com.elvinex.live.finance.m151.api;

import com.elvinex.live.finance.m151.data.UserAuthorityResponse;

/**
 * Answer of UserAuthorityManager.requestAuthority.
 */
public interface UserAuthorityCallback {

    void onSuccess(UserAuthorityResponse result);

    void onError(Throwable throwable);

    void onFailure(String msg);
}
