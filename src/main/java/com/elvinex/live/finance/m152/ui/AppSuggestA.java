/*
 * Feedback form that sends the user's text and optional contact details, together with a device
 * description, to the server, and shows the server's reply as a toast. The two input fields are
 * bound by the generated view binding, and the submit and QQ views are dispatched through onClick.
 * A submitting flag blocks a second request while one is in flight. It is cleared on every reply,
 * network error or local exception. A successful reply clears the text and, when the screen was
 * opened with source give_start, records that in Config100SP.
 */
package com.elvinex.live.finance.m152.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.RestModel;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.util.DeviceInfoUtil;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.util.ViewInjector;
import com.elvinex.live.finance.m000.version.ManifestReader;
import com.elvinex.live.finance.m100.data.Config100SP;
import com.elvinex.live.finance.m152.util.ContactDialogs;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import rx.Subscriber;

/**
 * 意见反馈
 */
public class AppSuggestA extends BaseACA {

    @BindView(R.id.suggest_feedback)
    EditText suggest_feedback;
    @BindView(R.id.suggest_contact)
    EditText suggest_contact;

    private Context context;
    /**
     * Replaced in onCreate by the come4 intent extra, which may be null. It is only used in
     * "give_start".equals, so a null value is harmless.
     */
    private String sourceFrom = "";
    private String feedbackContent;
    private String contactInfo;

    private String deviceInfoJson;
    private String deviceId;
    private String deviceSign;
    /**
     * True from the moment a request starts being built until its reply, its error or a thrown
     * exception has been handled.
     */
    private boolean submitting = false;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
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
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m152app_suggest_a);
        ViewInjector.bind(this);
        context = this;
        sourceFrom = getIntent().getStringExtra("come4");
        // Caps the feedback text at 500 characters as the user types; the contact field has no
        // such limit.
        InputFilter[] filters = {new InputFilter.LengthFilter(500)};
        suggest_feedback.setFilters(filters);
    }

    /**
     * Dispatches by view id: the submit button sends the feedback, and the QQ entry opens a
     * consult dialog with a string taken from resources.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.but_suggest_feedback) {
            submitSuggest();
        } else if (id == R.id.about_qq) {
            ContactDialogs.showQqConsultDialog(context, getResources().getString(R.string.qq_to_ht));
        }
    }

    /**
     * 意见提交
     */
    public void submitSuggest() {
        // The device id and its md5 signature are recomputed on every call and sent with the
        // request.
        deviceId = TimeUtils2.getUuid(context);
        deviceSign = TimeUtils2.md5(deviceId);
        feedbackContent = suggest_feedback.getText().toString();
        contactInfo = suggest_contact.getText().toString();
        // Only an exactly empty text is refused, so text made only of spaces passes. The empty
        // check comes before the in-flight check, so it warns even while a request is pending.
        if (feedbackContent.equals("")) {
            MyApplication.setToast("请输入内容...");
            return;
        }
        if (submitting) {
            return;
        }
        try {
            submitting = true;
            // Expects at least six entries from getDeviceInfo, mapped in order to the six keys
            // below. A shorter array throws, and the catch block then clears the flag.
            String[] device = DeviceInfoUtil.getDeviceInfo();
            JSONObject obj = new JSONObject();
            obj.put("BRAND", device[0]);
            obj.put("DEVICE", device[1]);
            obj.put("MANUFACTURER", device[2]);
            obj.put("MODEL", device[3]);
            obj.put("PRODUCT", device[4]);
            obj.put("SDK", device[5]);
            obj.put("APPVERSION", "V" + new ManifestReader(getContext()).getVersionName());
            deviceInfoJson = obj.toString();
            RxUtils.subscribeOnIoObserveMain(
                    ApiManager.getInstance().getApiService(getContext())
                            .postSuggest("YOUR_API_TOKEN", "android",
                                    deviceInfoJson, feedbackContent, contactInfo, deviceId, deviceSign),
                    new Subscriber() {
                        @Override
                        public void onNext(Object responseData) {
                            handleResponse((RestModel.CommonResponse) responseData);
                        }

                        @Override
                        public void onError(Throwable e) {
                            MyApplication.setToast("网络异常,请稍后重试！");
                            submitting = false;
                        }

                        @Override
                        public void onCompleted() {
                        }

                        public void handleResponse(RestModel.CommonResponse commonResponse) {
                            // Code "0" means success: the feedback box is emptied and, for the
                            // give_start source, the give-star flag is set. Any message from the
                            // server is shown whatever the code, and the flag is cleared so the
                            // user can submit again.
                            if ("0".equals(commonResponse.getCode())) {
                                suggest_feedback.setText("");
                                if ("give_start".equals(sourceFrom)) {
                                    Config100SP.setGiveStar(context, true);
                                }
                            }
                            if (commonResponse.getMsg() != null) {
                                MyApplication.setToast(commonResponse.getMsg());
                            }
                            submitting = false;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            submitting = false;
        }
    }

}
