/*
 * Shows a wish splash view whose single image button opens a uni app, and reports channel stay
 * time while the fragment is visible. The router injects mChannel from the arguments. onCreateView
 * binds imageView before onViewCreated sets its picture and click listener. Resume callbacks from
 * the base class start the stay timer and the pause callback ends it. All statistics are skipped
 * when no channel is present.
 */
package com.dravator.uni

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.dravator.basic.common.utils.AppStatisticUtils
import com.dravator.basic.core.base.BaseAbsFragment
import com.dravator.basic.dao.model.response.ChannelBean

@Route(path = "/uniapp/SmallWishFragment")
class SmallWishFragment : BaseAbsFragment() {
    /**
     * 频道
     */
    @Autowired(name = "channel")
    @JvmField
    var mChannel: ChannelBean? = null
    /**
     * Set in onCreateView; onViewCreated relies on that call having already run, since an
     * unassigned lateinit read throws.
     */
    lateinit var imageView: ImageView

    private fun statisticTMStart() {
        mChannel?.let {
            // Guarded by mChannel, so enterTime and the start event are both skipped when no
            // channel was injected.
            enterTime = System.currentTimeMillis()
            AppStatisticUtils.getInstance().channelStayDuration(true, mChannel?.name)
        }
    }

    private fun statisticTMEnd() {
        mChannel?.let {
            AppStatisticUtils.getInstance().channelStayDuration(false, mChannel?.name)
        }
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.layout_wish_splash, container, false)
        imageView = view.findViewById(R.id.tv_click)
        return view
    }

    /**
     * This and onResumeLoaded both report a start; onPauseLoaded sends the matching end.
     */
    override fun onLazyLoadResume() {
        super.onLazyLoadResume()
        statisticTMStart()
    }

    override fun onPauseLoaded() {
        super.onPauseLoaded()
        statisticTMEnd()
    }

    override fun onResumeLoaded() {
        super.onResumeLoaded()
        statisticTMStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        imageView.setImageResource(R.drawable.bg_wish_button)
        imageView.setOnClickListener { this.onButtonClick(it) }
    }

    private fun onButtonClick(view: View) {
        // Launches the uni app by a fixed id string, with no further arguments.
        UniManager.getInstance().openUniApp(context, "__UNI_APP_ID_WISH__", null, null)
    }
}
