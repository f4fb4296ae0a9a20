/*
 * Tests that SubscribeUtil.requestUpdateCount stores the server's update count and posts it on the
 * default EventBus. The test object registers on the bus in setUp and unregisters in tearDown, so
 * later tests receive no stray events.
 */
package com.dravator.basic.dao.utils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StubServer
import testsupport.waitFor

@RunWith(RobolectricTestRunner::class)
class SubscribeUtilTest {
    private val counts = mutableListOf<String>()

    @Subscribe
    fun onCount(data: SubscribeUtil.SubscribeUpdateCountData) {
        // Each posted event adds one entry, so a duplicate post would show as an extra element in
        // the assertions.
        counts.add(data.updateCount)
    }

    @Before
    fun setUp() {
        StubServer.start()
        StubServer.reset()
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() = EventBus.getDefault().unregister(this)

    @Test
    fun countIsKeptAndPosted() {
        StubServer.put("https://app.media.example/api/media/updateNum", """{"updateCount":"5"}""")
        SubscribeUtil.requestUpdateCount()
        waitFor { counts.isNotEmpty() }
        assertEquals(listOf("5"), counts)
        assertEquals("5", SubscribeUtil.updateCount)
    }

    @Test
    fun errorPostsZero() {
        // Nothing is registered after reset, so the request fails and "0" is posted.
        SubscribeUtil.requestUpdateCount()
        waitFor { counts.isNotEmpty() }
        assertEquals(listOf("0"), counts)
    }
}
