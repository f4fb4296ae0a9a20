/*
 * Holds the voice board that SpeechToTextImpl shows last, so that pause and release reach it.
 */
package net.dravator.stt

import net.dravator.stt.ui.SecondVoiceBoard

class RecognizeUtil private constructor() {
    var voiceDialog: SecondVoiceBoard? = null

    companion object {
        private val instance = RecognizeUtil()

        @JvmStatic
        fun getInstance(): RecognizeUtil = instance
    }
}
