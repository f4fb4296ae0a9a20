/*
 * Base of the app's pager fragments: fills the @Autowired fields from the arguments, and turns resume and pause
 * into load callbacks: the first resume is onLazyLoadResume, later ones onResumeLoaded, each pause after that
 * onPauseLoaded. enterTime is when the page was last entered.
 */
package com.dravator.basic.core.base

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter

abstract class BaseAbsFragment : BaseFragmentKt() {
    var enterTime: Long = 0L
    private var loaded = false

    /** Returns true when the fragment handled back itself. */
    abstract fun onBackPressed(): Boolean

    open fun onLazyLoadResume() {}

    open fun onResumeLoaded() {}

    open fun onPauseLoaded() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
    }

    override fun onResume() {
        super.onResume()
        if (loaded) {
            onResumeLoaded()
        } else {
            loaded = true
            onLazyLoadResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (loaded) onPauseLoaded()
    }
}
