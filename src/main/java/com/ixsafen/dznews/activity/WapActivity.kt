/*
 * The web page opened with "url" and "title" extras (the advert pop-up's link): the app's web page screen.
 */
package com.ixsafen.dznews.activity

import com.dravator.basic.dao.model.others.WebBean
import com.dravator.basic.main.activity.WebActivity

class WapActivity : WebActivity() {
    override fun webBean() = WebBean(0, intent.getStringExtra("title"), intent.getStringExtra("url"))
}
