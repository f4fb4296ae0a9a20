/*
 * The post editor: the text is posted to the topic TOPIC_ID (plate PLATE_CODE) through the server, whose message
 * shows; the page closes once the server took it. TOPIC_NAME is its title and EDIT_HINT the input's hint.
 */
package net.dravator.topics.activity

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.dravator.basic.common.utils.HToast
import com.dravator.basic.core.base.BaseActivity
import net.dravator.topics.base.Result
import net.dravator.topics.viewmodel.SideViewModel

@Route(path = "/topics/ReleaseActivity")
open class ReleaseActivity : BaseActivity<Any>() {
    private val viewModel by viewModels<SideViewModel>()

    override fun createContentView(): View {
        val title = TextView(this).apply { text = intent.getStringExtra("TOPIC_NAME"); textSize = 18f }
        val input = EditText(this).apply { id = android.R.id.edit; hint = intent.getStringExtra("EDIT_HINT") ?: "说点什么..." }
        val send = Button(this).apply { id = android.R.id.button1; text = "发布" }
        send.setOnClickListener { post(input.text.toString()) }
        return LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            addView(input)
            addView(send)
        }
    }

    private fun post(text: String) {
        if (text.isBlank()) return
        viewModel.addPost(intent.getStringExtra("TOPIC_ID"), intent.getStringExtra("PLATE_CODE"), text).observe(this) {
            when (it) {
                is Result.Success -> {
                    HToast.show(it.data.msg)
                    finish()
                }
                is Result.Error -> it.showError()
                else -> {}
            }
        }
    }
}

/** The editor a topic's detail opens to give an opinion. */
@Route(path = "/topics/CreateDynamicsActivity")
class CreateDynamicsActivity : ReleaseActivity()
