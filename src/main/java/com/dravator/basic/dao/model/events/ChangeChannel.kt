/*
 * Posted when an area (a child channel of a local channel) is picked, in the area header, the area selector
 * page or from the device location; the local news list loads that area's news.
 */
package com.dravator.basic.dao.model.events

import com.dravator.basic.dao.model.response.ChannelBean

class ChangeChannel(val channelBean: ChannelBean?)
