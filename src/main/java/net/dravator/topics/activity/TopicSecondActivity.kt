/*
 * Shows one topic's detail page. initBundle reads the topic id, type and title from the launch
 * bundle. initWidget then loads the header from a view-model lookup of that id and adds a
 * TopicSecondFragment for the topic's list. initBundle must run first, because both the lookup and
 * the fragment arguments read topicId and topicType. A successful lookup stores the full TopicData
 * plus the plate code and name, which sharing and the publish button read later. An app-bar offset
 * listener switches between a transparent status bar over the cover image and a solid toolbar once
 * the header is fully collapsed.
 */
package net.dravator.topics.activity

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.dravator.basic.common.utils.ImageLoaderUtils
import com.dravator.basic.common.utils.StatusBarUtil
import com.dravator.basic.core.base.BaseViewBindingActivity
import com.dravator.basic.core.utils.ARouterUtils
import com.dravator.basic.core.utils.ShareUtil
import com.dravator.basic.dao.appConfig.UserCache
import com.dravator.basic.dao.model.others.ShareInfo
import com.dravator.basic.dao.model.response.strait.TopicData
import com.dravator.luck.picture.lib.tools.ScreenUtils
import kotlin.math.abs
import net.dravator.topics.R
import net.dravator.topics.base.Result
import net.dravator.topics.databinding.TopicActivitySecondTopicBinding
import net.dravator.topics.fragment.TopicSecondFragment
import net.dravator.topics.viewmodel.QuestionAskViewModel

@Route(path = "/topics/TopicSecondActivity")
class TopicSecondActivity : BaseViewBindingActivity<TopicActivitySecondTopicBinding>() {

    /**
     * Bundle keys that callers put into the launch extras; initBundle reads KEY_ID, KEY_TYPE and
     * KEY_TITLE.
     */
    companion object {
        const val KEY_ID = "KEY_ID"
        const val KEY_TITLE = "KEY_TITLE"
        const val KEY_TYPE = "KEY_TYPE"
        const val KEY_IMG = "KEY_IMG"
        const val KEY_CONTENT = "KEY_CONTENT"
    }

    private var topicId: String? = null

    /**
     * Set only by a successful detail response; doShare returns without sharing while it is null.
     */
    private var topicDetail: TopicData? = null

    /**
     * Copied from the detail response and sent to ReleaseActivity as PLATE_CODE; it stays null
     * until that response arrives.
     */
    private var topicCode: String? = null

    /**
     * Copied from the detail response and sent to ReleaseActivity as TOPIC_BBS_NAME.
     */
    private var plateName: String? = null

    private var topicType: Int? = null
    private var topicTitle: String? = null

    private val viewModel by viewModels<QuestionAskViewModel>()

    /**
     * Status-bar styling is applied before the layout is returned, so the page opens with a
     * translucent bar in light mode.
     */
    override fun getContentView(): Int {
        StatusBarUtil.setTranslucentStatus(this)
        StatusBarUtil.setLightMode(this)
        return super.getContentView()
    }

    override fun initBundle(parms: Bundle?): Boolean {
        topicId = parms?.getString(KEY_ID)
        // If the bundle exists but has no KEY_TYPE, getInt gives 0, not null; topicType is null
        // only when the bundle itself is null.
        topicType = parms?.getInt(KEY_TYPE)
        topicTitle = parms?.getString(KEY_TITLE)
        return super.initBundle(parms)
    }

    override fun initWidget(savedInstanceState: Bundle?) {
        super.initWidget(savedInstanceState)
        initTopDetail()
        val lp =
            viewBinding.toolbar.layoutParams as CollapsingToolbarLayout.LayoutParams
        // The top margin equals the status-bar height, so the toolbar sits below the translucent
        // status bar instead of under it.
        lp.setMargins(0, ScreenUtils.getStatusBarHeight(activity), 0, 0)
        viewBinding.toolbar.layoutParams =
            lp

        viewBinding.rightBtnNormal.setOnClickListener {
            doShare()
        }
        viewBinding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
            val maxScroll = appBarLayout.totalScrollRange.toFloat()
            // offset runs from 0 when expanded down to -totalScrollRange. With a range of 600, an
            // offset of -600 gives 1.0 and selects the collapsed styling, while -300 gives 0.5 and
            // keeps the transparent look.
            val percentage = abs(offset) / maxScroll
            if (percentage >= 1.0f) {
                viewBinding.leftBtn.setImageResource(R.drawable.ic_left_back_black)
                viewBinding.rightBtn.setImageResource(R.drawable.ic_share_black)
                // This branch runs on every collapsed offset, and setOnClickListener replaces the
                // previous listener rather than adding another.
                viewBinding.rightBtn.setOnClickListener {
                    doShare()
                }
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) //清除透明标志
                window.statusBarColor = resources.getColor(R.color.login_register_bg)
                StatusBarUtil.setLightMode(activity)
                viewBinding.toolbar.setBackgroundColor(resources.getColor(R.color.login_register_bg))
                viewBinding.toolbar.visibility = View.VISIBLE
            } else {
                // Any partial expansion hides the toolbar and returns to a transparent,
                // window-drawn status bar with dark-mode icons over the cover.
                viewBinding.toolbar.visibility = View.INVISIBLE
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) //清除透明标志
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.statusBarColor = Color.parseColor("#00000000")
                StatusBarUtil.setDarkMode(activity)
            }
        })

        viewBinding.leftBtnNormal.setOnClickListener {
            finish()
        }

        viewBinding.leftBtn.setOnClickListener {
            finish()
        }

        viewBinding.ivPublish.setOnClickListener {
            // Logged-in users go to the release screen. TOPIC_NAME is tvTag's text, which
            // initTopDetail fills with the formatted title.
            if (UserCache.getInstance().isLogin) {
                ARouter.getInstance()
                    .build("/topics/ReleaseActivity")
                    .withString("TOPIC_ID", topicId)
                    .withString("TOPIC_NAME", viewBinding.tvTag.text.toString())
                    .withString("PLATE_CODE", topicCode)
                    .withString("TOPIC_BBS_NAME", plateName)
                    .navigation()
            }else{
                ARouterUtils.openLogin(activity, null, null)
            }
        }
        initTopicList()
    }

    private fun initTopicList() {
        // The fragment is added only while mFragment is null. A missing id becomes an empty string
        // and a null type becomes 1.
        if (mFragment == null) {
            val id = topicId ?: ""
            val type = topicType ?: 1
            val fragment: Fragment = TopicSecondFragment()
            fragment.arguments = Bundle().apply {
                putString("KEY_TOPIC_ID", id)
                putInt("KEY_TYPE", type)
            }
            addFragment(R.id.lj_fragment_topic, fragment, TopicSecondFragment::class.simpleName)
        }
    }

    private fun initTopDetail() {
        topicId?.let {
            // The observer follows this activity's lifecycle. Nothing is requested when topicId is
            // null, and an error result leaves the header unchanged.
            viewModel.getTopicDetail(it).observe(this) { r ->
                when (r) {
                    is Result.Success -> {
                        val data = r.data
                        data?.obj?.let { topic ->
                            topicDetail = topic
                            topicCode = topic.plateCode
                            plateName = topic.plateName
                            viewBinding.titleTv.text = topic.title
                            // Empty content hides tvTitle instead of leaving a blank line.
                            if (TextUtils.isEmpty(topic.content)) {
                                viewBinding.tvTitle.visibility = View.GONE
                            } else {
                                viewBinding.tvTitle.text = topic.content
                            }
                            viewBinding.tvTag.text =
                                String.format(getString(R.string.lj_topic_name_format), topic.title)
                            // The default topic drawable serves both as the placeholder and as the
                            // image shown when coverImg fails to load.
                            ImageLoaderUtils.loadImage(
                                0, viewBinding.titleBg.context, viewBinding.titleBg, topic.coverImg,
                                0.0f, null,
                                R.drawable.ic_lj_topic_default, R.drawable.ic_lj_topic_default,
                                null
                            )
                        }
                    }
                    is Result.Error -> {

                    }
                    else -> {}
                }
            }
        }
    }

    private fun doShare() {
        topicDetail?.let {
            // Share tracking parameters appended to the topic URL
            val param = String.format("_xhOutLink=xh&contentType=%d&detailType=2", 41)
            // The tracking parameters go right after the first '?', ahead of any existing ones.
            // For example, "p?x=1" becomes "p?_xhOutLink=xh&contentType=41&detailType=2&x=1", and
            // "p" becomes "p?" followed by the parameters.
            val shareUrl = if (it.topicUrl.contains("?")) {
                val index = it.topicUrl.indexOf("?") + 1
                it.topicUrl.substring(0, index) + param + "&" + it.topicUrl.substring(index)
            } else {
                it.topicUrl.plus("?").plus(param)
            }
            val shareInfo = ShareInfo()
            // The share type 41 equals the contentType placed in the URL parameters.
            shareInfo.type = 41
            shareInfo.id = it.id
            shareInfo.sharePic = it.coverImg
            shareInfo.shareUrl = shareUrl
            shareInfo.shareTitle = it.title
            ShareUtil.getInstance().share(activity, shareInfo, false, false)
        }
    }

    override fun fullScreen() = true
}
