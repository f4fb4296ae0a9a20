/*
 * A service entry (contentType 21 of a news item): its name, icon, link and kind.
 */
package com.dravator.basic.dao.model.response.user

class ServiceBean {
    var servicename: String? = null
    var icon: String? = null
    var url: String? = null
    var type: Int = 0
}
