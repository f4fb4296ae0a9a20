/*
 * Posted when the user picked another plate (its code and name) in the plate picker.
 */
package com.dravator.basic.dao.model.events

class ChangeBbsEvent(val code: String?, val name: String?)
