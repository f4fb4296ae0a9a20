/*
 * Loads images into views with Glide.
 */
package com.dravator.basic.common.utils

import android.content.Context
import android.widget.ImageView
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions

object ImageLoaderUtils {
    /** Loads url into view, with placeholder while it loads and error when it fails; type 3 crops to a circle. */
    @JvmStatic
    fun loadImage(type: Int, context: Context, view: ImageView, url: String?, placeholder: Int, error: Int) {
        val request = Glide.with(context).load(url).placeholder(placeholder).error(error)
        (if (type == 3) request.circleCrop() else request).into(view)
    }

    /** As above; radius > 0 rounds the corners (pixels), options and listener go to the request when given. */
    @JvmStatic
    fun loadImage(type: Int, context: Context, view: ImageView, url: String?, radius: Float, options: RequestOptions?,
                  placeholder: Int, error: Int, listener: RequestListener<Drawable>?) {
        var request = Glide.with(context).load(url).placeholder(placeholder).error(error).listener(listener)
        if (options != null) request = request.apply(options)
        if (radius > 0) request = request.transform(RoundedCorners(radius.toInt()))
        (if (type == 3) request.circleCrop() else request).into(view)
    }
}
