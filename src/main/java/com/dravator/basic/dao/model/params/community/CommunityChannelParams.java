/*
 * Parameters of the plate list request: the parent plate id ("root" for the top plates).
 */
package com.dravator.basic.dao.model.params.community;

import com.dravator.basic.dao.model.params.BaseParam;

public class CommunityChannelParams extends BaseParam {
    private String plateId;

    public void setPlateId(String plateId) {
        this.plateId = plateId;
    }
}
