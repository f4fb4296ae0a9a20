/*
 * Copies the "title" string extra from a LeaderMoreActivity's launching intent into its title
 * field when ARouter inject runs. Passing any other object throws IllegalStateException.
 */
package com.dravator.basic.main.activity

import android.content.Intent
import android.os.BaseBundle

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LeaderMoreActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: LeaderMoreActivity = target as? LeaderMoreActivity
                ?: throw IllegalStateException("The target that needs to be injected must be LeaderMoreActivity, please check your code!")
        // Intent, extras, key and value are each checked. title changes only when a non-null
        // string is present.
        val intent: Intent? = substitute.intent
        if (intent != null) {
            val extras: BaseBundle? = intent.extras
            if (extras != null && extras.containsKey("title")) {
                val string = extras.getString("title")
                if (string != null) {
                    substitute.title = string
                }
            }
        }
    }
}
