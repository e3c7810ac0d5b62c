// Stand-in for the Umeng push SDK (not served by any registry): the device's push tags, kept in
// MessageSharedPrefs. Each answer lists the tags now kept and comes on the main thread.
package com.umeng.message.tag;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.umeng.message.MessageSharedPrefs;
import com.umeng.message.common.inter.ITagManager;

import java.util.Set;

public class TagManager {

    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    private final Context context;
    private final Handler handler;

    public TagManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void addTags(TCallBack callback, String... tags) {
        update(callback, true, tags);
    }

    public void deleteTags(TCallBack callback, String... tags) {
        update(callback, false, tags);
    }

    private void update(final TCallBack callback, boolean add, String... tags) {
        MessageSharedPrefs prefs = MessageSharedPrefs.getInstance(context);
        Set<String> kept = prefs.getTags();
        for (String tag : tags) {
            if (TextUtils.isEmpty(tag)) {
                continue;
            }
            if (add) {
                kept.add(tag);
            } else {
                kept.remove(tag);
            }
        }
        prefs.setTags(kept);
        final ITagManager.Result result = new ITagManager.Result(kept);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Always reports success and never contacts a server; the SDK's call goes to the
                // Umeng server and can report failure.
                callback.onMessage(true, result);
            }
        });
    }
}
