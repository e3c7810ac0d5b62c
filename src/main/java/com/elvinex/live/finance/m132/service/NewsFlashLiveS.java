/*
 * Background service that creates a FreshUDPThreadManage in onCreate with itself as the
 * PushListener. Each text push it receives is trimmed and rebroadcast through BroadcastSendUtils,
 * while price pushes are ignored. onDestroy closes the UDP manager.
 */
package com.elvinex.live.finance.m132.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.elvinex.live.finance.callback.PushListener;
import com.elvinex.live.finance.m121.data.PriceData;
import com.elvinex.live.finance.m132.threads.FreshUDPThreadManage;
import com.elvinex.live.finance.m132.tools.BroadcastSendUtils;

/**
 * NewsFlashLiveS
 * <p>
 *     收到UDP数据，发出广播
 * </p>
 *
 */
public class NewsFlashLiveS extends Service implements PushListener {


    private Context context;

    //UDPPush System
    private FreshUDPThreadManage udpManager;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // 初始化UDP线程
        udpManager = new FreshUDPThreadManage(this,context);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service if it is killed, so UDP listening
        // resumes without a new start request.
        return Service.START_STICKY;
    }


    @Override
    public void onUDP_push(String pushData) {
        BroadcastSendUtils.sentBR2UdpData(context,pushData.trim());
    }

    @Override
    public void onUDP_push(PriceData pushData) {
    }


    @Override
    public void onDestroy() {
        if (udpManager != null) {
            udpManager.closeUDP();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only runs in started mode.
        return null;
    }


}
