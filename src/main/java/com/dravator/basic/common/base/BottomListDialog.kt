/*
 * A list of choices at the bottom of the screen; with showSelected the row at selectedPosition is ticked. A tap
 * goes to onItemClickListener and closes the dialog. Builder(activity) collects the rows; its dialog shows on
 * manager under dialogTag.
 */
package com.dravator.basic.common.base

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Builds a list dialog pinned to the bottom of the screen. The Builder's dialog property gives a
 * new fragment the row list and the activity's fragment manager. onCreateView wraps a copy of
 * those rows in a quick adapter inside a plain RecyclerView, and onStart lays the window out at
 * the bottom at full width. A tap calls the outside listener, then dismisses. showSelected and
 * selectedPosition are read each time a row binds.
 */
class BottomListDialog : DialogFragment() {
    class BottomData(val text: String)

    class Builder(private val activity: FragmentActivity) {
        /**
         * The same list object goes to every dialog built, and each dialog copies it only when it
         * creates its view.
         */
        private val data = ArrayList<BottomData>()

        fun addBottomData(item: BottomData) = apply { data.add(item) }

        /**
         * Each read builds a new dialog, so keep one reference to set its options and to show it.
         */
        val dialog: BottomListDialog
            get() = BottomListDialog().also {
                it.data = data
                it.manager = activity.supportFragmentManager
            }
    }

    private var data: List<BottomData> = emptyList()
    var showSelected = false
    /**
     * -1 matches no adapter position, so no row is ticked until this is set.
     */
    var selectedPosition = -1
    var onItemClickListener: OnItemClickListener? = null
    lateinit var manager: FragmentManager
    val dialogTag = "BottomListDialog"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val adapter = object : BaseQuickAdapter<BottomData, BaseViewHolder>(android.R.layout.simple_list_item_1, data.toMutableList()) {
            override fun convert(holder: BaseViewHolder, item: BottomData) {
                val ticked = showSelected && holder.bindingAdapterPosition == selectedPosition
                holder.setText(android.R.id.text1, if (ticked) "${item.text}  ✓" else item.text)
            }
        }
        adapter.setOnItemClickListener { a, v, position ->
            onItemClickListener?.onItemClick(a, v, position)
            dismiss()
        }
        return RecyclerView(inflater.context).also {
            it.layoutManager = LinearLayoutManager(inflater.context)
            it.adapter = adapter
        }
    }

    override fun onStart() {
        super.onStart()
        // The dialog window is available by onStart, once the fragment has built its dialog.
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
