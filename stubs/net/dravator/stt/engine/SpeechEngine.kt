/*
 * Stand-in for the speech recognition engines (and their modules) behind TtsService and NuiAliService, which
 * cannot be had: a recogniser that, stopped after a start, "hears" the text of the system property stt.heard
 * (empty when unset) and hands it to its listener on the main thread; a released one reports nothing.
 */
package net.dravator.stt.engine

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alibaba.android.arouter.facade.annotation.Route
import com.dravator.basic.common.service.NuiAliService
import com.dravator.basic.common.service.TtsService
import com.dravator.basic.common.service.WordRecognizer
import com.dravator.basic.common.service.WordRecognizerProvider

@Route(path = "/stt/SpeechEngine")
class SpeechEngine : TtsService, NuiAliService {
    override val wordRecognizerProvider = WordRecognizerProvider { Recognizer(it) }

    override fun getWordRecognizerProvider(context: Context) = wordRecognizerProvider

    override fun init(context: Context?) {
    }

    private class Recognizer(private val listener: (String) -> Unit) : WordRecognizer {
        private var recording = false
        private var released = false

        override fun start() {
            recording = !released
        }

        override fun stop() {
            if (!recording) return
            recording = false
            val heard = System.getProperty("stt.heard", "")
            Handler(Looper.getMainLooper()).post { if (!released) listener(heard) }
        }

        override fun release() {
            released = true
            recording = false
        }
    }
}
