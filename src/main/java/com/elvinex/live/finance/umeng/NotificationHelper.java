/*
 * Thin wrapper that delegates builder creation and channel setup to one NotificationChannelHelper
 * it creates and keeps.
 */
package com.elvinex.live.finance.umeng;

import android.content.Context;
import android.support.v4.app.NotificationCompat;

public class NotificationHelper {

    private NotificationChannelHelper channelHelper;

    public NotificationHelper(Context context) {
        channelHelper = new NotificationChannelHelper(context);
        // The helper's constructor already created the channel; this second call just reapplies
        // settings to the existing channel.
        createDefaultChannel(context);
    }

    public NotificationCompat.Builder createBuilder(Context context, String channelID) {
        return channelHelper.createNotificationBuilder(context, channelID);
    }

    public void createDefaultChannel(Context context) {
        channelHelper.createDefaultChannel(context);
    }

    public void ensureChannel(Context context) {
        channelHelper.ensureChannel(context);
    }

    /**
     * resetChannel and restoreChannel both just rerun ensureChannel.
     */
    public void resetChannel(Context context) {
        ensureChannel(context);
    }

    public void restoreChannel(Context context) {
        ensureChannel(context);
    }
}
