/*
 * Keeps two flags in a private preferences file that decide whether the hint shows: a close flag
 * for the current session and a lasting never flag. needShowHint is true only while both flags are
 * false. setCloseHint and markNeverAsk set the flags, and clearCloseHint resets only the close
 * flag, so nothing here undoes markNeverAsk.
 */
package com.elvinex.live.finance.ui.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the "open the setting" hint is shown: closing it hides it until the next
 * start (clearCloseHint runs at each start), "never" hides it for good.
 */
public class HintManager {

    private static final String PREFS = "hint_config";
    private static final String KEY_CLOSED = "hint_closed";
    private static final String KEY_NEVER = "hint_never";

    private static final HintManager instance = new HintManager();

    public static HintManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean needShowHint(Context context) {
        SharedPreferences sp = prefs(context);
        // Both flags default to false, so a fresh install shows the hint.
        return !sp.getBoolean(KEY_NEVER, false) && !sp.getBoolean(KEY_CLOSED, false);
    }

    public void setCloseHint(Context context) {
        prefs(context).edit().putBoolean(KEY_CLOSED, true).apply();
    }

    public void clearCloseHint(Context context) {
        prefs(context).edit().putBoolean(KEY_CLOSED, false).apply();
    }

    public void markNeverAsk(Context context) {
        prefs(context).edit().putBoolean(KEY_NEVER, true).apply();
    }
}
