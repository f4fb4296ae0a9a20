/*
 * Drives five topic screens under Robolectric against a local StubServer. Each test seeds JSON
 * answers with put, starts an activity with extras, and waits for network results to be posted
 * back to the main thread. It then checks views, launched intents, the activity result, the local
 * attention table and the state the server recorded. setUp empties the server and the attention
 * rows before each test, and tearDown signs the user out so the next test starts signed out.
 */
package net.dravator.topics.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dravator.basic.common.base.BottomListDialog
import com.dravator.basic.core.widget.BottomBar
import com.dravator.basic.dao.appConfig.UserCache
import com.dravator.basic.dao.db.AppDataBase
import com.dravator.xinhuasdk.smartrefresh.itemdivider.HorizontalDividerItemDecoration
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import net.dravator.topics.R
import net.dravator.topics.adapter.MoreTopicListAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.StubServer
import testsupport.appStarted
import testsupport.pull
import testsupport.waitFor
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TopicScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use asks AppDataBase.getInstance for the dao afresh.
     */
    private val attention get() = AppDataBase.getInstance(app).attentionDao()

    @Before
    fun setUp() {
        appStarted()
        StubServer.start()
        StubServer.reset()
        attention.deleteAll()
    }

    @After
    fun tearDown() = UserCache.getInstance().setUserInfo(null)

    private fun put(path: String, json: String) = StubServer.put("https://app.media.example/api/strait/$path", json)

    private fun signIn(id: String) = UserCache.getInstance().setUserInfo(UserCache.UserInfo(id, "Ann"))

    /**
     * setup() takes the activity through create, start and resume, so its views exist and its
     * first requests have been sent.
     */
    private fun <T : Activity> start(cls: Class<T>, extras: Bundle): T =
        Robolectric.buildActivity(cls, Intent(app, cls).putExtras(extras)).setup().get()

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun click(a: Activity, id: Int) {
        // Moves the main looper's clock on by one second and runs what falls due, so work posted
        // with a delay runs before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        a.findViewById<View>(id).performClick()
    }

    /**
     * A launch made with an activity as context is recorded on that activity's shadow, one made
     * with the application as context on the application's; the !! fails the test if neither
     * launched anything.
     */
    private fun started(a: Activity) = (shadowOf(a).nextStartedActivity ?: shadowOf(app).nextStartedActivity)!!

    @Test
    fun moreTopicsPagesThePlateAndOpensTheTappedTopic() {
        // Three pages for plate p1, the third marked lastPage, so paging ends after T3.
        put("topicList/p1/1.json", """{"list":[{"id":"t1","title":"T1","content":"C1","coverImg":"i1"}]}""")
        put("topicList/p1/2.json", """{"list":[{"id":"t2","title":"T2"}]}""")
        put("topicList/p1/3.json", """{"list":[{"id":"t3","title":"T3"}],"lastPage":true}""")
        val a = start(MoreTopicActivity::class.java, Bundle().apply { putString("PLATE_CODE", "p1") })
        val list = a.findViewById<RecyclerView>(R.id.recycler_view)
        fun titles() = (list.adapter as MoreTopicListAdapter).data.map { it.title }
        // The first page arrives on start with no pull.
        waitFor { titles() == listOf("T1") }
        val refresh = a.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        pull { refresh.autoLoadMore() }
        // T2 is served only for page 2, so this shows load-more asked for the next page and
        // appended it.
        waitFor { titles() == listOf("T1", "T2") }
        pull { refresh.autoLoadMore() }
        waitFor { titles() == listOf("T1", "T2", "T3") }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // After the last page the layout is idle and the footer shows the library's no-more-data
        // text.
        assertEquals(RefreshState.None, refresh.state)
        assertEquals(a.getString(com.scwang.smart.refresh.footer.classics.R.string.srl_footer_nothing), (refresh.refreshFooter as ClassicsFooter)
            .findViewById<TextView>(com.scwang.smart.refresh.footer.classics.R.id.srl_classics_title).text.toString())
        // A pull-to-refresh goes back to page 1 and replaces the list rather than appending.
        pull { refresh.autoRefresh() }
        waitFor { titles() == listOf("T1") }
        assert(list.getItemDecorationAt(0) is HorizontalDividerItemDecoration)
        // Measured and laid out by hand; an unlaid RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition would give null.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = started(a)
        assertEquals(TopicSecondActivity::class.java.name, opened.component!!.className)
        // The tapped topic's id, title, content and cover image go to the second topic screen,
        // with KEY_TYPE 1.
        assertEquals(listOf("t1", "T1", "C1", "i1", 1), opened.extras!!.run {
            listOf(getString("KEY_ID"), getString("KEY_TITLE"), getString("KEY_CONTENT"), getString("KEY_IMG"), getInt("KEY_TYPE"))
        })
    }

    @Test
    fun aPostedCommentReachesTheServerAndEmptyTextSendsNothing() {
        signIn("u1")
        val a = start(PostCommentActivity::class.java, Bundle().apply {
            putString("KEY_POST_ID", "p1"); putBoolean("KEY_OPEN_COMMENT", true)
        })
        val bar = a.findViewById<BottomBar>(R.id.sc_bb_bottom)
        // The bar's child 1 is the send button and child 0 is the text field; sending with no text
        // must show no toast.
        bar.getChildAt(1).performClick()
        Thread.sleep(300); shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowToast.getTextOfLatestToast())
        (bar.getChildAt(0) as EditText).setText("Nice")
        bar.getChildAt(1).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "评论成功" }
        waitFor { text(a, R.id.title_text) == "全部评论 (1)" }
    }

    @Test
    fun topicDetailFollowsAndGatesTheOpinionOnSignInAndPoints() {
        // The topic comes wrapped in obj with code 200, and topicCommentNum 3 becomes the
        // comment-count label.
        put("topic/t1.json", """{"code":200,"obj":{"id":"t1","title":"Topic","content":"Body","topicCommentNum":3}}""")
        val a = start(TopicDetailActivity::class.java, Bundle().apply { putString("KEY_ID", "t1") })
        waitFor { text(a, R.id.tv_title) == "Topic" }
        assertEquals(listOf("Body", "评论数 3"), listOf(text(a, R.id.sc_content), text(a, R.id.tv_comment_num)))

        // The opinion button is gated three ways. Signed out, it opens the login page. Signed in
        // with no points, it shows CommonDialogFragment. With points recorded, it opens the post
        // editor.
        click(a, R.id.tv_pass_an_opinion)
        assert(started(a).component!!.className.endsWith("LoginActivity"))
        signIn("u1")
        click(a, R.id.tv_pass_an_opinion)
        waitFor { (a as AppCompatActivity).supportFragmentManager.findFragmentByTag("CommonDialogFragment") != null }
        // Points are read from the server state under integral:<user id>, so the next click sees
        // 100 for u1.
        StubServer.state()["integral:u1"] = 100
        click(a, R.id.tv_pass_an_opinion)
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val editor = started(a)
        assertEquals(CreateDynamicsActivity::class.java.name, editor.component!!.className)
        assertEquals(listOf("t1", "wenda"), listOf(editor.getStringExtra("TOPIC_ID"), editor.getStringExtra("PLATE_CODE")))

        // Following stores a row with first argument 2 and the topic id, adds t1 to the server's
        // list for u1, sets the success result and relabels the button; the second click removes
        // the row.
        click(a, R.id.sc_follow)
        waitFor { attention.queryAttention(2, "t1") != null }
        assertEquals(listOf(MyAttentionActivity.RESULT_ATTENTION_SUC, "已关注", listOf("t1")),
            listOf(shadowOf(a).resultCode, text(a, R.id.sc_follow), StubServer.state()["attentionTopicList:u1"]))
        click(a, R.id.sc_follow)
        waitFor { attention.queryAttention(2, "t1") == null }
        assertEquals(listOf(MyAttentionActivity.RESULT_CANCEL_ATTENTION_SUC, "关注话题"), listOf(shadowOf(a).resultCode, text(a, R.id.sc_follow)))
    }

    @Test
    fun topicPageSharesTheUrlWithTrackingParametersAfterTheFirstQuestionMark() {
        // The URL has a second ? inside its query and the title has a %, so the test shows the
        // split happens at the first ? only.
        put("topic/t2.json", """{"code":200,"obj":{"id":"t2","title":"Second 100%","topicUrl":"https://m.example/t?id=2&q=?"}}""")
        val a = start(TopicSecondActivity::class.java, Bundle().apply { putString("KEY_ID", "t2"); putInt("KEY_TYPE", 1) })
        waitFor { text(a, R.id.title_tv) == "Second 100%" }
        // With KEY_TYPE 1, the tag shows the title between # signs and the plain title view is
        // hidden.
        assertEquals(listOf("#Second 100%#", View.GONE), listOf(text(a, R.id.tv_tag), a.findViewById<View>(R.id.tv_title).visibility))
        click(a, R.id.right_btn_normal)
        // The share goes through a chooser, and the text is on the intent it wraps.
        val send = started(a).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Worked case: …/t?id=2&q=? becomes
        // …/t?_xhOutLink=xh&contentType=41&detailType=2&id=2&q=?, with the tracking parameters
        // placed before the existing query and the title plus a space in front.
        assertEquals("Second 100% https://m.example/t?_xhOutLink=xh&contentType=41&detailType=2&id=2&q=?",
            send.getStringExtra(Intent.EXTRA_TEXT))
        click(a, R.id.iv_publish)
        assert(started(a).component!!.className.endsWith("LoginActivity"))
    }

    @Test
    fun userPageShowsTheProfileFollowsAndSendsTheOwnersVisibility() {
        signIn("me")
        // Serves both the viewed user u2 and the signed-in user me, whose own page is opened
        // later.
        put("userPage/u2", """{"userId":"u2","userName":"Bob"}""")
        put("userPage/me", """{"userId":"me","userName":"Me"}""")
        val a = start(UserPageActivity::class.java, Bundle().apply { putString("KEY_USER_ID", "u2") })
        waitFor { text(a, R.id.sc_user_name) == "Bob" }
        assertEquals("粉丝 0", text(a, R.id.sc_fans_count))
        click(a, R.id.sc_follow)
        // Following a user stores a row with first argument 1, where a topic uses 2, and its
        // unfollowed label is 关注.
        waitFor { attention.queryAttention(1, "u2") != null }
        assertEquals(listOf(MyAttentionActivity.RESULT_ATTENTION_SUC, "已关注", listOf("u2")),
            listOf(shadowOf(a).resultCode, text(a, R.id.sc_follow), StubServer.state()["attentionUserList:me"]))
        click(a, R.id.sc_follow)
        waitFor { attention.queryAttention(1, "u2") == null }
        assertEquals(listOf(MyAttentionActivity.RESULT_CANCEL_ATTENTION_SUC, "关注"), listOf(shadowOf(a).resultCode, text(a, R.id.sc_follow)))

        val own = start(UserPageActivity::class.java, Bundle().apply { putString("KEY_USER_ID", "me") })
        waitFor { text(own, R.id.sc_user_name) == "Me" }
        click(own, R.id.sc_setting)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = own.supportFragmentManager.findFragmentByTag("BottomListDialog") as BottomListDialog
        val list = dialog.requireView() as RecyclerView
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        // Tapping the option at position 1 must make the server record 0 under showList:me.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitFor { StubServer.state()["showList:me"] == 0 }
    }
}
