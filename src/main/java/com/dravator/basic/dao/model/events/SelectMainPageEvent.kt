package com.dravator.basic.dao.model.events

/** Posted when the user chose the start page (stored as selectFragmentType). */
class SelectMainPageEvent
