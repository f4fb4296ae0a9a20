/*
 * The results of a committed search: the news the server finds for search_key and search_type; a tapped one
 * opens its page.
 */
package com.dravator.basic.main.search.fragment

import com.dravator.basic.core.utils.ARouterUtils
import com.dravator.basic.dao.model.response.news.NewsItemBean

class ClassifySearchPageFragment : AuxiliarySearchFragment() {
    override fun onItemClick(item: NewsItemBean) {
        ARouterUtils.openNewsItem(context, item, null)
    }
}
