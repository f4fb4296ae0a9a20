/*
 * Stand-in for the iFlytek speech synthesizer (com.iflytek.cloud), an engine that cannot be had: it keeps the
 * parameters it is given and, asked to speak, reports begin, progress and completion to the listener without
 * producing audio.
 */
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private final Map<String, String> parameters = new HashMap<>();

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) listener.onInit(0);
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        if (value == null) parameters.clear(); else parameters.put(key, value);
        return true;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        listener.onSpeakBegin();
        listener.onSpeakProgress(100, 0, text.length());
        listener.onCompleted(null);
        return 0;
    }
}
