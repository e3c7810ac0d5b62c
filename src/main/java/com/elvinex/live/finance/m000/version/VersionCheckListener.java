/*
 * Callback pair for VersionRequester: a parsed VersionInfo or a failure.
 */
package com.elvinex.live.finance.m000.version;

import com.elvinex.live.finance.network.RestModel;

public interface VersionCheckListener {
    void onFailure();

    void onVersionLoaded(RestModel.VersionInfo versionInfo);
}
