/*
 * Pages of the media preview: each path of dataList shown whole, as an image, or as a video with playback
 * controls when mediaType is the video type.
 */
package net.dravator.topics.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.MediaController
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dravator.luck.picture.lib.config.PictureMimeType

/**
 * mediaType is fixed for the whole adapter, so every page is the same kind of view. dataList is
 * public and mutable; after changing it, a notify call is needed before the pager redraws.
 */
class PreviewPagerAdapter(
    private val context: Context,
    private val mediaType: Int,
    val dataList: MutableList<String>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view kind comes from mediaType once per holder, not from the position or viewType,
        // so one adapter shows either all videos or all images.
        val view = if (mediaType == PictureMimeType.ofVideo()) {
            VideoView(context).apply { setMediaController(MediaController(context)) }
        } else {
            ImageView(context)
        }
        // ViewPager2 requires each page to fill it, with MATCH_PARENT both ways, and throws
        // otherwise.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view: View = holder.itemView
        // A recycled holder keeps the kind chosen in onCreateViewHolder, so this check matches it.
        // setVideoPath only loads the video; playback waits for start(), here through the
        // MediaController.
        if (view is VideoView) view.setVideoPath(dataList[position])
        else Glide.with(context).load(dataList[position]).into(view as ImageView)
    }
}
