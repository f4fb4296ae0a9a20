/*
 * The topics module's sync of the user's praises and follows, reached through the router
 * (/topics/InteractiveTopicsService): run at app start (false) and after a sign-in (true).
 */
package com.dravator.basic.common.service

import com.alibaba.android.arouter.facade.template.IProvider

interface InteractiveTopicsService : IProvider {
    fun requestPraiseAndAttention(isLoginSuccess: Boolean)
}
