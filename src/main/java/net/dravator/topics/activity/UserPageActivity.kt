/*
 * Shows a user's profile page: it reads a user id from the launching intent, loads the profile
 * through the view model, and fills the header, counts, avatar and a two-tab pager from the
 * result. Follow state is read from the local attention table, so the button is set before any
 * profile arrives, and each successful follow or unfollow request writes the table, restyles the
 * button and sets the activity result. When the id is the logged-in user's, a settings button
 * replaces follow and lets the owner choose whether the activity list is public. The settings,
 * follow and share actions all depend on the loaded profile held in userData.
 */
package net.dravator.topics.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.tabs.TabLayoutMediator
import com.dravator.basic.common.base.BottomListDialog
import com.dravator.basic.core.base.BaseTitleActivity
import com.dravator.basic.core.utils.ARouterUtils
import com.dravator.basic.core.utils.ShareUtil
import com.dravator.basic.dao.appConfig.UserCache
import com.dravator.basic.dao.db.AppDataBase
import com.dravator.basic.dao.db.entities.AttentionData
import com.dravator.basic.dao.model.others.ShareInfo
import com.dravator.basic.dao.model.response.strait.UserPageData

import net.dravator.topics.R
import net.dravator.topics.adapter.UserPageFragmentAdapter
import net.dravator.topics.base.Result
import net.dravator.topics.databinding.ScActivityUserPageBinding
import net.dravator.topics.viewmodel.UserPageViewModel

@Route(path = "/topics/UserPageActivity")
class UserPageActivity : BaseTitleActivity<ScActivityUserPageBinding>() {

    companion object {
        /**
         * Intent extra holding the id of the profile to show; a missing extra gives an empty id.
         */
        const val KEY_USER_ID = "KEY_USER_ID"
    }

    /**
     * Profile from the latest successful load; while null, the settings and follow clicks do
     * nothing and sharing sends no URL or title.
     */
    private var userData: UserPageData? = null
    private var mFragmentAdapter: UserPageFragmentAdapter? = null

    private val viewModel: UserPageViewModel by viewModels()

    /**
     * Read once, on first use, from the launching intent.
     */
    private val userId: String by lazy {
        intent.getStringExtra(KEY_USER_ID).orEmpty()
    }

    /**
     * Every Success result fills the header and builds a new pager adapter; Error and Completion
     * change nothing on screen.
     */
    private fun getUserInfo() {
        viewModel.getUserInfo(userId)
            .observe(this) { result ->
                when (result) {
                    is Result.Success -> {
                        emptyLoad.hide()
                        val data = result.data.obj
                        userData = data
                        viewBinding.scUserName.text = data.userName
                        viewBinding.tvTitle.text = data.userName
                        viewBinding.scFansCount.text = "粉丝 ${data.followCount}"
                        viewBinding.scSubscribeCount.text = "关注 ${data.attentionCount}"
                        Glide.with(this)
                            .load(data.userImg)
                            .placeholder(R.drawable.ic_user_default)
                            .into(viewBinding.groupScIvAvatar)

                        // True only when showList is 1, meaning the activity list is public.
                        val adapter = UserPageFragmentAdapter(userId, userData?.isShowList() == 1, this)
                        mFragmentAdapter = adapter
                        viewBinding.scViewPager.adapter = adapter

                        // The mediator indexes this list by pager position, so the pager can have
                        // at most two pages.
                        val tabTitles = arrayListOf("身边", "问答")
                        TabLayoutMediator(viewBinding.tlTabs, viewBinding.scViewPager) { tab, position ->
                            tab.text = tabTitles[position]
                        }.attach()
                    }

                    is Result.Error -> result.exception

                    Result.Completion -> {}
                }
            }
    }

    /**
     * showList uses the showList values, 1 for public and 0 for self-only; the cached profile is
     * updated once the server saved it, so the settings dialog preselects the new choice next time.
     */
    private fun editIsShow(showList: Int) {
        viewModel.editIsShow(showList).observe(this) {
            if (it is Result.Success) userData?.setShowList(showList)
        }
    }

    override fun fullScreen(): Boolean {
        return true
    }

    override fun initData() {
        super.initData()
        getUserInfo()

    }

    override fun initWidget(savedInstanceState: Bundle?) {
        super.initWidget(savedInstanceState)
        titleBar.visibility = View.GONE
        // Follow state comes from the local attention table (type 1, keyed by this user id), not
        // from the server profile.
        val hasAttention =
            AppDataBase.getInstance(context).attentionDao().queryAttention(1, userId) != null
        setAttentionState(hasAttention)

        viewBinding.ivBack.setOnClickListener {
            onBackPressed()
        }

        viewBinding.ivMore.setOnClickListener {
            handleShare()
        }

        val myId = UserCache.getInstance().userId.orEmpty()
        if (userId == myId) {
            viewBinding.scSetting.visibility = View.VISIBLE
            viewBinding.scFollow.visibility = View.GONE
        } else {
            viewBinding.scSetting.visibility = View.GONE
            viewBinding.scFollow.visibility = View.VISIBLE
        }

        viewBinding.scSetting.setOnClickListener {
            userData?.let { data ->
                val public = BottomListDialog.BottomData("动态列表公开可见")
                val self = BottomListDialog.BottomData("动态列表仅自己可见")

                // showList：动态列表是否显示，1=公开可见，0=仅自己可见
                val default = if (data.isShowList() == 1) 0 else 1
                val builder = BottomListDialog.Builder(this)
                builder.addBottomData(public)
                builder.addBottomData(self)
                val dialog = builder.dialog
                dialog.showSelected = true
                dialog.selectedPosition = default
                // Maps the tapped row back to a showList value: row 1 sends 0, row 0 sends 1.
                dialog.onItemClickListener = OnItemClickListener { _, _, position ->
                    editIsShow(if (position == 1) 0 else 1)
                }
                dialog.show(dialog.manager, dialog.dialogTag)
            }
        }

        viewBinding.scFollow.setOnClickListener {
            userData?.let {
                // 如果未登录，跳转登录页面
                if (!UserCache.getInstance().isLogin) {
                    ARouterUtils.openLogin(activity, null, null)
                    return@setOnClickListener
                }

                // True when no local record exists, so the click is a follow; false makes it an
                // unfollow.
                val follow =
                    AppDataBase.getInstance(context).attentionDao().queryAttention(1, userId) == null

                viewModel.attention(userId, follow)
                    .observe(this) { result ->
                        if (result is Result.Success) {
                            // The table changes only after the server reports success, so a failed
                            // request leaves both the table and the button as they were.
                            if (follow) {
                                AppDataBase.getInstance(context).attentionDao()
                                    .attention(AttentionData(1, userId))
                            } else {
                                AppDataBase.getInstance(context).attentionDao()
                                    .cancelAttention(AttentionData(1, userId))
                            }
                            setAttentionState(follow)
                            if (follow) {
                                // 101 tells the caller a follow happened, 100 an unfollow.
                                setResult(MyAttentionActivity.RESULT_ATTENTION_SUC)
                            } else {
                                setResult(MyAttentionActivity.RESULT_CANCEL_ATTENTION_SUC)
                            }
                        }
                    }

            }
        }

        initAppBarLayout()
    }


    private fun initAppBarLayout() {
        // The page is full screen, so the toolbar is padded by the status bar height to sit below
        // it.
        val statusHeight = BarUtils.getStatusBarHeight()
        viewBinding.toolbar.setPadding(0, statusHeight, 0, 0)

        val titleHeight = SizeUtils.dp2px(45f)
        // The header is padded by the 45dp title height plus the status bar, so its content starts
        // below the toolbar.
        viewBinding.scUserHeaderBg.setPadding(0, titleHeight + statusHeight, 0, 0)

        viewBinding.appbarLayout.addOnOffsetChangedListener(AppBarOffsetListener(viewBinding, this))
    }

    private fun handleShare() {
        val shareInfo = ShareInfo()

        // Before the profile loads, the share info goes out with no URL or title.
        userData?.let {
            shareInfo.shareUrl = it.url
            shareInfo.shareTitle = it.userName
        }

        ShareUtil.getInstance().share(this, shareInfo, false, false)
    }

    /**
     * True shows the followed label and style; false shows the follow prompt with white text.
     */
    private fun setAttentionState(isAttention: Boolean) {
        if (isAttention) {
            viewBinding.scFollow.text = "已关注"
            viewBinding.scFollow.setBackgroundResource(R.drawable.sc_shape_btn_subscribed)
            viewBinding.scFollow.setTextColor(Color.parseColor("#33000000"))
        } else {
            viewBinding.scFollow.text = "关注"
            viewBinding.scFollow.setBackgroundResource(R.drawable.sc_shape_btn_not_subscribe)
            viewBinding.scFollow.setTextColor(Color.parseColor("#FFFFFF"))
        }
    }

}
