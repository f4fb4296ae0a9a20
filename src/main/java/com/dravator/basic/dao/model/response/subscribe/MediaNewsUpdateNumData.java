/*
 * The number of new items from the media the user subscribes to.
 */
package com.dravator.basic.dao.model.response.subscribe;

public class MediaNewsUpdateNumData {
    private String updateCount;

    public String getUpdateCount() {
        return updateCount;
    }
}
