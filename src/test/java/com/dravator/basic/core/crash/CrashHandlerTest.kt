/*
 * Tests the crash handler's two paths. In the first test the app is started and marked debuggable,
 * so the installed default handler writes latest_crash.txt, starts CrashReportActivity with the
 * report and the file path, and then tries to exit the process. A temporary SecurityManager turns
 * that exit into a returned status. In the second test the handler is installed over a recording
 * handler, and the crash is passed on to it with no screen started. runBlockingExit restores the
 * old SecurityManager in every case because it is process-wide.
 */
package com.dravator.basic.core.crash

import android.content.ClipboardManager
import android.content.pm.ApplicationInfo
import android.view.ViewGroup
import android.widget.Button
import com.dravator.basic.core.Core2Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.security.Permission

@RunWith(RobolectricTestRunner::class)
class CrashHandlerTest {
    private val app = RuntimeEnvironment.getApplication() as Core2Application

    @Test
    fun debugCrashWritesReportAndOpensReportPage() {
        testsupport.appStarted()
        // The debuggable flag is set before the crash so that the handler takes the report-page
        // path checked below.
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        val handler = Thread.getDefaultUncaughtExceptionHandler()!!
        assertSame(CrashHandler, handler)
        val exit = runBlockingExit { handler.uncaughtException(Thread.currentThread(), IllegalStateException("boom-42")) }
        // The handler asks to exit with status 10, and runBlockingExit returns it instead of
        // letting the test JVM end.
        assertEquals(10, exit)

        // The test looks in external files/crash, or in filesDir/crash when getExternalFilesDir
        // returns null.
        val latest = File(app.getExternalFilesDir("crash") ?: File(app.filesDir, "crash"), "latest_crash.txt")
        assertTrue(latest.readText().contains("boom-42"))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(CrashReportActivity::class.java.name, started.component!!.className)
        assertTrue(started.getStringExtra(CrashReportActivity.EXTRA_CRASH_INFO)!!.contains("boom-42"))
        // The path extra may hold several lines, and only its first line must be the latest
        // report's path.
        assertEquals(latest.absolutePath, started.getStringExtra(CrashReportActivity.EXTRA_LOG_FILE_PATH)!!.lines().first())
        // in a process of its own, which the kill after the crash does not take down
        assertEquals(app.packageName + ":crash", app.packageManager.getActivityInfo(started.component!!, 0).processName)

        // the report page's copy button puts the whole report on the clipboard
        val report = Robolectric.buildActivity(CrashReportActivity::class.java, started).setup().get()
        // The copy button is found by position (first child of the content root's third child), so
        // a change to the report layout breaks this lookup.
        val content = report.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        ((content.getChildAt(2) as ViewGroup).getChildAt(0) as Button).performClick()
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        assertEquals(started.getStringExtra(CrashReportActivity.EXTRA_CRASH_INFO), clipboard.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun dialogOffHandsCrashToPreviousHandler() {
        val seen = mutableListOf<Throwable>()
        // The process-wide default handler is saved here and restored in finally, so the recording
        // handler does not leak into other tests.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        try {
            Thread.setDefaultUncaughtExceptionHandler { _, e -> seen.add(e) }
            // install runs after the recorder is set, so the recorder is the handler that the
            // crash is passed on to.
            CrashHandler.install(app)
            val error = RuntimeException("release crash")
            CrashHandler.uncaughtException(Thread.currentThread(), error)
            assertEquals(listOf(error), seen)
            assertEquals(null, shadowOf(app).nextStartedActivity)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
    }

    /** Runs block, turning the handler's exitProcess into the returned status. */
    @Suppress("DEPRECATION", "removal")
    private fun runBlockingExit(block: () -> Unit): Int? {
        // Exit is a SecurityException, so throwing it from checkExit unwinds out of the handler's
        // exit call and into the catch below with the status.
        class Exit(val status: Int) : SecurityException()
        val old = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            /**
             * Every other permission check is allowed, so only the exit is intercepted.
             */
            override fun checkPermission(perm: Permission?) {}
            override fun checkExit(status: Int) = throw Exit(status)
        })
        return try {
            // A null result means the block returned without trying to exit.
            block(); null
        } catch (e: Exit) {
            e.status
        } finally {
            System.setSecurityManager(old)
        }
    }
}
