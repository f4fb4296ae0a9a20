/*
 * The topics module's models: a topic, a page of topics, a post or comment, the user's points and a user's page.
 */
package com.dravator.basic.dao.model.response.strait

class TopicData(
    var id: String? = null,
    var title: String? = null,
    var content: String? = null,
    var coverImg: String? = null,
    var createUserId: String? = null,
    var createTime: String? = null,
    var topicCommentNum: Int = 0,
    var topicUrl: String = "",
    var plateCode: String? = null,
    var plateName: String? = null
)

/** One page of a plate's topics; lastPage marks the end. */
class TopicConvListResponse(var list: List<TopicData>? = null, var lastPage: Boolean = false) {
    fun isNoMoreData() = lastPage
}

/** A post of a topic, or a comment of a post. */
class PostData(
    var id: String? = null,
    var userId: String? = null,
    var userName: String? = null,
    var content: String? = null,
    var topicId: String? = null,
    var plateCode: String? = null
)

class IntegralData(var integral: Int = 0)

/** A user's page; showList: 1 = the posts are public, 0 = only the user sees them. */
class UserPageData(
    var userId: String? = null,
    var userName: String? = null,
    var userImg: String? = null,
    var url: String? = null,
    var followCount: Int = 0,
    var attentionCount: Int = 0,
    private var showList: Int = 1
) {
    fun isShowList() = showList

    fun setShowList(showList: Int) {
        this.showList = showList
    }
}
