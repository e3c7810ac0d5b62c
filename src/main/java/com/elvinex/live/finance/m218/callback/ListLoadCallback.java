/*
 * Delivers one loaded page's items, page number and last id, or an error.
 */
package com.elvinex.live.finance.m218.callback;

import java.util.List;

/**
 * 列表加载回调
 */

public interface ListLoadCallback<T> {

    void onSuccess(List<T> data, int page, String lastId);

    void onError(Throwable t);
}
