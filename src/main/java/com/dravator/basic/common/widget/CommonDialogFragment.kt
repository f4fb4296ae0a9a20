/*
 * A dialog of one layout (Builder.layoutId) whose views the build callback binds; the builder sets its width,
 * gravity, window animation, dimming and cancelling.
 */
package com.dravator.basic.common.widget

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Builder collects the layout and window options, and build hands them, with the bind callback, to
 * a new fragment. onCreateView inflates layoutId and passes the view to bind before returning it,
 * so bind can set up the child views. onStart then applies cancelling, touch-outside, gravity,
 * full width, window animation and dimming to the dialog window. An animationId of 0 keeps the
 * default animation. showDialog uses the class's simple name as the tag.
 */
class CommonDialogFragment : DialogFragment() {
    private var builder = Builder()
    private var bind: (View) -> Unit = {}

    class Builder {
        var layoutId = 0
        var fullWidth = false
        var gravity = Gravity.CENTER
        var animationId = 0
        var dimEnabled = true
        var cancelable = true
        var cancelOnTouchOutside = true

        fun build(bind: (View) -> Unit) = CommonDialogFragment().also {
            it.builder = this
            it.bind = bind
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(builder.layoutId, container, false).also(bind)

    override fun onStart() {
        super.onStart()
        isCancelable = builder.cancelable
        dialog?.setCanceledOnTouchOutside(builder.cancelOnTouchOutside)
        dialog?.window?.apply {
            setGravity(builder.gravity)
            if (builder.fullWidth) setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            if (builder.animationId != 0) setWindowAnimations(builder.animationId)
            if (!builder.dimEnabled) clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    fun showDialog(manager: FragmentManager) {
        show(manager, javaClass.simpleName)
    }
}
