/*
 * A message to the user: its id, text, time, link and the kind of event that sent it (sourceType).
 */
package com.dravator.basic.dao.model.response.user;

public class TranslatorMsgDetailBean {
    private String id;
    private String content;
    private String createTime;
    private String url;
    private int sourceType;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUrl() {
        return url;
    }

    public int getSourceType() {
        return sourceType;
    }
}
