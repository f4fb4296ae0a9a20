/*
 * Which child channels to ask for: those of the channel code, or of the document at jsonPath; useCache keeps
 * the answer for when the server cannot be reached.
 */
package com.dravator.basic.dao.model.params.main

class ChannelListParams {
    var code: String? = null
    var jsonPath: String? = null
    var useCache = false
    var longCode: String? = null
}
