/*
 * One header row of a channel's news list: its type (20004: the area's services) and its items.
 */
package com.dravator.basic.dao.model.response.news

class ChannelHeaderData(val type: Int, val list: List<NewsItemBean>?)
