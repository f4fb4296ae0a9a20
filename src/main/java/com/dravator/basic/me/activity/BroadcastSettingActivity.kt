/*
 * The speech speed of read-aloud news: one row per speed of broadcast_voice_list; the chosen row's index is
 * stored as BROADCAST_VOICE_SPEED_GRADE (1, the standard speed, until one is chosen), which VoiceUtils reads.
 */
package com.dravator.basic.me.activity

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.dravator.basic.common.utils.SPUtils
import com.dravator.basic.me.R

@Route(path = "/me/BroadcastSettingActivity")
class BroadcastSettingActivity : AppCompatActivity() {
    private lateinit var list: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(list)
        show()
    }

    private fun show() {
        val grade = SPUtils.getInt(1, "BROADCAST_VOICE_SPEED_GRADE", this)
        list.removeAllViews()
        resources.getStringArray(R.array.broadcast_voice_list).forEachIndexed { index, speed ->
            list.addView(TextView(this).apply {
                text = speed + if (index == grade) "  ✓" else ""
                textSize = 18f
                setPadding(48, 36, 48, 36)
                setOnClickListener {
                    SPUtils.putInt(context, "BROADCAST_VOICE_SPEED_GRADE", index)
                    show()
                }
            })
        }
    }
}
