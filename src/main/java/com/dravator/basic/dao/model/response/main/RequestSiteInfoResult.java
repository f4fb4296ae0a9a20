/*
 * The site info (site.sitejson): the site's id and name and its config list.
 */
package com.dravator.basic.dao.model.response.main;

import com.dravator.basic.dao.utils.ConfigItem;

import java.util.List;

public class RequestSiteInfoResult {
    private String id;
    private String name;
    private List<ConfigItem> configList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ConfigItem> getConfigList() {
        return configList;
    }
}
