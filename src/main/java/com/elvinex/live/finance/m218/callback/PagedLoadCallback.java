/*
 * Delivers one page of items with its page number and total page count, or an error.
 */
package com.elvinex.live.finance.m218.callback;

import java.util.List;

/**
 * 列表回调
 */

public interface PagedLoadCallback<T> {

    void onSuccess(List<T> data, int page, int totalPage);

    void onError(Throwable t);
}
