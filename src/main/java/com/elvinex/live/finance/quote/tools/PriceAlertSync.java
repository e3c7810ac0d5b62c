/*
 * Fetches this device's price alerts from the API, merges them into the local alert database, then
 * may notify a listener. start stores a key and an Action and calls fetchAlerts, which builds a
 * signed request and subscribes. The response passes through onWarnLoaded to applyAlerts, which
 * upserts each alert by code. fetchAlerts has to run first, because it creates the database
 * manager that applyAlerts uses.
 */
package com.elvinex.live.finance.quote.tools;

import android.content.Context;
import android.text.TextUtils;

import com.elvinex.live.finance.callback.Action;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.RestModel;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.umeng.PushTokenHelper;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m121.data.AlertPrice;
import com.elvinex.live.finance.m121.data.AlertPrice2;
import com.elvinex.live.finance.m121.db.DBManager_PA;

import java.util.List;

import rx.Subscriber;

public class PriceAlertSync {
    private Context context;
    private List<AlertPrice2> alerts;
    private DBManager_PA db;
    private String key;
    private Action listener;

    public void start(final Context context, String key, Action listener) {
        this.key = key;
        this.listener = listener;
        fetchAlerts(context);
    }

    public void fetchAlerts(Context context) {
        this.context = context;
        db = new DBManager_PA(this.context);

        String nonce = TimeUtils2.getTime(this.context);
        String packageName = "com.elvinex.live.finance";
        // The fixed package string is used only if the context reports an empty or null name.
        String appKey = context.getPackageName();
        if(appKey == null || "".equals(appKey)){
            appKey = packageName;
        }
        String appType = "android";
        String deviceToken = PushTokenHelper.getDeviceToken(this.context);

        // The signature is the md5 of appKey, appType, deviceToken and nonce, joined in that order
        // with no separator.
        String orgin = appKey + appType + deviceToken + nonce;
        String signature = TimeUtils2.md5(orgin);

        Subscriber subscriber = new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object priceWarn) {
                onWarnLoaded((RestModel.PriceWarn) priceWarn);
            }
        };
        RxUtils.subscribeOnIoObserveMain(ApiManager.getInstance().getApiService(context).getPriceWarn("YOUR_APP_KEY", appKey, appType, deviceToken, nonce, signature), subscriber);
    }

    public void onWarnLoaded(RestModel.PriceWarn warns){
        // Only a response whose code is "0" is applied; any other code is dropped silently.
        if("0".equals(warns.code)){
            alerts = warns.warn;
            applyAlerts();
        }
    }

    public void applyAlerts(){
        if(alerts == null) return;
        db.openDB();
        for(int i=0; i<alerts.size(); i++){
            AlertPrice alertPrice = new AlertPrice();
            AlertPrice2 alert = alerts.get(i);
            alertPrice.setKey(alert.excode);
            alertPrice.setCode(alert.code);
            alertPrice.setName(alert.excode_name + "-" + alert.code_name);
            alertPrice.setDf("2");
            alertPrice.setAlertabove(alert.up);
            // A limit counts as enabled unless its string is exactly "0", so "0.0" counts as
            // enabled. A null up, down or rate throws.
            alertPrice.setAlertabove_state(!alert.up.equals("0"));
            alertPrice.setAlertbelow(alert.down);
            alertPrice.setAlertbelow_state(!alert.down.equals("0"));
            alertPrice.setAlertchange100(alert.rate);
            alertPrice.setAlertchange100_state(!alert.rate.equals("0"));
            saveAlert(alertPrice);
        }
        // The listener fires only for a non-empty key that exists in the database after the merge.
        if(listener != null && !TextUtils.isEmpty(key)){
            if(db.query(key)){
                listener.execute();
            }
        }
        db.closeDB();
    }

    private void saveAlert(AlertPrice alert){
        // Upsert keyed on code: an alert whose code is already stored goes to update, otherwise it
        // goes to add.
        if(db.query(alert.getCode())){
            db.update(alert.getCode(), alert);
        }else{
            db.add(alert);
        }
    }
}
