// Stand-in for the Umeng push SDK (not served by any registry): a push message. It is read from
// a flat JSON object whose keys are the field names below, "extra" being an object of strings;
// getRaw() gives that object back, as the notification hands it to the proxy receiver.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {

    public String message_id;
    public String task_id;
    /** "notification" or "custom". */
    public String display_type;
    public String title;
    public String text;
    public String ticker;
    /** go_app, go_url, go_activity or go_custom. */
    public String after_open;
    public String url;
    public String activity;
    public String custom;
    public String sound;
    public int builder_id;
    public Map<String, String> extra;
    public boolean clickOrDismiss;

    private final JSONObject raw;

    public UMessage(JSONObject json) throws JSONException {
        raw = json;
        message_id = json.optString("message_id");
        task_id = json.optString("task_id");
        display_type = json.optString("display_type", "notification");
        title = json.optString("title");
        text = json.optString("text");
        ticker = json.optString("ticker");
        after_open = json.optString("after_open");
        url = json.optString("url");
        activity = json.optString("activity");
        custom = json.optString("custom");
        sound = json.optString("sound");
        builder_id = json.optInt("builder_id");
        JSONObject extras = json.optJSONObject("extra");
        if (extras != null) {
            extra = new HashMap<>();
            for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, extras.getString(key));
            }
        }
    }

    public JSONObject getRaw() {
        return raw;
    }
}
