/*
 * The view models of the topic screens, over StraitCircleService; params carry the site and signed-in user.
 */
package net.dravator.topics.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dravator.basic.common.http.RetrofitManager
import com.dravator.basic.dao.appConfig.UserCache
import com.dravator.basic.dao.model.params.BaseParam
import com.dravator.basic.dao.model.response.strait.PostData
import com.dravator.basic.dao.services.StraitCircleService
import io.reactivex.schedulers.Schedulers
import net.dravator.topics.base.Result
import net.dravator.topics.base.toResult

private val service get() = RetrofitManager.getInstance().retrofit.create(StraitCircleService::class.java)

private fun params(vararg pairs: Pair<String, String?>) =
    BaseParam().map.apply { pairs.forEach { (k, v) -> if (v != null) put(k, v) } }

/** Topic lists and post lists. */
class SideViewModel : ViewModel() {
    val completionLiveData = MutableLiveData<Result<Nothing>>()

    fun getTopicList(pageNum: Int, plateCode: String, showError: Boolean) =
        service.getTopicList(plateCode, pageNum).toResult(showError, completionLiveData)

    fun getPostList(topicId: String?, userId: String?, question: String?) =
        service.getPostList(params("topicId" to topicId, "targetUserId" to userId, "question" to question)).toResult()

    fun addPost(topicId: String?, plateCode: String?, content: String) = service.addPost(
        params("topicId" to topicId, "plateCode" to plateCode, "content" to content,
            "userName" to UserCache.getInstance().userInfo?.username)
    ).toResult()
}

/** A topic, following it, and the signed-in user's points. */
class QuestionAskViewModel : ViewModel() {
    fun loadTopic(id: String) = service.getTopicDetail(id).toResult()

    fun getTopicDetail(id: String) = loadTopic(id)

    fun followTopic(topicId: String, follow: Boolean) =
        service.attention(params("type" to "2", "id" to topicId, "follow" to "$follow")).toResult()

    fun loadIntegral() = service.getIntegral(params()).toResult()
}

/** A post's comments (comments holds the latest list), posting one, and praising one. */
class PostCommentViewModel : ViewModel() {
    val comments = MutableLiveData<List<PostData>>()

    fun loadComments(postId: String) {
        service.getCommentList(params("postId" to postId)).subscribeOn(Schedulers.io())
            .subscribe({ comments.postValue(it.obj ?: emptyList()) }, {})
    }

    /** Reloads the comments once the server has taken the new one. */
    fun postComment(content: String, postId: String, replyId: String) = service.addComment(
        params("content" to content, "postId" to postId, "replyId" to replyId,
            "userName" to UserCache.getInstance().userInfo?.username)
    ).doOnNext { if (it.isSuccess) loadComments(postId) }.toResult()

    fun praise(commentId: String, praise: Boolean) =
        service.praise(params("type" to "4", "id" to commentId, "praise" to "$praise")).toResult()
}

/** A user's page, following the user, and the owner's list visibility. */
class UserPageViewModel : ViewModel() {
    fun getUserInfo(userId: String) = service.getUserPage(params("targetUserId" to userId)).toResult()

    fun editIsShow(showList: Int) = service.editIsShow(params("showList" to "$showList")).toResult()

    fun attention(userId: String, follow: Boolean) =
        service.attention(params("type" to "1", "id" to userId, "follow" to "$follow")).toResult()
}
