/*
 * A post's comments from the server, read again each time the page shows, each with a praise toggle (after
 * sign-in). praiseMap holds the comments whose praise changed here (1 praised, 0 no longer), which the screen
 * hands back when it closes.
 */
package net.dravator.topics.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravator.basic.core.utils.ARouterUtils
import com.dravator.basic.dao.appConfig.UserCache
import com.dravator.basic.dao.db.AppDataBase
import com.dravator.basic.dao.db.entities.PostPraiseData
import net.dravator.topics.R
import net.dravator.topics.activity.PostCommentActivity
import net.dravator.topics.adapter.PostListAdapter
import net.dravator.topics.base.Result
import net.dravator.topics.viewmodel.PostCommentViewModel

class PostCommentFragment : Fragment() {
    /**
     * Keyed by comment id, so a later toggle of the same comment overwrites its entry and only the
     * last state is kept; for example, praise then unpraise leaves 0.
     */
    val praiseMap = HashMap<String, Int>()
    /**
     * Shared with the host activity, so comments and praise requests live in the activity's view
     * model rather than this fragment's.
     */
    private val viewModel by activityViewModels<PostCommentViewModel>()
    /**
     * A getter, not a stored field: each use fetches the database instance again, and
     * requireContext() throws while the fragment is detached.
     */
    private val dao get() = AppDataBase.getInstance(requireContext()).postPraiseDao()
    /**
     * Runs on every bind and shows 已赞 when the local table has a row of type 4, the same type
     * praise() sends, for this comment.
     */
    private val adapter = PostListAdapter { dao.queryPraise(4, it.id.orEmpty()) != null }

    companion object {
        /** isQuestion and openComment are as the screen has them; the comment list is the same for both. */
        fun newInstance(postId: String, isQuestion: Boolean, openComment: Boolean) =
            PostCommentFragment().apply { arguments = Bundle().apply { putString("KEY_POST_ID", postId) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Registers tv_praise so a tap on it goes to the child click listener rather than the row.
        adapter.addChildClickViewIds(R.id.tv_praise)
        adapter.setOnItemChildClickListener { _, _, position ->
            val id = adapter.getItem(position).id.orEmpty()
            // When signed out, the tap opens login and nothing is sent.
            if (!UserCache.getInstance().isLogin) {
                ARouterUtils.openLogin(context, null, null)
                return@setOnItemChildClickListener
            }
            // The new state is the opposite of the local row: with no row, this tap praises; with
            // a row, it cancels.
            val praise = dao.queryPraise(4, id) == null
            viewModel.praise(id, praise).observe(viewLifecycleOwner) {
                if (it is Result.Success) {
                    // The table and praiseMap change only on Success, so a failed request leaves
                    // the shown state as it was.
                    if (praise) dao.praise(PostPraiseData(4, id)) else dao.cancelPraise(PostPraiseData(4, id))
                    praiseMap[id] = if (praise) 1 else 0
                    // Rebinding re-runs the praised lambda, which reads the row just written or
                    // removed.
                    adapter.notifyItemChanged(position)
                }
            }
        }
        return RecyclerView(inflater.context).also {
            it.layoutManager = LinearLayoutManager(inflater.context)
            it.adapter = adapter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each new list replaces the adapter's items and passes the count to the host when the
        // host is a PostCommentActivity.
        viewModel.comments.observe(viewLifecycleOwner) {
            adapter.setList(it)
            (activity as? PostCommentActivity)?.refreshCommentCount(it.size)
        }
    }

    override fun onResume() {
        super.onResume()
        // A missing KEY_POST_ID becomes an empty string. Each resume starts a new load, whose
        // result reaches the comments observer.
        viewModel.loadComments(requireArguments().getString("KEY_POST_ID").orEmpty())
    }
}
