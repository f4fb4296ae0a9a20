/*
 * Drives the classify search screen for the "news" tool type through Robolectric. setUp starts the
 * app, enters touch mode, and serves a two-item channel list that both suggestions and results are
 * drawn from. History is stored in SharedPreferences under HISTOTY_news and is reread after each
 * action. The helpers open the screen with an optional preset search_key, commit text through the
 * search IME action, and read titles from the body fragment once its adapter fills. The body area
 * holds no fragment until text is typed or committed.
 */
package com.dravator.basic.main.activity

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.dravator.basic.common.utils.SPUtils
import com.dravator.basic.main.R
import com.dravator.basic.main.search.fragment.AuxiliarySearchFragment
import com.dravator.basic.main.search.fragment.ClassifySearchPageFragment
import net.dravator.stt.RecognizeUtil
import net.dravator.stt.ui.SecondVoiceBoard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.StubServer
import testsupport.appStarted
import testsupport.waitFor
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ClassifySearchActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is a getter, so each read reloads the stored list rather than keeping a snapshot.
     */
    private val history get() = SPUtils.getList(app, String::class.java, "HISTOTY_news")

    @Before
    fun setUp() {
        appStarted()
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        StubServer.start()
        StubServer.reset()
        StubServer.put("https://app.media.example/api/channel/list.json",
            """{"list":[{"id":"1","title":"天气预报","url":"https://media.example/1.html"},{"id":"2","title":"交通新闻"}]}""")
    }

    /**
     * setup() runs the activity through create, start and resume. search_key is put even when
     * null, which the screen treats as no preset key.
     */
    private fun open(searchKey: String? = null): ActivityController<ClassifySearchActivity> =
        Robolectric.buildActivity(ClassifySearchActivity::class.java,
            Intent(app, ClassifySearchActivity::class.java).putExtra("toolType", "news").putExtra("search_key", searchKey)).setup()

    /**
     * Returns null until typing or a commit adds a fragment to fl_body_search.
     */
    private fun body(activity: ClassifySearchActivity) = activity.supportFragmentManager.findFragmentById(R.id.fl_body_search)

    private fun titles(activity: ClassifySearchActivity): List<String?> {
        // This helper is called both before and after a commit, so the page fragment shown after a
        // commit must also be an AuxiliarySearchFragment for this cast to pass.
        val fragment = body(activity) as AuxiliarySearchFragment
        waitFor { fragment.adapter.data.isNotEmpty() }
        return fragment.adapter.data.map { it.title }
    }

    private fun commit(activity: ClassifySearchActivity, text: String) {
        activity.etSearchkey.setText(text)
        // Fires the field's editor action listener the way the keyboard's search key would.
        activity.etSearchkey.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun elderSearchBarOpensSearchForNews() {
        val home = Robolectric.buildActivity(ElderEditionMainActivity::class.java).setup().get()
        home.findViewById<View>(R.id.iv_search_bar).performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(ClassifySearchActivity::class.java.name, next.component!!.className)
        assertEquals("news", next.getStringExtra("toolType"))
    }

    @Test
    fun committedKeywordLeadsHistoryAndShowsResults() {
        // There are ten stored entries. Committing "k5", which is already stored, moves it to the
        // front without a duplicate. Committing a new word then puts it first and drops the
        // oldest, "k9", so the list stays at ten.
        SPUtils.putList(app, "HISTOTY_news", (0..9).map { "k$it" })
        val activity = open().get()
        commit(activity, "k5")
        assertEquals(listOf("k5") + (0..9).filter { it != 5 }.map { "k$it" }, history)
        commit(activity, "天气")
        assertEquals(listOf("天气", "k5") + (0..8).filter { it != 5 }.map { "k$it" }, history)
        assertEquals(ClassifySearchPageFragment::class.java, body(activity)!!.javaClass)
        // Of the two served titles, only the one matching the committed word is expected in the
        // results.
        assertEquals(listOf("天气预报"), titles(activity))
        // The server records the committed keywords in order. They arrive asynchronously, so the
        // test polls for them.
        waitFor { StubServer.state()["search.keywords"] == listOf("k5", "天气") }
    }

    @Test
    fun typedTextShowsSuggestionsAndATappedOneCommits() {
        val activity = open().get()
        // Typing alone, without a commit, swaps in the suggestion fragment.
        activity.etSearchkey.setText("新闻")
        assertEquals(AuxiliarySearchFragment::class.java, body(activity)!!.javaClass)
        assertEquals(listOf("交通新闻"), titles(activity))
        val list = body(activity)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Tapping a suggestion fills the field, commits it, and makes it the only history entry.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("交通新闻", activity.etSearchkey.text.toString())
        assertEquals(ClassifySearchPageFragment::class.java, body(activity)!!.javaClass)
        assertEquals(listOf("交通新闻"), history)
    }

    @Test
    fun clearHistoryEmptiesListAndStore() {
        SPUtils.putList(app, "HISTOTY_news", listOf("a", "b"))
        val activity = open().get()
        val records = activity.findViewById<RecyclerView>(R.id.rv_search_records)
        // Two stored entries show as two rows before the clear button is pressed.
        assertEquals(2, records.adapter!!.itemCount)
        activity.findViewById<View>(R.id.iv_history_clear).performClick()
        assertEquals(0, records.adapter!!.itemCount)
        assertTrue(history.isEmpty())
        // Clearing empties the adapter and the stored list, and hides the whole history panel.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rl_search_history).visibility)
    }

    @Test
    fun emptyCommitShowsToast() {
        val activity = open().get()
        // Committing with the field empty shows a toast and adds no body fragment.
        activity.etSearchkey.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast())
        assertNull(body(activity))
    }

    @Test
    fun hotListFillsFromServer() {
        StubServer.put("https://app.media.example/upload/citycard/json/content/hot/hotMonthlyFocus.json",
            """{"list":[{"id":"3","title":"热点一"},{"id":"4","title":"热点二"}]}""")
        val activity = open().get()
        val hot = activity.findViewById<RecyclerView>(R.id.rv_hot_search)
        // The hot list stays hidden until the served list arrives, so its visibility is what the
        // test waits on.
        waitFor { hot.visibility == View.VISIBLE }
        assertEquals(2, hot.adapter!!.itemCount)
    }

    @Test
    fun deletingTypedTextShowsHistoryAgain() {
        SPUtils.putList(app, "HISTOTY_news", listOf("a"))
        val activity = open().get()
        activity.etSearchkey.setText("新闻")
        // Emptying the field hides the body again and brings the stored history back.
        activity.etSearchkey.setText("")
        assertEquals(View.GONE, activity.findViewById<View>(R.id.fl_body_search).visibility)
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.rv_search_records).adapter!!.itemCount)
    }

    @Test
    fun presetSearchKeySearchesAtOnceKeepingHistoryWhosePanelWorks() {
        SPUtils.putList(app, "HISTOTY_news", listOf("a", "b"))
        val activity = open("天气").get()
        // A preset search_key is committed at once on open, and the tool type is passed to the
        // body fragment as search_type.
        assertEquals("news", body(activity)!!.requireArguments().getString("search_type"))
        assertEquals(listOf("天气预报"), titles(activity))
        assertEquals(listOf("天气", "a", "b"), history)
        // Focusing the field shows the history panel, which now has three rows including the
        // preset key, and its clear button still works.
        activity.etSearchkey.requestFocus()
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.rv_search_records).adapter!!.itemCount)
        activity.findViewById<View>(R.id.iv_history_clear).performClick()
        assertTrue(history.isEmpty())
    }

    @Test
    fun micBoardPutsRecognisedTextInTheFieldAndStopAndDestroyReachIt() {
        // The stt.heard property supplies the text that recognition yields in this test.
        System.setProperty("stt.heard", "交通")
        val controller = open()
        val activity = controller.get()
        fun board(): SecondVoiceBoard {
            activity.findViewById<View>(R.id.iv_speech).performClick()
            // The looper clock is advanced 200 ms so that any delayed showing of the board runs
            // before the latest dialog is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            return ShadowDialog.getLatestDialog() as SecondVoiceBoard
        }
        val board = board()
        assertTrue(board.isShowing)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // A down event followed by an up event on the mic button is one press and release.
            // After the looper idles, the board has closed and the heard text is in the field and
            // searched.
            board.ivSpeechBtn.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, 0f, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(board.isShowing)
        assertEquals("交通", activity.findViewById<EditText>(R.id.searchkey).text.toString())
        assertEquals(listOf("交通新闻"), titles(activity))

        val second = board()
        // Pausing and stopping the screen dismisses the open board, but RecognizeUtil keeps it as
        // voiceDialog until destroy clears it.
        controller.pause().stop()
        assertFalse(second.isShowing)
        assertEquals(second, RecognizeUtil.getInstance().voiceDialog)
        controller.destroy()
        assertNull(RecognizeUtil.getInstance().voiceDialog)
    }
}
