/*
 * Logging entry point whose log method discards every argument, so calls produce no output.
 */
package com.elvinex.live.finance.util;

/**
 * 统一日志封装 — 当前为空实现（所有日志均被静默丢弃）
 */
public class Logger {

    private static Logger instance;
    private String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    /** 获取单例实例 */
    public static Logger getInstance() {
        if (instance == null) {
            // Created lazily on the first call and reused afterward.
            instance = new Logger("-@ht-Log@-");
        }
        return instance;
    }

    /**
     * 输出日志（当前为空操作，不产生任何输出）
     *
     * @param obj 日志对象（可为 null）
     */
    public void log(Object obj) {
    }
}
