/*
 * Shows and hides views.
 */
package com.dravator.basic.common.widget.extend

import android.view.View

fun View.hideView() {
    visibility = View.GONE
}

fun View.showView() {
    visibility = View.VISIBLE
}
