/*
 * Web page helpers: clearWebData forgets the signed-in web state (cookies and web storage).
 */
package com.dravator.basic.core.utils

import android.webkit.CookieManager
import android.webkit.WebStorage

class WebViewUtil {
    companion object {
        fun clearWebData() {
            CookieManager.getInstance().removeAllCookies(null)
            WebStorage.getInstance().deleteAllData()
        }
    }
}
