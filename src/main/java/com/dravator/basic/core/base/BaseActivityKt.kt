/*
 * Base of the app's activities: holds the launcher for results that launchActivityForResult uses; the result
 * of the started screen reaches startActivityBack.
 */
package com.dravator.basic.core.base

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

/** A started screen's result code and data. */
class ResultData(val resultCode: Int, val data: Intent?)

open class BaseActivityKt : AppCompatActivity() {
    var startActivityBack: ((ResultData?) -> Unit)? = null

    val startActivityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            startActivityBack?.invoke(ResultData(it.resultCode, it.data))
        }
}
