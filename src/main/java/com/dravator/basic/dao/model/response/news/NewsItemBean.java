/*
 * One item of a news list: an article, video, link or service, by contentType.
 */
package com.dravator.basic.dao.model.response.news;

import com.dravator.basic.dao.model.response.user.ServiceBean;

/**
 * imgUrl, source and publishTime have no setters, so they are filled only when the bean is parsed.
 */
public class NewsItemBean {
    private String id;
    private String title;
    /**
     * The kind of item. The value 21 marks a service entry whose details sit in serviceBean.
     */
    private int contentType;
    private String url;
    private String imgUrl;
    private String source;
    /**
     * The time is kept as the text the server sends and is not parsed here.
     */
    private String publishTime;
    /**
     * Stays null unless the parsed item or setServiceBean supplies one.
     */
    private ServiceBean serviceBean;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getSource() {
        return source;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public ServiceBean getServiceBean() {
        return serviceBean;
    }

    public void setServiceBean(ServiceBean serviceBean) {
        this.serviceBean = serviceBean;
    }
}
