/*
 * The mini-program runtime as a router service.
 */
package com.dravator.basic.common.service

import com.alibaba.android.arouter.facade.template.IProvider

interface UniService : IProvider {
    /** Closes every open mini program. */
    fun closeAllMP()
}
