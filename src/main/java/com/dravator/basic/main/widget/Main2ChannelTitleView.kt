/*
 * A tab of the channel pager: its text in selectedColor (bold when needBold) while its page shows, else in
 * normalColor.
 */
package com.dravator.basic.main.widget

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.dravator.basic.common.utils.DeviceUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

open class Main2ChannelTitleView(context: Context) : AppCompatTextView(context), IPagerTitleView {
    var normalColor = 0
    var selectedColor = 0
    var needBold = false

    init {
        gravity = Gravity.CENTER
        val padding = DeviceUtils.dp2px(context, 10f).toInt()
        setPadding(padding, 0, padding, 0)
    }

    override fun onSelected() {
        setTextColor(selectedColor)
        typeface = if (needBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }

    override fun onDeselected() {
        setTextColor(normalColor)
        typeface = Typeface.DEFAULT
    }
}
