package testsupport

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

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

/** Pulls a refresh layout as a finger would (gesture: its autoRefresh or autoLoadMore), letting its animations run. */
fun pull(gesture: () -> Any?) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    gesture()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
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
