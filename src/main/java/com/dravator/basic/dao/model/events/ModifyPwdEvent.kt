package com.dravator.basic.dao.model.events

/** Posted when the user's password was changed. */
class ModifyPwdEvent
