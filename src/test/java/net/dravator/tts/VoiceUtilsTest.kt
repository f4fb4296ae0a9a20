/*
 * Checks that a stored speed grade of 3 makes VoiceUtils give its synthesizer speed 90 on the
 * cloud engine. It also checks that the speak listener sets VoiceUtils.playState to 2 after a
 * pause, 1 after a resume, and 3 after startSpeaking with that listener.
 */
package net.dravator.tts

import com.dravator.basic.common.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VoiceUtilsTest {
    @Test
    fun storedSpeedGradeIsAppliedAndListenerKeepsPlayState() {
        SPUtils.putInt(RuntimeEnvironment.getApplication(), "BROADCAST_VOICE_SPEED_GRADE", 3)
        VoiceUtils.getInstance()
        val synthesizer = VoiceUtils.getSynthesizer()
        assertEquals("90", synthesizer.getParameter("speed"))
        assertEquals("cloud", synthesizer.getParameter("engine_type"))

        val listener = VoiceUtils.MySynthesizerListener()
        listener.onSpeakBegin()
        listener.onSpeakPaused()
        assertEquals(2, VoiceUtils.playState)
        listener.onSpeakResumed()
        assertEquals(1, VoiceUtils.playState)
        synthesizer.startSpeaking("早上好", listener)
        assertEquals(3, VoiceUtils.playState)
    }
}
