/*
 * A tab whose text turns bold and takes the selected colour while its page shows.
 */
package com.dravator.basic.common.widget

import android.content.Context
import com.dravator.basic.main.widget.Main2ChannelTitleView

class TypefaceTransitionPagerTitleView(context: Context) : Main2ChannelTitleView(context) {
    init {
        needBold = true
    }
}
