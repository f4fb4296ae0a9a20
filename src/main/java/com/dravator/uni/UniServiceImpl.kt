/*
 * The mini-program runtime's router service.
 */
package com.dravator.uni

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.dravator.basic.common.service.UniService
import io.dcloud.feature.sdk.DCUniMPSDK

/**
 * ARouter finds this UniService implementation by this path string.
 */
@Route(path = "/uni/UniService")
class UniServiceImpl : UniService {
    /**
     * No setup is done here. Each call reaches the runtime through DCUniMPSDK.getInstance().
     */
    override fun init(context: Context?) {}

    override fun closeAllMP() = DCUniMPSDK.getInstance().closeAllMP()
}
