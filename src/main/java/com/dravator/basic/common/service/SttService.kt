/*
 * The voice input service reached through the router (/stt/SttService): a voice board dialog whose recognised
 * text goes to the function; it can be paused (hidden) and released.
 */
package com.dravator.basic.common.service

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

interface SttService : IProvider {
    fun showTtsDialog(context: Context, function: ((String) -> Unit)?)

    fun pauseTtsDialog()

    fun releaseTtsDialog()
}
