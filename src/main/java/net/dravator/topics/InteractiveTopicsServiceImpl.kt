/*
 * Keeps a local copy of the user's praise and follow records in step with the server.
 * requestPraiseAndAttention decides whether a fetch is needed. A fetch calls
 * getPraisesAndAttention, and on a successful response it stores a marker key in LocalDataManager
 * preferences, empties the post-praise and attention tables, refills them from the response's four
 * lists and posts a RefreshPraiseAttentionEvent to the default EventBus. init must run
 * before any request, because both the fetch and the marker check read state set there.
 */
package net.dravator.topics

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.dravator.basic.common.http.RetrofitManager
import com.dravator.basic.common.service.InteractiveTopicsService
import com.dravator.basic.dao.db.AppDataBase
import com.dravator.basic.dao.db.entities.AttentionData
import com.dravator.basic.dao.db.entities.PostPraiseData
import com.dravator.basic.dao.manager.LocalDataManager
import com.dravator.basic.dao.model.events.RefreshPraiseAttentionEvent
import com.dravator.basic.dao.model.params.BaseParam
import com.dravator.basic.dao.model.response.strait.PraisesAndAttentionResponse
import com.dravator.basic.dao.services.StraitCircleService

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

@Route(path = "/topics/InteractiveTopicsService")
class InteractiveTopicsServiceImpl : InteractiveTopicsService {

    /**
     * Both lateinit fields are assigned only in init; calling requestPraiseAndAttention first
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    private lateinit var localDataManager: LocalDataManager

    private fun getPraisedAttentionStraitCircle() {
        RetrofitManager.getInstance().retrofit
            .create(StraitCircleService::class.java)
            .getPraisesAndAttention(BaseParam().map)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io()).subscribe(object : Observer<PraisesAndAttentionResponse> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: PraisesAndAttentionResponse) {
                    if (t.isSuccess) {
                        // requestPraiseAndAttention checks only whether this key exists, so the
                        // stored value is not what matters there. The key is written only on a
                        // successful response, so a failed request leaves it unset and the next
                        // call tries again.
                        localDataManager.preferences.saveObject("STRAIT_CIRCLE_PRAISED_AND_FOLLOWED", "cached")
                        // Replace the locally stored praise and attention records with the server's
                        val db = AppDataBase.getInstance(context)
                        // Clearing both tables before inserting means records missing from the new
                        // response do not linger, and a null list leaves that kind of record
                        // empty.
                        db.postPraiseDao().deleteAll()
                        db.attentionDao().deleteAll()
                        val postPraiseData = ArrayList<PostPraiseData>()
                        val attentionData = ArrayList<AttentionData>()
                        val posts = t.praiseContentList
                        val users = t.attentionUserList
                        val topics = t.attentionTopicList
                        val comments = t.praiseCommentList
                        // Every list may be null, and ?.forEach then skips it. Each row carries a
                        // code naming its source list: 3 for praiseContentList, 4 for
                        // praiseCommentList, 1 for attentionUserList and 2 for attentionTopicList.
                        // For example, two praised posts and one praised comment give three
                        // PostPraiseData rows.
                        posts?.forEach {
                            postPraiseData.add(PostPraiseData(3, it))
                        }
                        comments?.forEach {
                            postPraiseData.add(PostPraiseData(4, it))
                        }
                        users?.forEach {
                            attentionData.add(AttentionData(1, it))
                        }
                        topics?.forEach {
                            attentionData.add(AttentionData(2, it))
                        }
                        db.postPraiseDao().insertAll(postPraiseData)
                        db.attentionDao().insertAll(attentionData)
                        EventBus.getDefault().post(RefreshPraiseAttentionEvent())
                    }
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }

    override fun init(context: Context) {
        this.context = context
        localDataManager = LocalDataManager(context)
    }

    /**
     * After a login it always fetches. Otherwise it fetches only while the marker key is absent,
     * so once one successful response has stored the marker, later non-login calls do nothing.
     */
    override fun requestPraiseAndAttention(isLoginSuccess: Boolean) {
        if (isLoginSuccess) {
            getPraisedAttentionStraitCircle()
        } else if (!localDataManager.contains("STRAIT_CIRCLE_PRAISED_AND_FOLLOWED")) {
            getPraisedAttentionStraitCircle()
        }
    }

}
