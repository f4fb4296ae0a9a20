/*
 * Tests SiteUtil's site-info fetch and the vod detail route it derives from config. setUp starts
 * and resets StubServer and empties ConfigUtils.configList, because the detail path is read from
 * that list and leftover entries would change the fallbacks. The first test serves a site JSON and
 * checks the callback, both cache entries, and that the site's config reached the detail path. The
 * second test uses a Retrofit whose interceptor always throws, to show the fallback first to an
 * empty result and then to a cached string.
 */
package com.dravator.basic.dao.utils

import com.dravator.basic.dao.manager.LocalDataManager
import com.dravator.basic.dao.model.response.main.RequestSiteInfoResult
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import server.StubServer
import testsupport.waitFor
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class SiteUtilTest {
    private val app = RuntimeEnvironment.getApplication()
    private val site = """{"id":"site-7","name":"Demo","configList":[{"key":"RFTTelevisionVodDetailStyle","value":"1"}]}"""

    @Before
    fun setUp() {
        StubServer.start()
        StubServer.reset()
        ConfigUtils.configList = mutableListOf()
    }

    @Test
    fun fetchSiteInfoCachesFeedsConfigAndCallsBack() {
        StubServer.put("https://config.media.example/json/config/site.sitejson", site)
        var got: RequestSiteInfoResult? = null
        SiteUtil.fetchSiteInfo(app) { got = it as RequestSiteInfoResult }
        waitFor { got != null }

        assertEquals("site-7", got!!.id)
        val cache = LocalDataManager(app).cache
        // The raw JSON is cached under a fixed key string, and the parsed object is cached under
        // "Site-" plus its id.
        assertEquals(site, cache.getAsString("SiteString-b496650d5db94435a690db7326131dc9"))
        assertEquals("Demo", cache.getAsObject("Site-site-7", RequestSiteInfoResult::class.java).name)
        // Type 1 gives the comment variant only because the fetched configList set
        // RFTTelevisionVodDetailStyle to "1".
        assertEquals("/rft/RftVodDetailHaveCommentActivity", SiteUtil.getVodDetailActivityPath(1))
    }

    @Test
    fun unreachableSiteFallsBackToCachedThenEmpty() {
        val down = Retrofit.Builder().baseUrl("https://app.media.example/")
            .client(OkHttpClient.Builder().addInterceptor { throw IOException("unreachable") }.build())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
        // With nothing cached, the failed request still emits an empty RequestSiteInfoResult
        // rather than an error, so blockingFirst returns with a null id.
        val empty = SiteUtil.requestSiteInfo(app, down).blockingFirst() as RequestSiteInfoResult
        assertNull(empty.id)

        LocalDataManager(app).cache.putString("SiteString-b496650d5db94435a690db7326131dc9", site)
        // Once the raw string is cached, the same failing request yields the parsed cached site
        // instead.
        val cached = SiteUtil.requestSiteInfo(app, down).blockingFirst() as RequestSiteInfoResult
        assertEquals("Demo", cached.name)
    }

    @Test
    fun vodDetailPathFollowsConfigKeysThenSiteFallbacks() {
        // With an empty config list, types 1 and 3 fall back to the plain vod detail and type 2
        // falls back to the radio detail.
        assertEquals("/rft/RftVodDetailActivity", SiteUtil.getVodDetailActivityPath(1))
        assertEquals("/rft/RftRadioVodDetailActivity", SiteUtil.getVodDetailActivityPath(2))
        assertEquals("/rft/RftVodDetailActivity", SiteUtil.getVodDetailActivityPath(3))
        ConfigUtils.configList = mutableListOf(
            ConfigItem("RFTTelevisionVodDetailStyle", "1"), ConfigItem("RFTRadioVodDetailStyle", "0"))
        assertEquals("/rft/RftVodDetailHaveCommentActivity", SiteUtil.getVodDetailActivityPath(1))
        // RFTRadioVodDetailStyle "0" moves type 2 from the radio screen to the plain one, while
        // type 1 follows its "1" to the comment variant.
        assertEquals("/rft/RftVodDetailActivity", SiteUtil.getVodDetailActivityPath(2))
    }
}
