/*
 * Shows a splash view whose single image button opens a uni app, and reports how long the channel
 * stays visible. The router fills mChannel from the fragment arguments. onCreateView binds
 * imageView, and onViewCreated then sets its picture and click handler. The base class's resume
 * callbacks call statisticTMStart and its pause callback calls statisticTMEnd. When no channel was
 * passed, no statistics are sent.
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

@Route(path = "/uniapp/LivelihoodTrainFragment")
class LivelihoodTrainFragment : BaseAbsFragment() {
    /**
     * 频道
     */
    @Autowired(name = "channel")
    @JvmField
    var mChannel: ChannelBean? = null
    /**
     * Assigned in onCreateView and first read in onViewCreated, which Android calls afterwards;
     * reading it earlier throws because it is lateinit.
     */
    lateinit var imageView: ImageView

    private fun statisticTMStart() {
        mChannel?.let {
            // Runs only when a channel was injected; enterTime is stamped just before the start
            // event is reported.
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
        val view = inflater.inflate(R.layout.layout_livelihood_splash, container, false)
        imageView = view.findViewById(R.id.tv_click)
        return view
    }

    /**
     * Both this and onResumeLoaded report a start, so each start pairs with the end sent from
     * onPauseLoaded.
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
        imageView.setImageResource(R.drawable.bg_livelihood_button)
        imageView.setOnClickListener { this.onButtonClick(it) }
    }

    private fun onButtonClick(view: View) {
        // Opens the uni app by a fixed id string, passing null for both trailing arguments.
        UniManager.getInstance().openUniApp(context, "__UNI_APP_ID_LIVELIHOOD__", null, null)
    }
}
