/*
 * Keeps a tab strip in step with its pager.
 */
package com.dravator.basic.core.utils

import androidx.viewpager.widget.ViewPager
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper

object ViewPagerBindHelper {
    @JvmStatic
    fun bind(indicator: MagicIndicator, pager: ViewPager) = ViewPagerHelper.bind(indicator, pager)
}
