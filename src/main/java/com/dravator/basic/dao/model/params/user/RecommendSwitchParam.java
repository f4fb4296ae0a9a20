/*
 * The int status is never null, so both getMap and getMapNotNull send it, as text, beside siteId.
 */
package com.dravator.basic.dao.model.params.user;

import com.dravator.basic.dao.model.params.BaseParam;

/** Personal recommendations on (1) or off (0). */
public class RecommendSwitchParam extends BaseParam {
    private final int status;

    public RecommendSwitchParam(int status) {
        this.status = status;
    }
}
