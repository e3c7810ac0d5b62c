/*
 * A process-wide singleton made on first use that wraps a HashMap. Only getInstance is
 * synchronized; clear and the map are not.
 */
package com.elvinex.live.finance.m229.player;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The video area's in-memory state for one run of the app; MainA clears it when the app exits.
 */
public class VncRepository {

    private static VncRepository instance;

    /**
     * Lives as long as the process, because the static instance is never reset; clear empties the
     * map but keeps the instance.
     */
    private final Map<String, Object> values = new HashMap<>();

    private VncRepository() {
    }

    public static synchronized VncRepository getInstance(Context context) {
        if (instance == null) {
            instance = new VncRepository();
        }
        return instance;
    }

    public void clear() {
        values.clear();
    }
}
