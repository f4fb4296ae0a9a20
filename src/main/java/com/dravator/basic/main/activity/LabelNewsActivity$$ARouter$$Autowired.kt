/*
 * Copies the "KEY_NEWS_LABEL" string extra from a LabelNewsActivity's launching intent into its
 * label field when ARouter inject runs. Any other target type throws IllegalStateException.
 */
package com.dravator.basic.main.activity

import android.content.Intent
import android.os.BaseBundle

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LabelNewsActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: LabelNewsActivity = target as? LabelNewsActivity
                ?: throw IllegalStateException("The target that needs to be injected must be LabelNewsActivity, please check your code!")
        // Each step checks for null: intent, extras, key presence and the string value. The label
        // is overwritten only when all are present, otherwise it keeps its current value.
        val intent: Intent? = substitute.intent
        if (intent != null) {
            val extras: BaseBundle? = intent.extras
            if (extras != null && extras.containsKey("KEY_NEWS_LABEL")) {
                val string = extras.getString("KEY_NEWS_LABEL")
                if (string != null) {
                    substitute.label = string
                }
            }
        }
    }
}
