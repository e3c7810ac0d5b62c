/*
 * Robolectric creates the application before the test runs, and the test checks that its start
 * registered a NetworkInfoBR for connectivity changes.
 */
package com.elvinex.live.finance;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.elvinex.live.finance.m121.broadcasts.NetworkInfoBR;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    /** Android 7+ hands CONNECTIVITY_CHANGE only to receivers registered at run time. */
    @Test
    public void theStartRegistersTheNetworkReceiverForConnectivityChanges() {
        boolean registered = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // The |= gathers over every registered receiver, so one match among them is enough. A
            // NetworkInfoBR whose filter lacks the connectivity action does not count.
            registered |= wrapper.getBroadcastReceiver() instanceof NetworkInfoBR
                    && wrapper.getIntentFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION);
        }
        assertTrue(registered);
    }
}
