/*
 * A channel list document: the child channels of a channel.
 */
package com.dravator.basic.dao.model.response

class ChannelListResult {
    var list: List<ChannelBean>? = null
}
