/*
 * A click listener that runs one numbered action on its target: 15 closes the target dialog.
 */
package com.dravator.basic.subscribe.holder

import android.app.Dialog
import android.view.View

class ClickHandler(private val action: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        if (action == 15) (target as Dialog).dismiss()
    }
}
