/*
 * Parameters of saving a searched keyword.
 */
package com.dravator.basic.dao.model.params.main;

import com.dravator.basic.dao.model.params.BaseParam;

public class SearchKeywordSaveParams extends BaseParam {
    /**
     * Sent under the name "keyword". A null keyword goes as "" with getMap and is left out with
     * getMapNotNull.
     */
    private final String keyword;

    public SearchKeywordSaveParams(String keyword) {
        this.keyword = keyword;
    }
}
