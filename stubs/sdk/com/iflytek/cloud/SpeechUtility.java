// Stand-in for the iFlytek speech SDK (not served by any registry): the cloud engine's
// registration with the app id; SpeechSynthesizer speaks through the system TextToSpeech, which
// needs none, so this only keeps the instance.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }
}
