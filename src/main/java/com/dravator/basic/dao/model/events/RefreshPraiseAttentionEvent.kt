/*
 * Posted when the local praise and attention tables were replaced with the server's lists.
 */
package com.dravator.basic.dao.model.events

class RefreshPraiseAttentionEvent
