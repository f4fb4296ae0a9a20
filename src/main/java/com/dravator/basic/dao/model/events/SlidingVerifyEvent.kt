/*
 * Posted when the sliding verification page reports success, with its verification id.
 */
package com.dravator.basic.dao.model.events

class SlidingVerifyEvent(val id: String?)
