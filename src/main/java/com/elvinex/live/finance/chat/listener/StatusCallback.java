/*
 * Each method pairs an int status with at most one string; what each status value means is decided
 * by the implementing screen.
 */
package com.elvinex.live.finance.chat.listener;

/**
 * Row events of the chat adapters, handled by the chat screens: a result for a row with its id
 * (delete chosen), a plain status for a row (retry tapped), and a status with a row's id (row
 * tapped).
 */
public interface StatusCallback {

    void onResult(int status, String reason);

    void onStatus(int status);

    void onStatusMessage(int status, String reason);
}
