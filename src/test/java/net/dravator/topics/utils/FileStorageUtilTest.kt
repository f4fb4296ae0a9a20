/*
 * Checks copyUriToCache. A file URI is copied to cache/<key><source extension> under the app's
 * external documents folder. A second call with the same key returns that path and leaves the copy
 * as it was. A missing source gives an empty string.
 */
package net.dravator.topics.utils

import android.net.Uri
import android.os.Environment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileStorageUtilTest {
    @Test
    fun copyUriToCacheCopiesReusesAndGivesEmptyOnFailure() {
        val app = RuntimeEnvironment.getApplication()
        val source = File(app.cacheDir, "photo.jpg").apply { writeText("first") }
        val path = FileStorageUtil.copyUriToCache("u1", Uri.fromFile(source), app)
        assertEquals(File(app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "cache/u1.jpg").path, path)
        assertEquals("first", File(path).readText())

        // The source now differs from the copy, so a matching result shows the cached file was
        // reused.
        source.writeText("second")
        assertEquals(path, FileStorageUtil.copyUriToCache("u1", Uri.fromFile(source), app))
        assertEquals("first", File(path).readText())

        val late = File(app.cacheDir, "none.png")
        assertEquals("", FileStorageUtil.copyUriToCache("u2", Uri.fromFile(late), app))
        // a failed copy leaves nothing behind, so the next call copies
        late.writeText("late")
        assertEquals("late", File(FileStorageUtil.copyUriToCache("u2", Uri.fromFile(late), app)).readText())
    }
}
