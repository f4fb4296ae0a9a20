/*
 * A list of posts: a topic's (KEY_TOPIC_ID), or a user's (KEY_USER_ID; KEY_QUESTION "1" their questions, "0" the
 * others), read again each time the page shows; KEY_HIDDEN shows that the list is private instead. A tap opens
 * the post's comments, a tap on the writer their page.
 */
package net.dravator.topics.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravator.basic.core.utils.ARouterUtils
import net.dravator.topics.R
import net.dravator.topics.adapter.PostListAdapter
import net.dravator.topics.base.Result
import net.dravator.topics.viewmodel.SideViewModel

class TopicSecondFragment : Fragment() {
    /**
     * Scoped to this fragment, so each pager page has its own view model.
     */
    private val viewModel by viewModels<SideViewModel>()
    private val adapter = PostListAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A hidden list returns only a centered text; no adapter and no listeners are set.
        if (requireArguments().getBoolean("KEY_HIDDEN")) {
            return TextView(inflater.context).apply { text = "TA的动态仅自己可见"; gravity = Gravity.CENTER }
        }
        // A row tap passes the post's id and KEY_OPEN_COMMENT true to the PostCommentActivity
        // route.
        adapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle().apply {
                putString("KEY_POST_ID", adapter.getItem(position).id)
                putBoolean("KEY_OPEN_COMMENT", true)
            }
            ARouterUtils.navigate(context, bundle, "/topics/PostCommentActivity")
        }
        // tv_title holds the writer's name in PostListAdapter, so only that view opens the
        // writer's page; a tap elsewhere in the row opens the post.
        adapter.addChildClickViewIds(R.id.tv_title)
        adapter.setOnItemChildClickListener { _, _, position ->
            val bundle = Bundle().apply { putString("KEY_USER_ID", adapter.getItem(position).userId) }
            ARouterUtils.navigate(context, bundle, "/topics/UserPageActivity")
        }
        return RecyclerView(inflater.context).also {
            it.layoutManager = LinearLayoutManager(inflater.context)
            it.adapter = adapter
        }
    }

    override fun onResume() {
        super.onResume()
        val args = requireArguments()
        // A hidden list has nothing to load, so no request is made.
        if (args.getBoolean("KEY_HIDDEN")) return
        // params() drops null values, so a topic page sends only topicId, and a user page sends
        // targetUserId and question; for example, the second page of UserPageFragmentAdapter sends
        // question "1". Only Success replaces the rows; an Error leaves the old ones.
        viewModel.getPostList(args.getString("KEY_TOPIC_ID"), args.getString("KEY_USER_ID"), args.getString("KEY_QUESTION"))
            .observe(viewLifecycleOwner) { if (it is Result.Success) adapter.setList(it.data.obj) }
    }
}
