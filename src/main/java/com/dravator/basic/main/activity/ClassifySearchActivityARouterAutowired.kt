/*
 * When ARouter injects a ClassifySearchActivity, copies its "toolType" and "search_key" intent
 * extras into the matching fields. An extra that is missing or not a String keeps the field's
 * current value. Any other target type throws IllegalStateException.
 */
package com.dravator.basic.main.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ClassifySearchActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? =
        null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance()
            .navigation(SerializationService::class.java)
        val substitute = target as? ClassifySearchActivity
            ?: throw IllegalStateException("The target that needs to be injected must be ClassifySearchActivity, please check your code!")

        substitute.toolType =
            (substitute.intent?.getExtras()?.get("toolType") as? String) ?: substitute.toolType

        substitute.searchKey =
            (substitute.intent?.getExtras()?.get("search_key") as? String) ?: substitute.searchKey
    }
}
