/*
 * What a share sends: the page's title and URL, with its id, type, picture and time.
 */
package com.dravator.basic.dao.model.others

class ShareInfo {
    var shareUrl: String? = null
    var shareTitle: String? = null
    var sharePic: String? = null
    var id: String? = null
    var pubTime: String? = null
    var type = 0
    var hideReport = false
}
