package testsupport

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until done() holds (background work such as network calls posts back to it). */
fun waitFor(timeoutMs: Long = 10000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Marks the app as started through its launch activity, so ActivityLifecycleManager lets screens open directly,
 * with no site config yet (as a new process has).
 */
fun appStarted() {
    com.dravator.basic.dao.utils.ConfigUtils.configList = mutableListOf()
    com.dravator.basic.common.utils.AppStatusManager.getInstance().appStatus =
        com.dravator.basic.common.utils.AppStatusManager.STATUS_NORMAL
}
