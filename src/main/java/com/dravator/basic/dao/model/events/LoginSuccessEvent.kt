package com.dravator.basic.dao.model.events

import com.dravator.basic.dao.appConfig.UserCache

/** Posted when a user signs in (the user) or out (null). */
class LoginSuccessEvent(val userInfo: UserCache.UserInfo?)
