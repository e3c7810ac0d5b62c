// Stand-in for the iFlytek speech SDK (not served by any registry): the cloud synthesizer is
// replaced by the system android.speech.tts.TextToSpeech. speed, pitch (50 = normal), volume
// (0-100) and stream_type are applied; the cloud voice names have no system match, so the
// system's default voice speaks. Pausing stops the speech and resuming speaks again from the
// last word reached. tts_play_state reads 0 idle, 1 speaking, 2 paused. Listener calls come on
// the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Only onSpeakBegin, onSpeakProgress, onSpeakPaused, onSpeakResumed and onCompleted are ever
 * called; onBufferProgress and onEvent never are, though the SDK reports synthesis buffering
 * through onBufferProgress.
 */
public class SpeechSynthesizer {

    private static final int IDLE = 0, SPEAKING = 1, PAUSED = 2;

    private static SpeechSynthesizer synthesizer;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private final TextToSpeech tts;
    private boolean ready;
    private int state = IDLE;
    private String text;
    private SynthesizerListener listener;
    /** Where in text the current utterance starts, and where its last word started. */
    private int base, position;
    private int utterance;

    public static synchronized SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        if (synthesizer == null) {
            synthesizer = new SpeechSynthesizer(context.getApplicationContext(), listener);
        }
        return synthesizer;
    }

    /** Null before createSynthesizer and after destroy. */
    public static SpeechSynthesizer getSynthesizer() {
        return synthesizer;
    }

    private SpeechSynthesizer(Context context, final InitListener initListener) {
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(final int status) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onEngineReady(status, initListener);
                    }
                });
            }
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String id) {
                post(id, new Runnable() {
                    @Override
                    public void run() {
                        if (base == 0) {
                            listener.onSpeakBegin();
                        }
                    }
                });
            }

            @Override
            public void onRangeStart(String id, final int start, final int end, int frame) {
                post(id, new Runnable() {
                    @Override
                    public void run() {
                        position = base + start;
                        listener.onSpeakProgress(position * 100 / text.length(), position, base + end);
                    }
                });
            }

            @Override
            public void onDone(String id) {
                post(id, new Runnable() {
                    @Override
                    public void run() {
                        state = IDLE;
                        listener.onCompleted(null);
                    }
                });
            }

            @Override
            public void onError(String id) {
                onError(id, TextToSpeech.ERROR);
            }

            @Override
            public void onError(String id, final int errorCode) {
                post(id, new Runnable() {
                    @Override
                    public void run() {
                        state = IDLE;
                        listener.onCompleted(new SpeechError(errorCode, "TextToSpeech error"));
                    }
                });
            }
        });
    }

    private void onEngineReady(int status, InitListener initListener) {
        ready = status == TextToSpeech.SUCCESS;
        if (initListener != null) {
            // A failed start passes the TextToSpeech status rather than one of the SDK's error
            // codes.
            initListener.onInit(ready ? 0 : status);
        }
        if (state == SPEAKING) {
            if (ready) {
                speakFrom(0);
            } else {
                state = IDLE;
                listener.onCompleted(new SpeechError(status, "TextToSpeech engine unavailable"));
            }
        }
    }

    /** Runs the task on the main thread if it is about the utterance now being spoken. */
    private void post(final String id, final Runnable task) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (String.valueOf(utterance).equals(id) && state == SPEAKING) {
                    task.run();
                }
            }
        });
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public String getParameter(String key) {
        return "tts_play_state".equals(key) ? String.valueOf(state) : params.get(key);
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        this.text = text;
        this.listener = listener;
        state = SPEAKING;
        if (ready) {
            speakFrom(0);
        }
        // Always 0, even when the text is later refused; failures arrive only through onCompleted,
        // whereas the SDK can return a nonzero error code here.
        return 0;
    }

    private void speakFrom(int from) {
        base = from;
        position = from;
        tts.setSpeechRate(number("speed", 50) / 50f);
        tts.setPitch(number("pitch", 50) / 50f);
        Bundle bundle = new Bundle();
        bundle.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, number("volume", 100) / 100f);
        bundle.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, number("stream_type", TextToSpeech.Engine.DEFAULT_STREAM));
        String id = String.valueOf(++utterance);
        if (tts.speak(text.substring(from), TextToSpeech.QUEUE_FLUSH, bundle, id) == TextToSpeech.ERROR) {
            state = IDLE;
            listener.onCompleted(new SpeechError(TextToSpeech.ERROR, "TextToSpeech refused the text"));
        }
    }

    private int number(String key, int fallback) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public boolean isSpeaking() {
        return state == SPEAKING;
    }

    public void pauseSpeaking() {
        if (state != SPEAKING) {
            return;
        }
        state = PAUSED;
        utterance++;
        tts.stop();
        final SynthesizerListener paused = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                paused.onSpeakPaused();
            }
        });
    }

    public void resumeSpeaking() {
        if (state != PAUSED) {
            return;
        }
        state = SPEAKING;
        if (ready) {
            speakFrom(position);
        }
        listener.onSpeakResumed();
    }

    public boolean destroy() {
        utterance++;
        state = IDLE;
        tts.stop();
        tts.shutdown();
        synchronized (SpeechSynthesizer.class) {
            synthesizer = null;
        }
        return true;
    }
}
