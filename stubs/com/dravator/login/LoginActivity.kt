/*
 * Stand-in for the sign-in service's page (route /user/login, opened by the ARouterUtils login openers): the
 * user id and name entered are signed in through UserCache, the praise/attention sync runs, LoginSuccessEvent
 * is posted, and the page closes with RESULT_OK.
 */
package com.dravator.login

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.dravator.basic.common.service.InteractiveTopicsService
import com.dravator.basic.dao.appConfig.UserCache
import com.dravator.basic.dao.model.events.LoginSuccessEvent
import org.greenrobot.eventbus.EventBus

@Route(path = "/user/login")
class LoginActivity : AppCompatActivity() {
    lateinit var userId: EditText
    lateinit var userName: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userId = EditText(this).apply { hint = "用户 ID" }
        userName = EditText(this).apply { hint = "用户名" }
        val signIn = Button(this).apply {
            text = "登录"
            setOnClickListener { signIn() }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
            addView(userId)
            addView(userName)
            addView(signIn)
        })
    }

    private fun signIn() {
        val id = userId.text.toString().trim()
        if (id.isEmpty()) return
        UserCache.getInstance().setUserInfo(UserCache.UserInfo(id, userName.text.toString().trim()))
        ARouter.getInstance().navigation(InteractiveTopicsService::class.java)?.requestPraiseAndAttention(true)
        EventBus.getDefault().post(LoginSuccessEvent(UserCache.getInstance().userInfo))
        setResult(Activity.RESULT_OK)
        finish()
    }
}
