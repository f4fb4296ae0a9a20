/*
 * Choosing the start page: news (0) or service (1), stored as selectFragmentType; SelectMainPageEvent tells
 * the screens that show it. Opened from settings (isSetting) it just closes, else the app starts.
 */
package com.dravator.basic.main.activity

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.dravator.basic.common.utils.SPUtils
import com.dravator.basic.core.utils.ARouterUtils
import com.dravator.basic.dao.model.events.SelectMainPageEvent
import com.dravator.basic.main.R
import org.greenrobot.eventbus.EventBus

@Route(path = "/main/SelectFirstActivity")
class SelectFirstActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to 0, so with nothing stored yet the news row gets the check mark.
        val selected = SPUtils.getInt(0, "selectFragmentType", this)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // The list index is the stored type: 0 for news and 1 for service, so reordering this
            // list would change what every stored value means.
            listOf(R.string.string_news_fragment, R.string.string_service_fragment).forEachIndexed { type, name ->
                addView(TextView(context).apply {
                    // With selected 1, for example, the second row shows its name followed by the
                    // check mark and the first row shows only its name.
                    text = getString(name) + if (type == selected) "  ✓" else ""
                    textSize = 18f
                    setPadding(48, 36, 48, 36)
                    setOnClickListener { select(type) }
                })
            }
        })
    }

    private fun select(type: Int) {
        SPUtils.putInt(this, "selectFragmentType", type)
        // Posted after the value is stored, so a subscriber that reads selectFragmentType when
        // this event arrives sees the new choice.
        EventBus.getDefault().post(SelectMainPageEvent())
        // Without the isSetting extra the main screen is opened before this page finishes; with it
        // set, the page only closes.
        if (!intent.getBooleanExtra("isSetting", false)) ARouterUtils.startMainActivity(this)
        finish()
    }
}
