/*
 * Screen for setting price alerts on one quoted instrument: alert when the price rises to a value,
 * falls to a value, or moves by a percentage. onCreate reads the quote from the launching intent.
 * If there is no price, it loads the quote on a background thread first. If a stored alert exists,
 * it asks the server for the current alert and mirrors it into the local database first. Every
 * path ends in handler message 902, which runs restoreAlertState to fill the views and switches.
 * saveAlert validates the inputs, sends a signed request to the server and writes the same alert
 * to the local database; a success reply finishes the activity through handler message 0.
 */
package com.elvinex.live.finance.m121.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.RestModel;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.umeng.PushTokenHelper;
import com.elvinex.live.finance.m121.data.AlertPrice;
import com.elvinex.live.finance.m121.data.HQ_NET;
import com.elvinex.live.finance.m121.data.PriceData;
import com.elvinex.live.finance.m121.data.AlertPrice2;
import com.elvinex.live.finance.m121.db.DBManager_PA;
import com.elvinex.live.finance.quote.tools.HttpGetter;
import com.elvinex.live.finance.quote.tools.PriceParser;
import com.elvinex.live.finance.m152.util.AppSettings;
import com.elvinex.live.finance.m152.ui.AppSettingA;
import com.elvinex.live.finance.m152.model.MessageTypes;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.Subscriber;

public class AlertPriceA extends BaseACA {
    /**
     * Quote fields come from the intent extras. When no price was passed, loadQuote overwrites
     * price, change, change100 and df on a background thread before restoreAlertState reads them.
     */
    private String code;
    private String exchange, exchangeName;
    private String name;
    private String df;
    private String price;
    private String change;
    private String change100;

    /**
     * Passed to HQ_NET.getDomain in loadQuote; because it is not "flag_yb", the parser flag there
     * is false.
     */
    private String marketType = "hq";

    private TextView nameTv;
    private TextView priceTv;
    private TextView changeTv;
    private TextView change100Tv;

    private EditText aboveEt;
    private EditText belowEt;
    private EditText change100Et;

    /**
     * Set to true by restoreAlertState when the stored record has that alert active. saveAlert
     * then skips the comparison with the current price when that field is submitted as 0.
     */
    boolean  aboveAlertSet, belowAlertSet,change100AlertSet;

    /**
     * Mirror the three switches through their listeners; saveAlert reads these flags, not the
     * switches themselves.
     */
    private boolean aboveChecked, belowChecked, change100Checked;

    private SwitchCompat aboveCb;
    private SwitchCompat belowCb;
    private SwitchCompat change100Cb;

    /**
     * Record loaded by restoreAlertState; it stays null until then, and saveAlert's zero checks
     * treat null as "no active stored alert".
     */
    private AlertPrice alertPrice;
    private DBManager_PA dbManager;
    /**
     * Runs on the main thread. Message 0 closes the screen 1 s after a successful save. Message
     * 902 repaints from the fields and the database; it is sent 500 ms after the server lookup or
     * right after the quote fetch.
     */
    final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ((AppCompatActivity) getContext()).finish();
                    break;
                case 902:
                    restoreAlertState();
                    break;
            }
        }

    };
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // A window feature must be requested before the content view is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m121alertprice_a);
        Intent intent = getIntent();
        code = intent.getStringExtra("code");
        exchange = intent.getStringExtra("ex");
        exchangeName = intent.getStringExtra("ex_name");
        name = intent.getStringExtra("name");
        df = intent.getStringExtra("df");
        price = intent.getStringExtra("price");
        change = intent.getStringExtra("change");
        change100 = intent.getStringExtra("change100");

        nameTv = ((TextView) findViewById(R.id.name_tv));
        priceTv = ((TextView) findViewById(R.id.price_tv));
        changeTv = ((TextView) findViewById(R.id.change_tv));
        change100Tv = ((TextView) findViewById(R.id.change100_tv));

        nameTv.setText(name);

        aboveEt=(EditText) findViewById(R.id.alertpriceabove_et);
        aboveEt.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Each call removes at most one character, and the deletion re-enters this
                // watcher, so over-long input is trimmed one step at a time.
                limitPriceInput(s);

            }

        });
        belowEt=(EditText) findViewById(R.id.alertpricebelow_et);
        belowEt.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                limitPriceInput(s);

            }

        });
        change100Et=(EditText) findViewById(R.id.alertpricechange100_et);
        change100Et.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Same as the price fields, but capped at two decimals regardless of df.
                limitChangeInput(s);

            }

        });



        aboveCb=((SwitchCompat) findViewById(R.id.alertpriceabove_cb));
        aboveCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                aboveChecked = b;
            }
        });

        belowCb=((SwitchCompat) findViewById(R.id.alertpricebelow_cb));
        belowCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                belowChecked = b;
            }
        });

        change100Cb=((SwitchCompat) findViewById(R.id.alertpricechange100_cb));
        change100Cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                change100Checked=b;
            }
        });


        // Each database access below opens and closes the connection around a single query or
        // write.
        dbManager = new DBManager_PA(this);

        // A non-null price means the caller already supplied the quote, so only the alert state
        // needs loading.
        if(price!=null)
        {
            dbManager.openDB();
            AlertPrice record =  dbManager.query4res(code);
            dbManager.closeDB();
            // query4res signals "nothing stored" with a record whose code is null, not with a null
            // record.
            if(record.getCode()==null) {//No subscribed record for this item
                restoreAlertState();
            }else{ //Has subscribed record for this item, so fetch firstly the latest record
                // The server copy is fetched and written locally before the views are filled from
                // the database.
                getSingleAlertInfo();
            }
        }else{// no quote passed in: load it first
            // The quote key has the form "exchange|code"; loadQuote escapes the bar when it builds
            // the URL.
            fetchPrice(exchange + "|" + code);
        }





    }

    public void getSingleAlertInfo() {
        // Asks the server for this exchange/code alert, writes the answer into the local database,
        // then schedules message 902 so restoreAlertState repaints from that record.
        String timestamp = TimeUtils2.getTime(getContext());

        String deviceToken = PushTokenHelper.getDeviceToken(getContext());

        String packageName = getPackageName();
        if (packageName==null || "".equals(packageName))
            packageName="com.elvinex.live.finance";
        // The signature is an MD5 hash over package, platform, token, exchange, code and
        // timestamp, concatenated in exactly that order as the server-side check expects.
        String secritor = TimeUtils2.md5(packageName+"android"+deviceToken+
                exchange+code+timestamp);

        RxUtils.subscribeOnIoObserveMain(ApiManager.getInstance()
                .getApiService(getContext())
                .getSingleWarn("YOUR_APP_KEY",packageName,"android",
                        deviceToken,exchange,code,timestamp,secritor), new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On a network error the screen is still filled from whatever the local database
                // already holds.
                handler.sendEmptyMessageDelayed(902,500);

            }

            @Override
            public void onNext(Object o) {
                handleWarn((RestModel.PriceSingleWarn) o);
            }

            public void handleWarn(RestModel.PriceSingleWarn priceSingleWarn) {
                // A reply code of "0" means a warn was returned. In it, "0" for any threshold
                // means off, so each state flag is value != "0"; e.g. up "12.50" with down "0"
                // turns the above alert on and the below alert off.
                if ("0".equals(priceSingleWarn.code)) {
                    AlertPrice2 sa=  priceSingleWarn.warn;
                    AlertPrice ap = new AlertPrice();
                    ap.setKey(exchange);
                    ap.setCode(code);
                    ap.setName(name);
                    ap.setDf(df);
                    ap.setAlertabove(sa.up);
                    ap.setAlertbelow(sa.down);
                    ap.setAlertchange100(sa.rate);
                    ap.setAlertabove_state(!sa.up.equals("0"));
                    ap.setAlertbelow_state(!sa.down.equals("0"));
                    ap.setAlertchange100_state(!sa.rate.equals("0"));

                    dbManager.openDB();
                    if(dbManager.query(code)){
                        dbManager.update(code,  ap);
                    }else{
                        dbManager.add( ap);
                    }
                    dbManager.closeDB();
                }else{
                    // Any other reply code: the local record for this item is deleted, and the
                    // cleared record is written only if a row with this code still exists
                    // afterwards.
                    AlertPrice ap = new AlertPrice();
                    ap.setKey(exchange);
                    ap.setCode(code);
                    ap.setName(name);
                    ap.setDf(df);
                    ap.setAlertabove("0");
                    ap.setAlertbelow("0");
                    ap.setAlertchange100("0");
                    ap.setAlertabove_state(false);
                    ap.setAlertbelow_state(false);
                    ap.setAlertchange100_state(false);
                    dbManager.openDB();
                    if(dbManager.query(code)){
                        dbManager.deleteItem(exchange,code);
                    }
                    if(dbManager.query(code)){
                        dbManager.update(code, ap);
                    }
                    dbManager.closeDB();

                }
                // Both branches schedule the repaint, so the views are filled whatever the reply.
                handler.sendEmptyMessageDelayed(902,500);

            }
        });
    }

    private void restoreAlertState() {
        // df defaults to 2 decimal places; Integer.parseInt below throws if df is a non-integer
        // string.
        if (TextUtils.isEmpty(df)) df = "2";
        priceTv.setText(price);
        changeTv.setText(change);
        change100Tv.setText(change100);
            decimal_places = Integer.parseInt(df);
            dbManager.openDB();
            alertPrice = dbManager.query4res(code);
            dbManager.closeDB();
            // With no stored record, all three "already set" flags are cleared, so saveAlert
            // treats every field as new.
            if (alertPrice.getCode() == null){
                aboveAlertSet=belowAlertSet=change100AlertSet=false;
            }else{
                if(alertPrice.isAlertabove_state()){//此价格已预警,重新设定
                    // setChecked fires the switch listener, which sets aboveChecked too; setText
                    // fires the watcher, which trims the text to decimal_places. Switches are only
                    // ever turned on here, never off.
                    aboveCb.setChecked(true);
                    aboveEt.setText(alertPrice.getAlertabove());
                    aboveAlertSet=true;
                }
                if(alertPrice.isAlertbelow_state()){//此价格已预警,重新设定
                    belowCb.setChecked(true);
                    belowEt.setText(alertPrice.getAlertbelow());
                    belowAlertSet=true;
                }
                if(alertPrice.isAlertchange100_state()){//此价格已预警,重新设定
                    change100Cb.setChecked(true);
                    change100Et.setText(alertPrice.getAlertchange100());
                    change100AlertSet=true;
                }
            }
    }
    /**
     * Stays 0 until restoreAlertState parses df, and limitPriceInput deletes any decimal point
     * while it is 0.
     */
    private int decimal_places;
    /**
     * Trims price input one character per call. A leading "00" loses its second zero, a leading
     * dot is removed, and extra fraction digits are cut from the end. For example, with 2
     * decimals, "12.345" has its dot at index 2, and 6-2-1 = 3 > 2, so index 5 is deleted, giving
     * "12.34".
     */
    private void limitPriceInput(Editable s) {

        String input = s.toString();
        int predial = input.indexOf(".");
        int first0=input.indexOf("0");
        // Only a second zero right after a leading zero is removed; "05" is left as is.
        if(first0==0&&input.indexOf("0",1)==1){
            s.delete(first0+1,first0+2);
            return ;
        }
        if(predial<0)return;
        if(predial==0)
        {s.delete(0,1);return;}
        if(decimal_places>0){
            if(s.length()-predial-1>decimal_places){
                s.delete(predial+decimal_places+1,predial+decimal_places+2);
            }
        }else{
            // With zero decimal places the dot itself is removed, so only whole numbers can be
            // typed.
            s.delete(predial,predial+1);
        }
    }

    /**
     * Same trimming as for prices, with a fixed limit of two fraction digits and no leading-zero
     * rule; e.g. "3.456" becomes "3.45".
     */
    private void limitChangeInput(Editable s) {

        String input = s.toString();
        int predial = input.indexOf(".");
        int first0=input.indexOf("0");
        if(predial<0)return;
        if(predial==0)
        {s.delete(0,1);return;}
        if(s.length()-predial-1>2){
            s.delete(predial+3,predial+4);
        }
    }

    public void onClick(View v) {
        // Back finishes the screen; the confirm button runs saveAlert.
        switch (v.getId()) {
            case R.id.backbtn:
                finish();
                break;
            case R.id.yes:
                saveAlert();
                break;
        }
    }

    /**
     * Checks each selected alert in turn and stops with a toast at the first failure. It then
     * requires a push token and enabled alert notifications. Only after that does it send the
     * request and write the local record.
     */
    private void saveAlert() {
        String priceAbove = aboveEt.getText().toString().trim();
        String priceBelow = belowEt.getText().toString().trim();
        String change100 = change100Et.getText().toString().trim();

        if (!aboveChecked && !belowChecked && !change100Checked) {
            MyApplication.setToast("没有选择预警内容");
            return;
        }

        if (aboveChecked) {
            if (TextUtils.isEmpty(priceAbove)) {
                MyApplication.setToast("涨到的价格 没有填写");
                return;
            }if ("0".equals(priceAbove) && (!(alertPrice != null && alertPrice.isAlertabove_state()))) {
                MyApplication.setToast("涨到的价格 必须大于0");
                return;
            }if ((!aboveAlertSet || aboveAlertSet&&Double.parseDouble(priceAbove)!=0)&&
                    price != null && Double.parseDouble(price) >= Double.parseDouble(priceAbove)) {
                MyApplication.setToast("涨到的价格 应该比现价高");
                return;
            }
        }

        if (belowChecked) {
            if (TextUtils.isEmpty(priceBelow)) {
                MyApplication.setToast("跌到的价格 没有填写");
                return;
            }if ("0".equals(priceBelow)&& (!(alertPrice != null && alertPrice.isAlertbelow_state()))) {
                MyApplication.setToast("跌到的价格 必须大于0");
                return;
            }if ((!belowAlertSet   || belowAlertSet   && Double.parseDouble(priceBelow) != 0) &&
                    price != null && Double.parseDouble(price) <= Double.parseDouble(priceBelow)) {
                MyApplication.setToast("跌到的价格 应该比现价低");
                return;
            }
        }

        if (change100Checked) {
            if (TextUtils.isEmpty(change100)) {
                MyApplication.setToast("涨跌幅 没有填写");
                return;
            }if ("0".equals(change100)&&(!(alertPrice != null && alertPrice.isAlertchange100_state()))) {
                MyApplication.setToast("涨跌幅 必须大于0");
                return;
            }if(Float.parseFloat(change100)>=100f){
                MyApplication.setToast("涨跌幅 不大于100");
                return;
            }
        }

        String deviceToken = PushTokenHelper.getDeviceToken(getContext());
        // Uses the notification switch for the message type at index 2 of MessageTypes.typeKeys.
        // Without a token, or with that switch off, the user is offered the settings screen and
        // nothing is sent or stored.
        boolean notify = AppSettings.isNotifySwitchFor(getContext(), MessageTypes.typeKeys[2]);
        if (TextUtils.isEmpty(deviceToken) || !notify) {
            tipForwardToAppSetting();
            return;
        } else {
            deviceToken = PushTokenHelper.getDeviceToken(getContext());

            // Unchecked alerts are sent as "0", the same off marker that getSingleAlertInfo reads
            // back.
            String up = aboveChecked ? priceAbove : "0";
            String down = belowChecked ? priceBelow : "0";
            String rate = change100Checked ? change100 : "0";
            String timestamp = TimeUtils2.getTime(getContext());

            String packageName = getPackageName();
            if (packageName==null || "".equals(packageName))
                packageName="com.elvinex.live.finance";

            // This signature also covers up, down and rate, placed between code and timestamp.
            String secritor = TimeUtils2.md5(packageName+"android"+deviceToken+
                    exchange+code+up+down+rate+timestamp);

            RxUtils.subscribeOnIoObserveMain(ApiManager.getInstance()
                    .getApiService(getContext())
                    .setPriceWarn("YOUR_APP_KEY",packageName,"android",
                            deviceToken,exchange,exchangeName,code,name
                    ,up,down,rate,timestamp,secritor,HQ_NET.warnSounds[AppSettings.getAlertNotifySounds(getContext())]), new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // A network failure only shows a toast; the local write below still happens,
                    // because it runs outside this callback.
                    showToast("价格预警设置失败");

                }

                @Override
                public void onNext(Object o) {
                    handleResponse((RestModel.CommonResponse) o);
                }

                public void handleResponse(RestModel.CommonResponse response){
                    if ("0".equals(response.getCode())) {
                        if(!"".equals(response.getMsg())) {
                            showToast(response.getMsg());
                        }else{
                            showToast("价格预警设置成功");
                        }
                        // Only a success code closes the screen, through handler message 0 after 1
                        // s; other codes just show the server message.
                        handler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        showToast(response.getMsg());
                    }
                }

            });


            // Runs as soon as the request is subscribed, before any reply arrives. It stores the
            // raw text of all three fields, even unchecked ones, and the state flags record which
            // alerts are on.
            AlertPrice ap = new AlertPrice();
            ap.setKey(exchange);
            ap.setCode(code);
            ap.setName(name);
            ap.setDf(df);
            ap.setAlertabove(priceAbove);
            ap.setAlertbelow(priceBelow);
            ap.setAlertchange100(change100);
            ap.setAlertabove_state(aboveChecked   );
            ap.setAlertbelow_state(belowChecked  );
            ap.setAlertchange100_state(change100Checked  );

            dbManager.openDB();
            if(dbManager.query(code)){
                dbManager.update(code,  ap);
            }else{
                dbManager.add( ap);
            }
            dbManager.closeDB();
        }
    }

    /**
     * Offers to open AppSettingA; the save is not retried when the user comes back, so the confirm
     * button must be pressed again.
     */
    private void tipForwardToAppSetting() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("是否前去设置")
                .setMessage("　　您已关闭“预警消息”，无法接收预警，请开启。")
                .setCancelable(true)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        NavigationHelper.openActivity(getContext(), AppSettingA.class);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            // The toolbar up arrow closes the screen, like the back button.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The argument is the "exchange|code" key; the task reads only the first array element.
     */
    private void fetchPrice(String code) {

        QuoteFetchTask stockQuoteFetchTask = new QuoteFetchTask();
        stockQuoteFetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new String[]{code, null, null});
    }


    /**
     * Runs loadQuote on the shared thread pool, then posts 902 on the main thread. The repaint
     * happens even when loading failed, using whatever values the fields still hold.
     */
    class QuoteFetchTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            return fetchQuote(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            onQuoteLoaded(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        // Loads the current quote; failures are only logged.
        protected Void fetchQuote(String... params) {
            // All exceptions are caught here, so a network or parse failure leaves price null and
            // saveAlert skips its price comparisons.
            try {
                loadQuote(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        protected void onQuoteLoaded(Void result) {
            super.onPostExecute(result);
            handler.sendEmptyMessage(902);
        }


    }


    /**
     * Runs off the main thread. It signs the request with HQ_NET.getKey over code plus timestamp,
     * escapes "|" as %7C, performs an HTTP GET and keeps only the first parsed quote.
     */
    private void loadQuote(String code) {
        String domain = HQ_NET.getDomain(marketType);
        String time = TimeUtils2.getTime(getContext());
        String key = HQ_NET.getKey(code + time);
        String url = HQ_NET.getUrlMarketCustom(domain, code, time, key).replace("|", "%7C");
        String jsonString = HttpGetter.get(url);
        List pries = PriceParser.parseQuoteList(getContext(), jsonString, "flag_yb".equals(marketType));
        PriceData pd = (PriceData) pries.get(0);

        if (pd != null) {
            price = pd.getPrice_last();
            change = pd.getPrice_updown();
            // The rate gets a percent sign, e.g. "1.23" becomes "1.23%", to match the display
            // format of the intent value.
            change100 = pd.getPrice_updownrate() + "%";
            df = pd.getPrice_Decimal();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database connection once more as the screen is destroyed, even though each
        // access above already closes it.
        dbManager.closeDB();
    }
}
