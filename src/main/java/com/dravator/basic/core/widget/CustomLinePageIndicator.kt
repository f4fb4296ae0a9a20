/*
 * The line under the selected channel tab: a short line, 16dp wide, in the colour set.
 */
package com.dravator.basic.core.widget

import android.content.Context
import com.dravator.basic.common.utils.DeviceUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class CustomLinePageIndicator(context: Context) : LinePagerIndicator(context) {
    init {
        setMode(MODE_EXACTLY)
        setLineWidth(DeviceUtils.dp2px(context, 16f))
    }
}
