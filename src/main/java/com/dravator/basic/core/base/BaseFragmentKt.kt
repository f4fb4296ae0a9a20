/*
 * Base of the app's fragments: holds the launcher for results that launchFragmentForResult uses.
 */
package com.dravator.basic.core.base

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

open class BaseFragmentKt : Fragment() {
    var startActivityBack: ((ResultData?) -> Unit)? = null

    val startActivityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            startActivityBack?.invoke(ResultData(it.resultCode, it.data))
        }
}
