/*
 * Checks that signing in through LoginActivity fetches the user's praise and follow lists from
 * StubServer and replaces the local PostPraiseData and AttentionData tables, posting one
 * RefreshPraiseAttentionEvent and storing a flag in LocalDataManager. A later
 * requestPraiseAndAttention(false) through InteractiveTopicsService is then expected to change
 * nothing. The IO scheduler is replaced with trampoline so the Rx work finishes inside the click,
 * and the test subscribes to EventBus to count events.
 */
package net.dravator.topics

import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.dravator.basic.common.service.InteractiveTopicsService
import com.dravator.basic.dao.appConfig.UserCache
import com.dravator.basic.dao.db.AppDataBase
import com.dravator.basic.dao.db.entities.AttentionData
import com.dravator.basic.dao.db.entities.PostPraiseData
import com.dravator.basic.dao.manager.LocalDataManager
import com.dravator.basic.dao.model.events.RefreshPraiseAttentionEvent
import com.dravator.login.LoginActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.StubServer

@RunWith(RobolectricTestRunner::class)
class InteractiveTopicsServiceImplTest {
    private val app = RuntimeEnvironment.getApplication()
    private var events = 0

    @Subscribe
    fun onRefresh(event: RefreshPraiseAttentionEvent) {
        events++
    }

    @Before
    fun setUp() {
        StubServer.start()
        StubServer.reset()
        // Without the trampoline, the IO work could finish after the assertions run.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        RxJavaPlugins.reset()
        // Clearing the cached user keeps the sign-in from carrying into other tests.
        UserCache.getInstance().userInfo = null
    }

    private fun rows(db: AppDataBase, table: String) =
        db.openHelper.readableDatabase.query("SELECT type, id FROM $table ORDER BY type, id").use { c ->
            generateSequence { if (c.moveToNext()) "${c.getInt(0)}:${c.getString(1)}" else null }.toList()
        }

    @Test
    fun signInReplacesBothTablesThenLaterStartsDoNothing() {
        val db = AppDataBase.getInstance(app)
        // The stale rows must be gone afterwards, which shows both tables are replaced rather than
        // merged.
        db.attentionDao().insertAll(listOf(AttentionData(2, "stale")))
        db.postPraiseDao().insertAll(listOf(PostPraiseData(3, "stale")))
        val state = StubServer.state()
        // Keys are the list name, a colon and the user id. The asserted rows show the stored
        // types: 3 for praised contents, 4 for praised comments, 1 for followed users and 2 for
        // followed topics.
        state["praiseContentList:u1"] = listOf("p1", "p2")
        state["praiseCommentList:u1"] = listOf("c1")
        state["attentionUserList:u1"] = listOf("u2")
        state["attentionTopicList:u1"] = listOf("t1")

        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.userId.setText("u1")
        (login.userId.parent as ViewGroup).getChildAt(2).performClick()

        assertEquals(1, events)
        assertEquals(listOf("3:p1", "3:p2", "4:c1"), rows(db, "PostPraiseData"))
        assertEquals(listOf("1:u2", "2:t1"), rows(db, "AttentionData"))
        assertTrue(LocalDataManager(app).contains("STRAIT_CIRCLE_PRAISED_AND_FOLLOWED"))

        // The server's topic list changes, but the table must still hold t1 and no new event may
        // arrive.
        state["attentionTopicList:u1"] = listOf("t9")
        ARouter.getInstance().navigation(InteractiveTopicsService::class.java).requestPraiseAndAttention(false)
        assertEquals(1, events)
        assertEquals(listOf("1:u2", "2:t1"), rows(db, "AttentionData"))
    }
}
