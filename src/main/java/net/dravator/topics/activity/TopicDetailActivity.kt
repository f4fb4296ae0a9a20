/*
 * Shows one topic's detail page: a collapsible header with title, content, cover image and comment
 * count above a tab pager built from the topic id, plus follow, share and post-an-opinion actions.
 * The id is read from the launching intent's KEY_ID extra and is passed to the pager adapter, the
 * topic load and the follow request. Follow state lives in attentionStatus, which is seeded from
 * the local attention table once the topic loads and re-posted after each successful toggle. Its
 * observer repaints both follow buttons, or hides the header one when the viewer created the
 * topic. Posting an opinion needs a login and at least 100 points; once a check passes,
 * integralEnough caches the result.
 */
package net.dravator.topics.activity

import android.content.res.Resources
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dravator.basic.common.utils.DoubleClickUtils
import com.dravator.basic.common.widget.CommonDialogFragment
import com.dravator.basic.common.widget.extend.hideView
import com.dravator.basic.common.widget.extend.showView
import com.dravator.basic.core.base.BaseTitleActivity
import com.dravator.basic.core.utils.ARouterUtils
import com.dravator.basic.core.utils.ShareUtil
import com.dravator.basic.dao.appConfig.UserCache
import com.dravator.basic.dao.db.AppDataBase
import com.dravator.basic.dao.db.entities.AttentionData
import com.dravator.basic.dao.model.others.ShareInfo
import com.dravator.basic.dao.model.response.strait.TopicData
import net.dravator.topics.R
import net.dravator.topics.adapter.QuestionAskPagerAdapter
import net.dravator.topics.base.LiveEvent
import net.dravator.topics.base.Result
import net.dravator.topics.databinding.ScActivityQuestionAskDetailBinding
import net.dravator.topics.viewmodel.QuestionAskViewModel
import org.jetbrains.anko.dip
import kotlin.LazyThreadSafetyMode

/**
 * Registered under this path so ARouter can start the page by string; callers must put the topic
 * id under KEY_ID.
 */
@Route(path = "/topics/TopicDetailActivity")
class TopicDetailActivity : BaseTitleActivity<ScActivityQuestionAskDetailBinding>() {

    private val viewModel: QuestionAskViewModel by viewModels()

    override fun fullScreen() = true

    /**
     * Null until loadTopic succeeds, so share, navigation and creator checks read it with ?. and
     * see null fields before then.
     */
    var topicData: TopicData? = null

    /**
     * Resolved on first access, which happens in initWidget after the intent is available, and
     * then reused everywhere.
     */
    private val topicId by lazy {
        readTopicId()
    }

    /**
     * Holds the displayed follow state: true means this topic has a row in the local attention
     * table.
     */
    private val attentionStatus by lazy(LazyThreadSafetyMode.NONE) {
        createAttentionStatus()
    }

    private lateinit var pagerAdapter: QuestionAskPagerAdapter
    /**
     * Starts false and is set only by a successful points check; once true it is never reset, so
     * later taps skip the network check.
     */
    private var integralEnough = false

    /**
     * Built once on first use and reused, which lets showInsufficientPointsDialog test isVisible
     * on the same instance.
     */
    private val insufficientPointsDialog by lazy {
        createInsufficientPointsDialog()
    }

    /**
     * The adapter must be set before TabLayoutMediator.attach, because attach reads the pager's
     * adapter and throws if there is none.
     */
    override fun initWidget(savedInstanceState: Bundle?) {
        super.initWidget(savedInstanceState)
        titleBar.hideView()
        // Throws if the activity was started without a KEY_ID extra; the pager cannot be built
        // without an id.
        val topicId = topicId!!
        pagerAdapter = QuestionAskPagerAdapter(topicId, this)
        viewBinding.scViewPager.adapter = pagerAdapter
        TabLayoutMediator(viewBinding.tlTabs, viewBinding.scViewPager) { tab, position ->
            configureTab(tab, position)
        }.attach()

        initAppBarLayout()
        // attentionStatus is first posted only after topicData is assigned, so the creator
        // comparison here sees the loaded topic rather than null.
        attentionStatus.observe(this) { follow ->
            if (topicData?.createUserId == UserCache.getInstance().userId) {
                viewBinding.scFollow.hideView()
            } else {
                updateFollowButtons(follow)
            }
        }
    }

    /**
     * Both buttons always show the same state; only their followed-state backgrounds differ,
     * because each sits over a different part of the collapsing header.
     */
    private fun updateFollowButtons(follow: Boolean) {
        viewBinding.apply {
            if (follow) {
                scFollow.apply {
                    text = "已关注"
                    setBackgroundResource(R.drawable.sc_shape_followed)
                    setTextColor(getColor(R.color.percent40translucentBlack))
                }
                scQaFollow.apply {
                    text = "已关注"
                    setBackgroundResource(R.drawable.sc_shape_followed_white)
                    setTextColor(getColor(R.color.percent40translucentBlack))
                }
            } else {
                scFollow.apply {
                    text = "关注话题"
                    setBackgroundResource(R.drawable.shape_corner_15_blue_bg)
                    setTextColor(getColor(R.color.white))
                }
                scQaFollow.apply {
                    text = "关注话题"
                    setBackgroundResource(R.drawable.shape_corner_15_blue_bg)
                    setTextColor(getColor(R.color.white))
                }
            }
        }
    }

    /**
     * Does nothing when the id is missing. A success whose obj is null, and any error, leave the
     * header empty.
     */
    override fun initData() {
        super.initData()
        topicId?.apply {
            viewModel.loadTopic(this).observe(this@TopicDetailActivity) { result ->
                when (result) {
                    is Result.Success -> {
                        result.data.obj?.apply {
                            topicData = this
                            // The lookup key (2, topicId) is the same one the follow handler
                            // writes and deletes, so the seeded state matches later toggles.
                            attentionStatus.postValue(
                                AppDataBase.getInstance(this@TopicDetailActivity)
                                    .attentionDao()
                                    .queryAttention(2, topicId!!) != null
                            )
                            viewBinding.apply {
                                tvTitle.text = title
                                tvQaTitle.text = title
                                // Padding is added only for non-empty content, so an empty content
                                // view takes no space. dip(14) converts 14dp to pixels, for
                                // example 42px at density 3.
                                if (!TextUtils.isEmpty(content)) {
                                    scContent.setPadding(
                                        dip(14),
                                        dip(12),
                                        dip(14),
                                        dip(12)
                                    )
                                    scContent.text = content
                                }
                                vShadow.showView()
                                tvCommentNum.text = "评论数 $topicCommentNum"
                                Glide.with(context)
                                    .load(coverImg)
                                    .placeholder(R.drawable.sc_ic_question_ask)
                                    .into(ivImage)
                            }
                        }
                    }
                    is Result.Error -> {

                    }
                }
            }
        }
    }

    /**
     * Wires every header click and the collapse behaviour; it runs from initWidget before any
     * topic data exists.
     */
    private fun initAppBarLayout() {
        viewBinding.apply {
            ivBack.setOnClickListener {
                onBackPressed()
            }
            ivMore.setOnClickListener {
                // Delegates to the share button, so both entry points always run handleShare.
                ivBottomShare.performClick()
            }
            ivBottomShare.setOnClickListener {
                handleShare()
            }
            tvPassAnOpinion.setOnClickListener {
                clickForPassAnOpinion()
            }
            // The page is full-screen, so the toolbar is pushed down by the status bar height to
            // keep its contents below the status bar.
            val statusBarHeight = BarUtils.getStatusBarHeight()
            toolbar.setPadding(
                0, statusBarHeight, 0,
                0
            )
            appbarLayout.addOnOffsetChangedListener(object :
                AppBarOffsetListener(this, viewBinding, this@TopicDetailActivity) {
                override fun toolbarVisible(verticalOffset: Int) {}

                // When expanded, the header follow button is shown unless the viewer created the
                // topic, and the toolbar copy is hidden.
                override fun onOffsetAtTop(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                    if (topicData?.createUserId != UserCache.getInstance().userId) {
                        scFollow.showView()
                    }
                    scQaFollow.hideView()
                    vShadow.showView()
                }

                // When collapsed, the roles swap: the toolbar follow button appears and the header
                // one and the shadow are hidden.
                override fun onOffsetAtBottom(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                    if (topicData?.createUserId != UserCache.getInstance().userId) {
                        scFollow.hideView()
                    }
                    scQaFollow.showView()
                    vShadow.hideView()
                }
            })
            // Routes the header button through the toolbar button, so the follow logic exists only
            // once.
            scFollow.setOnClickListener {
                scQaFollow.performClick()
            }
            scQaFollow.setOnClickListener {
                if (UserCache.getInstance().isLogin) {
                    // The direction comes from the local table, not from the label. No row gives
                    // follow = true (subscribe); an existing row gives false (unsubscribe).
                    topicId?.let { topicId ->
                        val follow = AppDataBase.getInstance(context)
                            .attentionDao()
                            .queryAttention(2, topicId) == null
                        viewModel.followTopic(topicId, follow)
                            .observe(this@TopicDetailActivity) { result ->
                                when (result) {
                                    is Result.Success -> {
                                        // The local table is updated only after the server
                                        // succeeds, so a failed request leaves the stored and
                                        // displayed state unchanged.
                                        if (follow) {
                                            // The caller receives 101 after a follow and 100 after
                                            // an unfollow; the last toggle before finishing wins.
                                            setResult(MyAttentionActivity.RESULT_ATTENTION_SUC)
                                            AppDataBase.getInstance(context)
                                                .attentionDao()
                                                .attention(
                                                    AttentionData(
                                                        2,
                                                        topicId
                                                    )
                                                )
                                        } else {
                                            setResult(MyAttentionActivity.RESULT_CANCEL_ATTENTION_SUC)
                                            AppDataBase.getInstance(context)
                                                .attentionDao()
                                                .cancelAttention(
                                                    AttentionData(
                                                        2,
                                                        topicId
                                                    )
                                                )
                                        }
                                        // Reposting drives the observer in initWidget, which
                                        // relabels both buttons.
                                        attentionStatus.postValue(follow)
                                    }
                                    is Result.Error -> result.showError()
                                }
                            }
                    }
                } else {
                    // Nothing is queued for after login; the user must tap follow again.
                    ARouterUtils.openLogin(activity, null, null)
                }
            }
        }
    }

    /**
     * Tab labels come from the qa_tabs string array, indexed by pager position.
     */
    private fun configureTab(
        tab: TabLayout.Tab,
        position: Int
    ) {
        val qaTabs = R.array.qa_tabs
        val tabs = try {
            Utils.getApp().resources.getStringArray(qaTabs)
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
            arrayOf(qaTabs.toString())
        }
        tab.text = tabs[position]
    }

    /**
     * Builds share data from the loaded topic; before the load finishes, every field except
     * hideReport is null.
     */
    private fun handleShare() {
        val shareInfo = ShareInfo()
        shareInfo.shareUrl = topicData?.topicUrl
        shareInfo.shareTitle = topicData?.title
        shareInfo.id = topicData?.id
        shareInfo.pubTime = topicData?.createTime
        shareInfo.hideReport = true

        ShareUtil.getInstance().share(this, shareInfo, false, false)
    }

    private fun clickForPassAnOpinion() {
        // Returns early when isDoubleClick reports true for this button's id, so quick repeated
        // taps do not start several points checks or navigations.
        if (DoubleClickUtils.isDoubleClick(viewBinding.tvPassAnOpinion.id)) {
            return
        }
        if (UserCache.getInstance().isLogin) {
            // A cached pass skips the request; a failure is rechecked on every tap.
            if (integralEnough) {
                passAnOpinion()
            } else {
                viewModel.loadIntegral().observe(this) {
                    when (it) {
                        is Result.Success -> {
                            // A null body leaves integralEnough false. Example: integral 99 gives
                            // false and the dialog; 100 gives true and navigation.
                            it.data?.let { obj ->
                                integralEnough = obj.integral >= 100
                            }
                            if (integralEnough) {
                                passAnOpinion()
                            } else {
                                showInsufficientPointsDialog()
                            }
                        }
                        is Result.Error -> {
                            it.showError()
                        }
                    }
                }
            }
        } else {
            ARouterUtils.openLogin(activity, null, null)
        }
    }

    /**
     * Opens the post editor preset with this topic's id and title. The fixed plate code "wenda" is
     * passed unchanged on every call.
     */
    private fun passAnOpinion() {
        ARouter.getInstance()
            .build("/topics/CreateDynamicsActivity")
            .withString("EDIT_HINT", getString(R.string.pass_an_opinion))
            .withString("TOPIC_ID", topicData?.id)
            .withString("TOPIC_NAME", topicData?.title)
            .withString("PLATE_CODE", "wenda")
            .navigation()
    }

    private fun showInsufficientPointsDialog() {
        // Guards against showing the reused dialog a second time while it is already on screen.
        if (!insufficientPointsDialog.isVisible) {
            insufficientPointsDialog.showDialog(supportFragmentManager)
        }
    }

    /**
     * Returns null when the extra is absent; initWidget's non-null assertion then fails.
     */
    private fun readTopicId(): String? {
        return intent.getStringExtra(KEY_ID)
    }

    /**
     * The red 100 in the message mirrors the threshold in clickForPassAnOpinion, so both must
     * change together.
     */
    private fun createInsufficientPointsDialog(): CommonDialogFragment {
        return CommonDialogFragment.Builder().apply {
            cancelable = true
            cancelOnTouchOutside = true
            layoutId = R.layout.sc_dialog_layout_insufficient_points
        }.build { view ->
            view.findViewById<TextView>(R.id.tv_content)
                .text = Html.fromHtml(
                "您的积分不足<font color= '#FF0000'><tt>100</tt></font>，无法参与话题讨论，快去做任务赚积分吧！"
            )
            view.findViewById<View>(R.id.tv_left)
                .setOnClickListener {
                    onDialogCloseClick()
                }
            view.findViewById<View>(R.id.tv_right)
                .setOnClickListener {
                    onGoEarnPointsClick()
                }
        }
    }

    /**
     * The helpers here are extensions on the activity, so they can reach its private lazy dialog.
     */
    companion object {
        const val KEY_ID = "KEY_ID"

        private fun createAttentionStatus(): LiveEvent<Boolean> {
            return LiveEvent()
        }

        /**
         * Opens the points-task screen first, then dismisses the dialog so it is gone when the
         * user returns.
         */
        private fun TopicDetailActivity.onGoEarnPointsClick() {
            ARouterUtils.startIntegralTask(context)
            insufficientPointsDialog.dismiss()
        }

        private fun TopicDetailActivity.onDialogCloseClick() {
            insufficientPointsDialog.dismiss()
        }
    }
}
