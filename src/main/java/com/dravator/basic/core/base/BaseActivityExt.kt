/*
 * Both helpers store the callback on the host, replacing any earlier one, and then launch the
 * intent through its startActivityLauncher.
 */
package com.dravator.basic.core.base

import android.content.Intent

fun BaseActivityKt.launchActivityForResult(intent: Intent, callback: (ResultData?) -> Unit) {
    this.startActivityBack = callback
    startActivityLauncher.launch(intent, null)
}

fun BaseFragmentKt.launchFragmentForResult(intent: Intent, callback: (ResultData?) -> Unit) {
    this.startActivityBack = callback
    startActivityLauncher.launch(intent, null)
}
