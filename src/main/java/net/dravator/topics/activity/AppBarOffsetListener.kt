/*
 * Follows a collapsing header: onOffsetAtTop when it is fully open, onOffsetAtBottom when fully collapsed, and
 * toolbarVisible on every move. By default the toolbar's title (tv_title in the binding) shows only when collapsed.
 */
package net.dravator.topics.activity

import android.app.Activity
import android.view.View
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs
import net.dravator.topics.R

open class AppBarOffsetListener(private val binding: ViewBinding, activity: Activity) :
    AppBarLayout.OnOffsetChangedListener {

    constructor(header: ViewBinding, binding: ViewBinding, activity: Activity) : this(binding, activity)

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        toolbarVisible(verticalOffset)
        if (verticalOffset == 0) {
            onOffsetAtTop(appBarLayout, verticalOffset)
        } else if (abs(verticalOffset) >= appBarLayout.totalScrollRange) {
            onOffsetAtBottom(appBarLayout, verticalOffset)
        }
    }

    open fun toolbarVisible(verticalOffset: Int) {}

    open fun onOffsetAtTop(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        binding.root.findViewById<View>(R.id.tv_title)?.visibility = View.INVISIBLE
    }

    open fun onOffsetAtBottom(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        binding.root.findViewById<View>(R.id.tv_title)?.visibility = View.VISIBLE
    }
}
