/*
 * The one "please wait" dialog of the app: show with a message, dismiss when the work ends.
 */
package com.dravator.basic.common.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

object LoadingDialog {
    private var dialog: Dialog? = null

    @JvmStatic
    fun show(context: Context, message: String?, cancelable: Boolean, onCancel: DialogInterface.OnCancelListener?) {
        dismiss()
        dialog = AlertDialog.Builder(context).setMessage(message).setCancelable(cancelable)
            .setOnCancelListener(onCancel).show()
    }

    @JvmStatic
    fun dismiss() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }
}
