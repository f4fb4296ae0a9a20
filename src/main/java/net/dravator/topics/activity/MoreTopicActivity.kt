/*
 * Shows a paged, pull-to-refresh list of topics for one plate code and opens a topic detail screen
 * when an item is tapped. The first load, refresh and load-more all go through requestTopicList,
 * which asks SideViewModel for the current pageNum and sends each emitted Result to handleResult.
 * SideViewModel's completionLiveData also feeds handleResult, and that is how the refresh layout
 * gets finished. handleResult replaces the list when isRefresh is set and appends to it otherwise.
 */
package net.dravator.topics.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.dravator.basic.core.base.BaseRecyclerViewActivity
import com.dravator.basic.core.utils.ARouterUtils
import com.dravator.basic.dao.model.response.strait.TopicConvListResponse
import com.dravator.xinhuasdk.databinding.ActivityBaseRecyclerViewBinding
import com.dravator.xinhuasdk.smartrefresh.itemdivider.HorizontalDividerItemDecoration
import net.dravator.topics.R
import net.dravator.topics.adapter.MoreTopicListAdapter
import net.dravator.topics.base.Result
import net.dravator.topics.viewmodel.SideViewModel

@Route(path = "/topics/MoreTopicActivity")
class MoreTopicActivity : BaseRecyclerViewActivity<ActivityBaseRecyclerViewBinding>() {

    private val viewModel by viewModels<SideViewModel>()

    /**
     * Read lazily on first access; a missing intent or extra becomes an empty string, so the
     * request always receives a non-null code.
     */
    private val topicCode by lazy { intent?.getStringExtra("PLATE_CODE") ?: "" }


    override fun getDividerItemDecoration(): RecyclerView.ItemDecoration {
        // One value is used for both the left and right divider margins, and showLastDivider also
        // draws a divider after the final item.
        val margin = SizeUtils.dp2px(24f)
        return HorizontalDividerItemDecoration.Builder(context)
            .drawable(R.drawable.topic_shape_corner_16_white_bg)
            .margin(margin, margin)
            .apply { showLastDivider = true }
            .build()
    }

    override fun getRecyclerAdapter(): BaseQuickAdapter<*, *> {
        return MoreTopicListAdapter()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // The loading state stays up until a Success reaches handleResult, which calls restore.
        emptyLoad.showLoading()
        requestTopicList()
        // Completion arrives on this LiveData, separate from the per-request LiveData observed in
        // requestTopicList.
        viewModel.completionLiveData.observe(this) { result ->
            handleResult(result)
        }
    }

    override fun initWidget(savedInstanceState: Bundle?) {
        super.initWidget(savedInstanceState)
        recyclerView.setBackgroundColor(getColor(R.color.white))
        titleBar.run {
            visibility = View.VISIBLE
            setTitle(getString(R.string.lj_hot_topic))
            setLeftButton(R.drawable.ic_back_black) {
                finish()
            }
        }
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        super.onItemClick(adapter, view, position)
        // Assumes the adapter is a MoreTopicListAdapter whose items are TopicData; the detail
        // screen receives the topic's fields plus KEY_TYPE 1.
        val data = (adapter as MoreTopicListAdapter).getItem(position)
        ARouterUtils.navigate(context, Bundle().apply {
            putString("KEY_IMG", data.coverImg)
            putString("KEY_ID", data.id)
            putString("KEY_TITLE", data.title)
            putString("KEY_CONTENT", data.content)
            putInt("KEY_TYPE", 1)
        }, "/topics/TopicSecondActivity")
    }

    /**
     * On Success a null response gives noMoreData(false), and an empty or null list leaves the
     * adapter untouched. A refresh that returns nothing therefore keeps the old items.
     */
    private fun handleResult(result: Result<TopicConvListResponse?>?) {
        if (result is Result.Success) {
            emptyLoad.restore()
            val data: TopicConvListResponse? = result.data
            noMoreData(data?.isNoMoreData() == true)
            val answerList = data?.list ?: arrayListOf()
            if (answerList.isNotEmpty()) {
                if (isRefresh) {
                    adapter.setList(answerList)
                } else {
                    (adapter as MoreTopicListAdapter).addData(answerList)
                }
            }
        } else if (result !is Result.Error && result == Result.Completion) {
            finishRefreshLayout()
        }
    }

    private fun requestTopicList() {
        // Every call observes the LiveData returned for that request, with the current pageNum and
        // topicCode and a literal true.
        viewModel.getTopicList(pageNum, topicCode, true).observe(this) {
            handleResult(it)
        }
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        super.onRefresh(refreshlayout)
        requestTopicList()
    }

    override fun onLoadMore(refreshlayout: RefreshLayout) {
        super.onLoadMore(refreshlayout)
        requestTopicList()
    }
}
