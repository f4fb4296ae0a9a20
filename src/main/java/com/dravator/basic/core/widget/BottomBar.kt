/*
 * The bottom bar of a post: a comment input with its send button, and the comment count. showCommentInput() shows the input,
 * showCommentCount(show) the count, setCounts(commentNum, praiseNum, collectNum, praised) sets the count. Sending hands the text to
 * addCommentListener, or opens sign-in first when comments need it.
 */
package com.dravator.basic.core.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.dravator.basic.core.utils.ARouterUtils
import com.dravator.basic.dao.appConfig.UserCache

class BottomBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    interface BottomClickListener {
        fun share()
        fun skipToCommentList()
        fun commentIconListener()
        fun addCommentListener(content: String?)
        fun collectClickListener(errorCode: Int)
        fun praiseClickListener(errorCode: Int)
    }

    private val input = EditText(context).apply { hint = "写评论..."; visibility = GONE }
    private val send = TextView(context).apply { text = "发送"; setPadding(24, 0, 24, 0); visibility = GONE }
    private val count = TextView(context)
    private var listener: BottomClickListener? = null
    private var commentNeedLogin = false

    init {
        addView(input, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(send)
        addView(count)
        count.setOnClickListener { listener?.skipToCommentList() }
        send.setOnClickListener {
            if (commentNeedLogin && !UserCache.getInstance().isLogin) {
                ARouterUtils.openLogin(context, null, null)
            } else {
                listener?.addCommentListener(input.text.toString())
                input.setText("")
            }
        }
    }

    fun showCommentInput() {
        input.visibility = VISIBLE
        send.visibility = VISIBLE
    }

    fun showCommentCount(show: Boolean) {
        count.visibility = if (show) VISIBLE else GONE
    }

    fun setCounts(commentNum: Int, praiseNum: Int, collectNum: Int, praised: Boolean) {
        count.text = "评论 $commentNum"
    }

    fun setCommentNeedLogin(need: Boolean) {
        commentNeedLogin = need
    }

    fun setBottomClickListener(listener: BottomClickListener) {
        this.listener = listener
    }
}
