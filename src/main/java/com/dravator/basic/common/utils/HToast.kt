/*
 * Short toasts on the application context.
 */
package com.dravator.basic.common.utils

import android.widget.Toast
import com.dravator.basic.common.utils.Utils

/**
 * Shows short toasts through the context Utils holds, so Utils.init must have run. The resource
 * form resolves its string first.
 */
object HToast {
    @JvmStatic
    fun show(textRes: Int) = show(Utils.getContext().getString(textRes))

    @JvmStatic
    fun show(text: String?) {
        Toast.makeText(Utils.getContext(), text, Toast.LENGTH_SHORT).show()
    }
}
