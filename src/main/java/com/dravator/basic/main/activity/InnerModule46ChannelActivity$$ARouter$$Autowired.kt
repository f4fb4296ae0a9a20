/*
 * Implements ARouter's ISyringe, so ARouter.getInstance().inject on the activity fills its fields
 * from the launching extras. It fetches the serialization service, casts the target, and leaves
 * channelCode unchanged when the extras, the key or its value are missing.
 */
package com.dravator.basic.main.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Copies the "channelCode" extra of the launching intent into the activity.
class `InnerModule46ChannelActivity$$ARouter$$Autowired`: ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A target of any other type throws IllegalStateException instead of being skipped.
        val substitute = target as? InnerModule46ChannelActivity ?: throw IllegalStateException("The target that needs to be injected must be InnerModule46ChannelActivity, please check your code!")
        val bundle = substitute.intent?.extras
        if (null === bundle) {
            return
        }
        if (bundle.containsKey("channelCode")) {
            val channelCode: String? = bundle.getString("channelCode")
            if (channelCode != null) {
                substitute.channelCode = channelCode
            }
        }
    }
}
