/*
 * Keeps one shared iFlytek SpeechSynthesizer set up for cloud synthesis and tracks playback state
 * in a static field. The first constructor call, normally reached through getInstance, creates and
 * configures the synthesizer. getSynthesizer then re-applies the speaking speed from stored
 * preferences each time it hands the synthesizer out. MySynthesizerListener updates playState as
 * playback begins, pauses, resumes and completes, and logs progress and events.
 */
package net.dravator.tts;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.dravator.basic.common.utils.Logger;
import com.dravator.basic.common.utils.SPUtils;
import com.dravator.basic.common.utils.Utils;

public class VoiceUtils {

    public static VoiceUtils instance = null;
    public static SpeechSynthesizer synthesizer = null;
    /**
     * Written only by MySynthesizerListener: 0 before any playback, 1 while speaking or after
     * resume, 2 when paused, 3 when completed, with or without error.
     */
    public static int playState = 0;

    public VoiceUtils() {
        Context context = Utils.getContext();

        // The synthesizer is static, so later constructions reuse it and skip configuration.
        if (synthesizer == null) {
            synthesizer = SpeechSynthesizer.createSynthesizer(context, initListener);
            // Creation is retried once. If both attempts return null, nothing is configured and
            // the next construction tries again.
            if (synthesizer == null) {
                synthesizer = SpeechSynthesizer.createSynthesizer(context, initListener);
            }
            if (synthesizer != null) {

                // 设置参数
                synthesizer.setParameter("params", null);
                // The speed of 50 set below is replaced whenever getSynthesizer runs. The
                // stream_type of 3 matches Android's AudioManager.STREAM_MUSIC.
                synthesizer.setParameter("engine_type", "cloud");
                synthesizer.setParameter("tts_data_notify", "1");

                //设置合成语速
                synthesizer.setParameter("speed", "50");

                //设置合成音调
                synthesizer.setParameter("pitch", "50");

                //设置合成音量
                synthesizer.setParameter("volume", "50");

                //设置播放器音频流类型
                synthesizer.setParameter("stream_type", "3");

                // 设置播放合成音频打断音乐播放
                synthesizer.setParameter("request_audio_focus", "true");

                // 设置音频保存格式与路径
                synthesizer.setParameter("audio_format", "pcm");
                // Synthesized audio is saved as raw PCM under a msc folder at the external storage
                // root.
                synthesizer.setParameter("tts_audio_path", Environment.getExternalStorageDirectory() + "/msc/tts.pcm");

            }
        }
    }

    public static VoiceUtils getInstance() {
        if (instance == null) {
            synchronized (VoiceUtils.class) {
                // The second check inside the lock keeps two threads that both saw null from each
                // building an instance.
                if (instance == null) {
                    instance = new VoiceUtils();
                }
            }

        }
        return instance;
    }

    public static SpeechSynthesizer getSynthesizer() {
        Context context = Utils.getContext();
        // getSynthesizer does not construct anything, so getInstance must have run first or the
        // setParameter call throws NullPointerException. The stored grade, 1 by default, indexes
        // broadcast_voice_list; grade 1 picks the second string, and a grade outside the array
        // throws.
        int speedGrade = SPUtils.getInt(1, "BROADCAST_VOICE_SPEED_GRADE", context);
        String[] speedList = context.getResources().getStringArray(com.dravator.basic.common.R.array.broadcast_voice_list);
        synthesizer.setParameter("speed", speedList[speedGrade]);
        return synthesizer;
    }

    /**
     * The initialization result code is ignored, so a failed init is not reported here.
     */
    public static final InitListener initListener = code -> {
    };

    public static class MySynthesizerListener implements SynthesizerListener {

        @Override
        public final void onSpeakBegin() {
            playState = 1;
            Logger.log("开始播放");
        }

        @Override
        public final void onSpeakPaused() {
            playState = 2;
            Logger.log("暂停播放");
        }

        @Override
        public final void onSpeakResumed() {
            playState = 1;
            Logger.log("继续播放");
        }

        @Override
        public final void onBufferProgress(int percent, int beginPos, int endPos, String info) {
            Logger.log("onBufferProgress:", percent, beginPos, endPos);
        }

        @Override
        public final void onSpeakProgress(int percent, int beginPos, int endPos) {
            Logger.log("onSpeakProgress:", percent, beginPos, endPos);
        }

        @Override
        public final void onCompleted(SpeechError error) {
            // Completion sets state 3 whether or not an error is reported; only the log message
            // differs.
            playState = 3;
            if (error == null) {
                Logger.log("播放完成");
            } else {
                Logger.log(error.getPlainDescription(true));
            }
        }

        @Override
        public final void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // 20001: session id event
            if (20001 == eventType) {
                Logger.e("session id =" + obj.getString("session_id"));
            }

            // 21001: synthesized audio buffer event
            if (21001 == eventType) {
                // Concatenating a byte array logs its type and hash, not the buffer's bytes.
                Logger.e("MscSpeechLog", "buf is =" + obj.getByteArray("buffer"));
            }
        }

    }
}
