/*
 * A tool of the app's tool bar; toolType says which page it opens ("news" is search).
 */
package com.dravator.basic.dao.model.response.config

class FootListBean {
    var toolType: String? = null
}
