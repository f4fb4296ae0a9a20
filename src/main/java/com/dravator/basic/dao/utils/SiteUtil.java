/*
 * Decides which deployment this app is by comparing one fixed site identifier against lists of
 * known identifiers, and uses those answers to pick behaviour. SITE_ID is a compile-time constant,
 * so every predicate returns the same value for the whole run. Several predicates combine others,
 * so one identifier can satisfy more than one of them. Two decisions let a config entry, checked
 * through ConfigKeyCheck and read through BooleanConfig or IntConfig, override the
 * identifier-based default. The class also starts the site-info download, which SiteInfoParser parses
 * and caches, and it hands the outcome to SiteInfoObserver together with the caller's callback.
 */
package com.dravator.basic.dao.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dravator.basic.common.http.RetrofitManager;
import com.dravator.basic.common.http.dao.ACache;
import com.dravator.basic.dao.BooleanConfig;
import com.dravator.basic.dao.ConfigKeyCheck;
import com.dravator.basic.dao.IntConfig;
import com.dravator.basic.dao.manager.LocalDataManager;
import com.dravator.basic.dao.model.response.main.RequestSiteInfoResult;
import com.dravator.basic.dao.services.MainService;
import com.dravator.basic.common.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;

public class SiteUtil {
    /**
     * Every predicate below compares against this value, so changing it changes which of them
     * return true. The same literal is repeated inline in isSiteKindCharlieTwo, in the radio
     * branch of getVodDetailActivityPath and in the cache key written by SiteInfoParser. Those copies
     * only stay consistent if they change together with this constant.
     */
    private static final String SITE_ID = "b496650d5db94435a690db7326131dc9";

    public static boolean isSiteKindJuliet() {
        return TextUtils.equals(SITE_ID, "5fda20a79ba046ae8487bf1c7856ba6a");
    }

    public static boolean isSiteKindHotel() {
        return TextUtils.equals(SITE_ID, "dff015b89cd7476a99479bac52e0c108");
    }

    public static boolean isSiteKindCharlie() {
        return TextUtils.equals(SITE_ID, "cc3ff2e2961248cc956bb7bf173be4a0");
    }

    public static boolean isSiteKindFoxtrot() {
        // Matches when SITE_ID equals either of two identifiers. Other predicates use the same
        // two-term pattern, so a further identifier joins a group by adding one more equals term.
        return TextUtils.equals(SITE_ID, "362e384990ab4a728a9acb226fb5f7fa") || TextUtils.equals(SITE_ID, "362e384990ab4a728a9acb226fb5f711");
    }

    public static boolean isSiteKindTango() {
        return TextUtils.equals(SITE_ID, "bcaa79a54ae443d1866513a3178e3f96");
    }

    public static boolean isSiteKindMike() {
        return TextUtils.equals(SITE_ID, "4399a78804af48b285f25614750a77fe");
    }

    public static boolean isSiteKindDelta() {
        return TextUtils.equals(SITE_ID, "a61ea98e0d9e4b18bba8c2bb0dfed49d") || TextUtils.equals(SITE_ID, "8512408cff50417498970739537d1a32");
    }

    public static boolean isSiteKindKilo() {
        return TextUtils.equals(SITE_ID, "6edfb16544f3410195919ec712d1d6fa") || TextUtils.equals(SITE_ID, "05d5b449bfc74c8ab631aa58bb5d6736");
    }

    public static boolean isSiteKindOscar() {
        return TextUtils.equals(SITE_ID, "4c5cd7e99fff44a7a54a70bd161e18ac");
    }

    public static boolean isSiteKindEcho() {
        return TextUtils.equals(SITE_ID, "b006cdc006294833891c11ebd09d30c9");
    }

    public static boolean isSiteKindGolf() {
        return TextUtils.equals(SITE_ID, "4262364c63594b75a9db345be7f9bf61");
    }

    public static boolean isSiteKindIndia() {
        return TextUtils.equals(SITE_ID, "c508cfbe9292471d91ddcadb72e58faa") || TextUtils.equals(SITE_ID, "61fa97c9116c46478d82d1ff0befec4f");
    }

    public static boolean isSiteKindAlpha() {
        return TextUtils.equals(SITE_ID, "3b578cc971ac4a229a8b0e4935f6be4c") || TextUtils.equals(SITE_ID, "9eaf8b1d81354ad5928961f7dac85829");
    }

    public static boolean isSiteKindBravo() {
        return TextUtils.equals(SITE_ID, "a494bb8ce5734957a03479e4a804f48d");
    }

    public static boolean isSiteKindVictor() {
        return TextUtils.equals(SITE_ID, "4ef2f0ba5b934ce6bc74eec495eba082") || TextUtils.equals(SITE_ID, "d2ba6d8eea06419386b90b8968e16c62");
    }

    public static boolean isSiteKindUniform() {
        return TextUtils.equals(SITE_ID, "82dcdad6b80b4f2d8a13067e5fce2e7a");
    }

    public static boolean isSiteKindSierra() {
        return TextUtils.equals(SITE_ID, "3834968e8ab346d0affcba42795abd02");
    }

    public static boolean isSiteKindRomeo() {
        return TextUtils.equals(SITE_ID, "2237f37acd3f4612afaca18e6809cbf2");
    }

    public static boolean isSiteKindQuebec() {
        return TextUtils.equals(SITE_ID, "570a50fba2c146ca9efa552ed8300ec4");
    }

    public static boolean isSiteKindPapa() {
        return TextUtils.equals(SITE_ID, "08eb4d10c03c4a2390de6ba552d25369");
    }

    public static boolean isSiteKindNovember() {
        return TextUtils.equals(SITE_ID, "02fbb9e384034241a4a521e00e1c0737") || TextUtils.equals(SITE_ID, "47aac983f442473a8b177440168bc5ba");
    }

    public static boolean isSiteKindLima() {
        return TextUtils.equals(SITE_ID, "0ee084a659134c77bb2d201241d72e4a");
    }

    public static boolean isSiteKindYankee() {
        return TextUtils.equals(SITE_ID, "1b256b0f17094c9692adee55ae3000fe");
    }

    public static boolean isSiteKindXray() {
        return TextUtils.equals(SITE_ID, "6683259530d14fc28cc6a4a98759ea62");
    }

    public static boolean isSiteKindWhiskey() {
        return TextUtils.equals(SITE_ID, "f62187d80be94f689988c9f10ea30219");
    }

    public static boolean isSiteKindZulu() {
        return TextUtils.equals(SITE_ID, "dff9cc384b75483882e30e40e6d74279");
    }

    /**
     * 拉取的应用程序站点类型
     */
    public static boolean isFetchableSiteKind() {
        String siteTypeKey = "fetchAppSiteType";
        // When the fetchAppSiteType key is present, its boolean wins outright, even when it is
        // false. The identifier list decides only when the key is absent. That list is the one in
        // isSiteKindQuebecTwo without its final isSiteKindOscar term, so the two methods disagree
        // for an Oscar site. Example: with the key absent and SITE_ID equal to the Yankee
        // identifier, the result is true through isSiteKindYankee.
        return ConfigKeyCheck.has(siteTypeKey) ? BooleanConfig.get(siteTypeKey) : isSiteKindGolfThree() || isSiteKindDelta() || isSiteKindBravoThree() || isSiteKindPapaTwo() || isSiteKindCharlie() || isSiteKindBravo() || TextUtils.equals(SITE_ID, "a151dfc1190c4499b2ceee72c5f1fa41") || isSiteKindVictorTwo() || isSiteKindYankee() || isSiteKindPapa() || isSiteKindUniformTwo() || isSiteKindTangoTwo();
    }


    public static boolean isSiteKindAlphaTwo() {
        return TextUtils.equals(SITE_ID, "76f434e3927440b9bcd3387bfbf47756");
    }

    public static boolean isSiteKindBravoTwo() {
        return TextUtils.equals(SITE_ID, "93ed9803e42d43f3be794d00065293a8");
    }

    public static boolean isSiteKindBravoThree() {
        return TextUtils.equals(SITE_ID, "0d1a3a8160394a45b447830acbac19a3");
    }

    public static boolean isSiteKindCharlieTwo() {
        // Besides its own literal, this also returns true for any Quebec site. With the SITE_ID
        // shown here, the first comparison already matches, so this returns true.
        return TextUtils.equals(SITE_ID, "b496650d5db94435a690db7326131dc9") || isSiteKindQuebec();
    }

    public static boolean isSiteKindCharlieThree() {
        return TextUtils.equals(SITE_ID, "aa7438f1043c40b2a946149ca1b3c5db") || TextUtils.equals(SITE_ID, "24af2e0108fb4cb787518ae115de8746");
    }

    public static boolean isSiteKindDeltaTwo() {
        return TextUtils.equals(SITE_ID, "ea1cf11ceacd4d6b914fa9d78e550b91");
    }

    public static boolean isSiteKindDeltaThree() {
        return TextUtils.equals(SITE_ID, "26478ff03ef4404e8fb637216376079d") || TextUtils.equals(SITE_ID, "16478ff03ef4404e8fb637216376079d");
    }

    public static boolean isSiteKindEchoTwo() {
        return TextUtils.equals(SITE_ID, "1941f544b4df4b17826797632d21cbb2");
    }

    public static boolean isSiteKindEchoThree() {
        return TextUtils.equals(SITE_ID, "b5b45f34cedf466cae923971c5843b9f");
    }

    public static boolean isSiteKindFoxtrotTwo() {
        return TextUtils.equals(SITE_ID, "fa3da18567ff4eebbb2f3b50603f3125");
    }

    public static boolean isSiteKindFoxtrotThree() {
        return TextUtils.equals(SITE_ID, "cb6599948d264871a6509442d45fc11b");
    }

    public static boolean isSiteKindGolfTwo() {
        return TextUtils.equals(SITE_ID, "c510269b15014be4aaf5aa6d2b92c629") || TextUtils.equals(SITE_ID, "5647cd95dada4c05b43534b3ea3904ad");
    }

    public static boolean isSiteKindGolfThree() {
        return TextUtils.equals(SITE_ID, "3355241c1a554a7abd60c885710f6cd9");
    }

    public static boolean isSiteKindHotelTwo() {
        return TextUtils.equals(SITE_ID, "3f5a0e54f3094f489092406fd826d6b5");
    }

    public static boolean isSiteKindHotelThree() {
        return TextUtils.equals(SITE_ID, "de16bed5030e402f9e5d3d33ce35e4de") || TextUtils.equals(SITE_ID, "5bf5d100ca5f4bc8a91f1fd2b13b4a5d");
    }

    public static boolean isSiteKindIndiaTwo() {
        return TextUtils.equals(SITE_ID, "fc9e2e398aca4b7da83d7ffe9c5c954b") || TextUtils.equals(SITE_ID, "2b0cbbb1d563414393513f147f7e9799");
    }

    public static boolean isSiteKindJulietTwo() {
        return TextUtils.equals(SITE_ID, "4655186097324fc6910a09ead339d89a") || TextUtils.equals(SITE_ID, "b19c48f2b94344bb9fe358af48bb7461");
    }

    public static boolean isSiteKindKiloTwo() {
        return TextUtils.equals(SITE_ID, "9ebaa93f73a34624b30b548271ec559f");
    }

    public static boolean isSiteKindLimaTwo() {
        return TextUtils.equals(SITE_ID, "1849dcab3c4e4c3daf6cbf982cfdd341");
    }

    public static boolean isSiteKindMikeTwo() {
        return TextUtils.equals(SITE_ID, "899911efddc94d60bef5d19124362220");
    }

    public static boolean isExtendedSiteMode() {
        // getVodDetailActivityPath uses this as the TV fallback that selects the alternate detail
        // route when no style key is configured.
        return TextUtils.equals(SITE_ID, "b32c133d41ba441da71758dcaa4f1a0f") || TextUtils.equals(SITE_ID, "8c7e880a67a54360bc641cc4eb329aee");
    }

    public static boolean isSiteKindNovemberTwo() {
        return TextUtils.equals(SITE_ID, "a42bf9ee9c224a44a393aafc33990c78");
    }

    public static boolean isSiteKindOscarTwo() {
        return TextUtils.equals(SITE_ID, "a9a124ee5c544a07b0d776753b6a761b") || TextUtils.equals(SITE_ID, "ee5e92ed238644368bd76f8adfe34401");
    }

    public static boolean isSiteKindPapaTwo() {
        return TextUtils.equals(SITE_ID, "e180ae32e3e04641a9c76823d9e4a73b") || TextUtils.equals(SITE_ID, "3f59377a30414bbb98c9db5e5d9bf103");
    }

    public static boolean isSiteKindQuebecTwo() {
        // Identifier-only superset of the fallback list in isFetchableSiteKind plus
        // isSiteKindOscar. It never consults configuration, so a fetchAppSiteType entry does not
        // affect it.
        return isSiteKindGolfThree() ||
                isSiteKindDelta() ||
                isSiteKindBravoThree() ||
                isSiteKindPapaTwo() ||
                isSiteKindCharlie() ||
                isSiteKindBravo() ||
                TextUtils.equals(SITE_ID, "a151dfc1190c4499b2ceee72c5f1fa41") ||
                isSiteKindVictorTwo() ||
                isSiteKindYankee() ||
                isSiteKindPapa() ||
                isSiteKindUniformTwo() ||
                isSiteKindTangoTwo() ||
                isSiteKindOscar();
    }

    public static boolean isSiteKindTangoTwo() {
        return TextUtils.equals(SITE_ID, "4621212cc8da4537bff0e333b86ebdb6");
    }

    public static boolean isSiteKindUniformTwo() {
        return TextUtils.equals(SITE_ID, "d10f290c82794cba8253a9854f9bfc85");
    }

    public static boolean isSiteKindVictorTwo() {
        return TextUtils.equals(SITE_ID, "70eb35ec9e3745908db27dcd88536011");
    }

    public static boolean isSiteKindWhiskeyTwo() {
        return TextUtils.equals(SITE_ID, "8a592b59fae04b5180d9324670ebc21c");
    }

    public static boolean isSiteKindXrayTwo() {
        return TextUtils.equals(SITE_ID, "fc86237fb0064383829c1b4c4274efdd");
    }

    public static boolean isSiteKindYankeeTwo() {
        return TextUtils.equals(SITE_ID, "13790e805d76441c8b7392cebb12ba18");
    }

    public static boolean isSiteKindZuluTwo() {
        return TextUtils.equals(SITE_ID, "5c859ea5c1474691b2e40684f381a4ea");
    }

    /**
     * VOD column detail style
     * 视频栏目详情风格
     */
    public static String getVodDetailActivityPath(int columnType) {
        // Starts at 0, so without a config key or a matching site every column type falls through
        // to the default route. Only the value 1 selects an alternate page, so any other
        // configured number behaves like 0.
        int detailStyle = 0;
        // Column type 1 reads the TV style key and type 2 reads the radio style key. Any other
        // value skips both and gets the default route.
        if (columnType == 1) {
            String vodDetailStyleKey = "RFTTelevisionVodDetailStyle";
            // A present key replaces the site fallback entirely, so a configured 0 keeps the
            // default even on an extended-mode site. Example: columnType 1, key absent and
            // isExtendedSiteMode true gives 1 and the route with comments.
            if (ConfigKeyCheck.has(vodDetailStyleKey)) {
                detailStyle = IntConfig.get(vodDetailStyleKey);
            } else if (isExtendedSiteMode()) {
                detailStyle = 1;
            }
            if (detailStyle == 1) {
                return "/rft/RftVodDetailHaveCommentActivity";
            }
        } else if (columnType == 2) {
            String vodDetailStyleKey = "RFTRadioVodDetailStyle";
            // The radio fallback differs from the TV one: it matches the SITE_ID literal itself
            // plus the India and Mike sites. So with the current SITE_ID and no
            // RFTRadioVodDetailStyle key, columnType 2 yields 1 and the radio-specific route.
            if (ConfigKeyCheck.has(vodDetailStyleKey)) {
                detailStyle = IntConfig.get(vodDetailStyleKey);
            } else if (TextUtils.equals(SITE_ID, "b496650d5db94435a690db7326131dc9") || isSiteKindIndia()
                    || isSiteKindMike()) {
                detailStyle = 1;
            }
            if (detailStyle == 1) {
                return "/rft/RftRadioVodDetailActivity";
            }
        }
        return "/rft/RftVodDetailActivity";
    }



    /**
     * Site kinds that the site info declares through its config list; a site that does not declare one is not of it.
     */
    public static boolean isOperaSite() {
        return ConfigKeyCheck.has("isOperaSite") && BooleanConfig.get("isOperaSite");
    }

    public static boolean isVenueSite() {
        return ConfigKeyCheck.has("isVenueSite") && BooleanConfig.get("isVenueSite");
    }

    public static boolean isBroadcastSite() {
        return ConfigKeyCheck.has("isBroadcastSite") && BooleanConfig.get("isBroadcastSite");
    }

    public static boolean isEpisodeHubSite() {
        return ConfigKeyCheck.has("isEpisodeHubSite") && BooleanConfig.get("isEpisodeHubSite");
    }

    public static boolean isEsscAuthSite() {
        return ConfigKeyCheck.has("isEsscAuthSite") && BooleanConfig.get("isEsscAuthSite");
    }

    public static boolean isSupportedSite() {
        return ConfigKeyCheck.has("isSupportedSite") && BooleanConfig.get("isSupportedSite");
    }

    /**
     * Refills the config store from the cached site info when it is empty, as after the process was restored
     * without the launch activity.
     */
    public static void checkSite() {
        if (!ConfigUtils.configList.isEmpty()) return;
        RequestSiteInfoResult cached = CachedSiteFallback.cachedSite(Utils.getContext());
        if (cached.getConfigList() != null) ConfigUtils.configList = new ArrayList<>(cached.getConfigList());
    }

    public static Observable requestSiteInfo(Context context, Retrofit retrofit) {
        // Builds a MainService proxy from the given Retrofit and maps the raw response through
        // SiteInfoParser, which parses it and writes the cache. On any upstream or mapping error it
        // switches to the observable from CachedSiteFallback, which gets the same context. Nothing is sent
        // until the returned Observable is subscribed.
        return retrofit.create(MainService.class).requestSiteInfoAsync("https://config.media.example/json/config/site.sitejson").map(new SiteInfoParser(context)).onErrorResumeNext(new CachedSiteFallback(context));
    }

    public static void fetchSiteInfo(Context context, Function1 fetchSiteInfoCallback) {
        // Uses the shared Retrofit from RetrofitManager. The request and SiteInfoParser's parsing and
        // cache writes run on the Schedulers.io() scheduler. Delivery to SiteInfoObserver, which holds the
        // context and the caller's callback, happens on the Android main thread.
        requestSiteInfo(context, RetrofitManager.getInstance().retrofit).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SiteInfoObserver(context, fetchSiteInfoCallback));
    }

    /**
     * Receives the site info: its config list becomes the config store, then the caller's callback gets it.
     */
    static class SiteInfoObserver implements Observer<RequestSiteInfoResult> {
        public final Context context;
        public final Function1 callback;

        public SiteInfoObserver(Context context, Function1 callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(RequestSiteInfoResult result) {
            if (result.getConfigList() != null) ConfigUtils.configList = new ArrayList<>(result.getConfigList());
            if (callback != null) callback.invoke(result);
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            if (callback != null) callback.invoke(null);
        }

        @Override
        public void onComplete() {
        }
    }

    /**
     * Falls back when the site info cannot be fetched: the site info cached by SiteInfoParser, else an empty one.
     */
    static class CachedSiteFallback implements Function<Throwable, ObservableSource<RequestSiteInfoResult>> {
        public final Context context;

        public CachedSiteFallback(Context context) {
            this.context = context;
        }

        @Override
        public ObservableSource<RequestSiteInfoResult> apply(Throwable throwable) {
            throwable.printStackTrace();
            return Observable.just(cachedSite(context));
        }

        static RequestSiteInfoResult cachedSite(Context context) {
            String cached = new LocalDataManager(context).cache.getAsString("SiteString-b496650d5db94435a690db7326131dc9");
            RequestSiteInfoResult result = null;
            try {
                if (cached != null) result = new Gson().fromJson(cached, RequestSiteInfoResult.class);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            return result != null ? result : new RequestSiteInfoResult();
        }
    }

    /**
     * Turns the raw site-info HTTP response into a RequestSiteInfoResult, saving both the raw JSON
     * text and the parsed object in the local ACache.
     */
    static class SiteInfoParser implements Function<Response<ResponseBody>, RequestSiteInfoResult> {
        public final Context context;

        public SiteInfoParser(Context context) {
            this.context = context;
        }

        @Override
        public RequestSiteInfoResult apply(Response<ResponseBody> response) throws Exception {
            RequestSiteInfoResult result = new RequestSiteInfoResult();
            // An unsuccessful status or a missing body returns an empty RequestSiteInfoResult rather than
            // an error, and the cache is left untouched.
            if (response.isSuccessful() && response.body() != null) {
                // The response body can be read only once, so this one string feeds both the cache write and
                // the Gson parse.
                String json = response.body().string();
                ACache cache = new LocalDataManager(this.context).cache;
                // The raw text is stored before parsing, so it is kept even if Gson then throws on malformed
                // JSON.
                if (json != null)
                    cache.putString("SiteString-b496650d5db94435a690db7326131dc9", json);
                RequestSiteInfoResult parsed = new Gson().fromJson(json, RequestSiteInfoResult.class);
                if (parsed == null)
                    return result;
                // Caches the parsed object per site id; for example, an id of 42 is stored under Site-42.
                cache.putObject(parsed, "Site-" + parsed.getId());
                result = parsed;
            }
            return result;
        }
    }
}
