/*
 * The leader card of a channel, handed to a news list's handleLeaderCardData hook.
 */
package com.dravator.basic.dao.model.response.news

class LeaderHomeCardBean
