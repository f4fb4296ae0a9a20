/*
 * A view-less platform fragment that starts its intent for a result once it is attached, and hands the
 * result code and data of its own request code to the callback.
 */
package com.dravator.basic.common.ghost

import android.app.Fragment
import android.content.Intent
import android.os.Bundle
import androidx.core.app.ActivityOptionsCompat

@Suppress("DEPRECATION")
class GhostAndroidAppFragment : Fragment() {
    var requestCode: Int = 0
    var intent: Intent? = null
    var options: ActivityOptionsCompat? = null
    var callback: ((Int, Intent?) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.let { startActivityForResult(it, requestCode, options?.toBundle()) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == this.requestCode) callback?.invoke(resultCode, data)
    }
}
