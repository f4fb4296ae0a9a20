/*
 * Shows one post's comment list in a fragment under a title bar, with an optional bottom bar for
 * writing a comment. The post id and open-comment flag are read from the launching intent. They
 * are passed to PostCommentFragment when the data first loads, and the flag also decides whether
 * the bottom bar appears. Text entered in the bar goes to PostCommentViewModel, and the outcome is
 * shown as a toast. On finish, any praise changes the fragment recorded are handed back to the
 * caller as the activity result.
 */
package net.dravator.topics.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.dravator.basic.common.base.BaseResponse
import com.dravator.basic.common.utils.HToast
import com.dravator.basic.core.base.BaseTitleActivity
import com.dravator.basic.core.widget.BottomBar
import net.dravator.topics.R
import net.dravator.topics.base.Result
import net.dravator.topics.databinding.ScActivityPostCommentBinding
import net.dravator.topics.fragment.PostCommentFragment
import net.dravator.topics.viewmodel.PostCommentViewModel

@Route(path = "/topics/PostCommentActivity")
class PostCommentActivity : BaseTitleActivity<ScActivityPostCommentBinding>(),
    BottomBar.BottomClickListener {

    /**
     * A missing extra yields an empty id, which is still passed to the fragment and to every
     * comment request.
     */
    private val postId by lazy {
        intent?.getStringExtra("KEY_POST_ID") ?: ""
    }

    /**
     * The same flag chooses the bottom bar's visibility and is the fragment's third argument, so
     * both stay in step.
     */
    private val openComment by lazy {
        intent?.getBooleanExtra("KEY_OPEN_COMMENT", false) ?: false
    }

    private val commentViewModel by viewModels<PostCommentViewModel>()

    override fun initWidget(savedInstanceState: Bundle?) {
        super.initWidget(savedInstanceState)
        titleBar.setLeftButton(R.drawable.ic_back_black, View.OnClickListener {
            finish()
        })
        // Count 0 sets the plain title without a number.
        refreshCommentCount(0)
        // The divider's height is fixed at 2 pixels.
        viewDivider.layoutParams =
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                2
            )

        initBottomBar()
    }

    private fun initBottomBar() {
        viewBinding.scBbBottom.apply {
            if (openComment) {
                visibility = View.VISIBLE
                showCommentInput()
                showCommentCount(false)
                setCounts(0, 1, 1, false)
                setCommentNeedLogin(true)
                // The listener is registered only when the bar is shown, so a hidden bar never
                // triggers the callbacks below.
                setBottomClickListener( this@PostCommentActivity)
            } else {
                visibility = View.GONE
            }
        }
    }

    override fun initData() {
        super.initData()
        // Adds the comment fragment only while mFragment is null.
        if (mFragment == null) {
            addFragment(
                R.id.sc_fragment_container,
                PostCommentFragment.newInstance(postId, false, openComment),
                PostCommentFragment::class.java.simpleName
            )
        }
    }

    // Hands the changed praise states back to the caller.
    override fun finish() {
        (mFragment as? PostCommentFragment)?.apply {
            // The result is set only when praise changes exist; otherwise the caller gets no
            // extras.
            if (praiseMap.isNotEmpty()) {
                Intent().run {
                    putExtra("KEY_COMMENT_PRAISE_MAP", praiseMap)
                    requireActivity().setResult(Activity.RESULT_OK, this)
                }
            }
        }
        // Runs after setResult so that the result is delivered along with this finish.
        super.finish()
    }

    private fun onCommentResult(commentModelResult: Result<*>) {
        when (commentModelResult) {
            is Result.Success<*> -> {
                // A null response gives a null message to the toast.
                HToast.show((commentModelResult.data as BaseResponse<*>?)?.msg)
            }
            is Result.Error -> HToast.show(commentModelResult.message)
        }
    }

    override fun share() {

    }

    override fun skipToCommentList() {
    }

    override fun commentIconListener() {

    }

    override fun addCommentListener(content: String?) {
        // Null or empty text sends nothing.
        if (!TextUtils.isEmpty(content)) {
            commentViewModel.postComment(content ?: "", postId, "")
                .observe(this) {
                    onCommentResult(it)
                }
        }
    }

    override fun collectClickListener(errorCode: Int) {

    }

    override fun praiseClickListener(errorCode: Int) {
    }

    fun refreshCommentCount(count: Int) {

        // A count of 5 gives "全部评论 (5)", while 0 or a negative count gives the plain title.
        titleBar.setTitle(if (count > 0) "全部评论 ($count)" else "全部评论")

    }
}
