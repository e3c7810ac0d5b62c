package com.elvinex.live.finance.callback;

/**
 * 标记接口
 */
public interface Marker {

}
