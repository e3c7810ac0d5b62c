/*
 * Callback that receives the APK URL when the user chooses to install.
 */
package com.elvinex.live.finance.m000.version;

/**
 * 6.0 及以上版本由调用方处理下载安装
 */
public interface UpdateInstaller {
    void install(String apkUrl);
}
