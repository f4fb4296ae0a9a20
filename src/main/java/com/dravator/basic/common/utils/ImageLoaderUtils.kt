/*
 * Loads images into views with Glide.
 */
package com.dravator.basic.common.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

object ImageLoaderUtils {
    /** Loads url into view, with placeholder while it loads and error when it fails; type 3 crops to a circle. */
    @JvmStatic
    fun loadImage(type: Int, context: Context, view: ImageView, url: String?, placeholder: Int, error: Int) {
        val request = Glide.with(context).load(url).placeholder(placeholder).error(error)
        (if (type == 3) request.circleCrop() else request).into(view)
    }
}
