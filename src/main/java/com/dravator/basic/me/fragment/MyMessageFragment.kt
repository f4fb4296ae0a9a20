/*
 * The signed-in user's push messages (messageType 1) from the server, newest as the server gives them: each row
 * shows the text and time, and a tap opens the message's detail. TranslationMessageFragment lists the
 * translation reminders (messageType 2) the same way.
 */
package com.dravator.basic.me.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.dravator.basic.common.http.RetrofitManager
import com.dravator.basic.dao.model.params.BaseParam
import com.dravator.basic.dao.services.UserService
import com.dravator.basic.dao.utils.RxUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@Route(path = "/me/MyMessageFragment")
open class MyMessageFragment : Fragment() {
    /**
     * Protected and open so that a subclass changes only this number; it is sent as a string, for
     * example "1", in the messageType parameter.
     */
    protected open val messageType = 1
    /**
     * Filled by row(); it is set in onCreateView, so row() must not run before the view exists.
     */
    private lateinit var list: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // The ScrollView makes a long list scroll; every row is a plain view, so all messages are
        // built at once.
        return ScrollView(context).apply { addView(list) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The parameters start from BaseParam's map, with messageType added to it.
        val params = BaseParam().map.apply { put("messageType", messageType.toString()) }
        // Fetched on the io scheduler and handled on the main thread; bindLifecycle is given
        // viewLifecycleOwner, so the binding follows the view.
        RetrofitManager.getInstance().retrofit.create(UserService::class.java).getMessageList(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxUtils.bindLifecycle(viewLifecycleOwner))
            .subscribe({ response ->
                val messages = response.obj.orEmpty()
                // Adds one status row: the server's msg when the call is not a success, or the
                // no-messages text when it succeeds with an empty or null list.
                if (!response.isSuccess || messages.isEmpty()) row(if (response.isSuccess) "暂无消息" else response.msg)
                // Rows follow in the order the server returned, each showing content and
                // createTime on two lines.
                messages.forEach { message ->
                    row(message.content + "\n" + message.createTime).setOnClickListener {
                        // The detail screen receives only the message's id, as the "id" extra.
                        ARouter.getInstance().build("/me/MyCKXXMsgDetailActivity").withString("id", message.id).navigation(context)
                    }
                }
            }, { row("加载失败") })
    }

    /**
     * Creates the row, adds it to list straight away and returns it so that the caller can attach
     * a click handler.
     */
    private fun row(text: String?) = TextView(context).apply {
        this.text = text
        textSize = 16f
        setPadding(48, 32, 48, 32)
        list.addView(this)
    }
}

/**
 * Uses the same list, rows and detail route as its parent, and overrides nothing but messageType.
 */
@Route(path = "/me/TranslationMessageFragment")
class TranslationMessageFragment : MyMessageFragment() {
    override val messageType = 2
}
