/*
 * Fills a SmallWishFragment's mChannel from the "channel" parcelable in its arguments bundle,
 * using the key named in the field's @Autowired annotation.
 */
package com.dravator.uni

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dravator.basic.dao.model.response.ChannelBean

class `SmallWishFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute = target as? SmallWishFragment
            ?: throw IllegalStateException("The target that needs to be injected must be SmallWishFragment, please check your code!")
        // The cast above throws IllegalStateException unless the target is a SmallWishFragment;
        // null arguments end injection quietly.
        val bundle = substitute.arguments
        if (null != bundle) {
            val channel =
                bundle.getParcelable<ChannelBean>("channel")
            // Assigned only when the entry exists, so an absent entry leaves mChannel as it was.
            if (null != channel) {
                substitute.mChannel = channel
            }
        }
    }
}
