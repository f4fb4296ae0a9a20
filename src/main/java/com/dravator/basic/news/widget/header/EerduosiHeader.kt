/*
 * Area header of a local news list: one tab per area (child channel) in a row that scrolls sideways, the
 * current area in the theme colour. A tap on an area hands it to the listener and brings the list to its top.
 */
package com.dravator.basic.news.widget.header

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravator.basic.dao.appConfig.AppThemeInstance
import com.dravator.basic.dao.model.response.ChannelBean

class EerduosiHeader(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs) {
    fun interface OnAreaSelectListener {
        fun onAreaSelected(channelBean: ChannelBean?)
    }

    private val row = LinearLayout(context)
    private var areas: List<ChannelBean> = emptyList()
    private var currentArea: ChannelBean? = null
    private var recyclerView: RecyclerView? = null
    private var listener: OnAreaSelectListener? = null

    init {
        addView(row)
    }

    fun setRecycleView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
    }

    fun setListener(listener: OnAreaSelectListener?) {
        this.listener = listener
    }

    fun setAreaData(list: List<ChannelBean>?) {
        areas = list.orEmpty()
        row.removeAllViews()
        for (area in areas) {
            row.addView(TextView(context).apply {
                text = area.name
                setPadding(30, 24, 30, 24)
                setOnClickListener {
                    listener?.onAreaSelected(area)
                    recyclerView?.scrollToPosition(0)
                }
            })
        }
        showCurrent()
    }

    fun setCurrentAreaData(channelBean: ChannelBean?) {
        currentArea = channelBean
        showCurrent()
    }

    private fun showCurrent() {
        areas.forEachIndexed { i, area ->
            val current = area.alias == currentArea?.alias
            (row.getChildAt(i) as TextView).setTextColor(
                if (current) AppThemeInstance.getInstance().appThemeColor else Color.parseColor("#666666"))
        }
    }
}
