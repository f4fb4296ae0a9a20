/*
 * The body of a content-scan request: the tasks (text content or image URL) and the scenes to judge.
 */
package com.dravator.basic.dao.model.response.alireview;

import java.util.List;

/**
 * Neither list is set at construction, so getScenes and getTasks return null until a setter or a
 * JSON reader fills them.
 */
public class ImageScanTaskBean {
    private List<String> scenes;
    private List<TasksBean> tasks;

    public List<String> getScenes() {
        return scenes;
    }

    public void setScenes(List<String> scenes) {
        this.scenes = scenes;
    }

    public List<TasksBean> getTasks() {
        return tasks;
    }

    public void setTasks(List<TasksBean> tasks) {
        this.tasks = tasks;
    }

    /**
     * A task may carry text in content, an image address in url, both or neither. The class does
     * not require either one, and both start as null.
     */
    public static class TasksBean {
        private String content;
        private String url;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
