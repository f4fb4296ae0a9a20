/*
 * Tests VerifyUtils.scanText against StubServer, which serves a word list at the scan host. Text
 * containing a listed word is judged block, other text is judged pass, and a token whose key the
 * server refuses yields SignatureDoesNotMatch. Recorder turns each callback into one comparable
 * string. Its field is volatile because scan polls it from the test thread while the callback may
 * run elsewhere.
 */
package com.dravator.basic.dao.utils

import com.dravator.basic.dao.model.response.alireview.AliTokenResponse
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StubServer
import testsupport.waitFor

@RunWith(RobolectricTestRunner::class)
class VerifyUtilsTest {
    private class Recorder : VerifyListener {
        @Volatile var outcome: String? = null
        override fun onSuccess(pass: Boolean, suggestion: String) { outcome = "$pass/$suggestion" }
        override fun onError(msg: String?) { outcome = "error:$msg" }
    }

    @Before
    fun setUp() {
        StubServer.start()
        StubServer.reset()
        StubServer.put("https://green.cn-shanghai.aliyuncs.com/words.txt", "forbidden\nspamword")
    }

    private fun scan(token: AliTokenResponse?, text: String): String {
        val recorder = Recorder()
        VerifyUtils.scanText(token, text, recorder)
        waitFor { recorder.outcome != null }
        return recorder.outcome!!
    }

    @Test
    fun emptyTextErrorsAtOnce() {
        val recorder = Recorder()
        VerifyUtils.scanText(null, "", recorder)
        // Empty text is rejected before any request is made, so the outcome is already set and no
        // waitFor is needed.
        assertEquals("error:检测词为空", recorder.outcome)
    }

    @Test
    fun textIsJudgedThroughSignedRequestWithIssuedToken() {
        assertEquals("false/block", scan(null, "this has a spamword in it"))
        assertEquals("true/pass", scan(null, "a clean sentence"))
    }

    @Test
    fun wrongSignatureIsRefused() {
        val forged = AliTokenResponse(AliTokenResponse.CredentialsBean("key-forged", "secret", "token", ""))
        assertEquals("error:SignatureDoesNotMatch", scan(forged, "a clean sentence"))
    }
}
