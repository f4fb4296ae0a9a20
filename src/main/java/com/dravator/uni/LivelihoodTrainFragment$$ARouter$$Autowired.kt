/*
 * Copies the "channel" parcelable from a LivelihoodTrainFragment's arguments into its mChannel
 * field. The key matches the name in the field's @Autowired annotation.
 */
package com.dravator.uni

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dravator.basic.dao.model.response.ChannelBean

class `LivelihoodTrainFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute = target as? LivelihoodTrainFragment
            ?: throw IllegalStateException("The target that needs to be injected must be LivelihoodTrainFragment, please check your code!")
        // The cast above throws IllegalStateException for null or any other type; a fragment
        // without arguments is left unchanged.
        val bundle = substitute.arguments
        if (null != bundle) {
            val channel =
                bundle.getParcelable<ChannelBean>("channel")
            // A missing "channel" entry keeps mChannel at its current value rather than clearing
            // it.
            if (null != channel) {
                substitute.mChannel = channel
            }
        }
    }
}
