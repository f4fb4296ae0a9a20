/*
 * The signed-in user's praised posts and comments and followed users and topics (ids); code 200 on success.
 */
package com.dravator.basic.dao.model.response.strait;

import java.util.List;

/**
 * The body type of StraitCircleService.getPraisesAndAttention.
 */
public class PraisesAndAttentionResponse {
    private int code;
    /**
     * Ids are held as strings, so callers must compare them in string form.
     */
    private List<String> praiseContentList;
    private List<String> praiseCommentList;
    private List<String> attentionUserList;
    private List<String> attentionTopicList;

    /**
     * The lists are stored as given and not copied. Any of them may be null, and the getters
     * return them unchanged.
     */
    public PraisesAndAttentionResponse(int code, List<String> praiseContentList, List<String> praiseCommentList,
                                       List<String> attentionUserList, List<String> attentionTopicList) {
        this.code = code;
        this.praiseContentList = praiseContentList;
        this.praiseCommentList = praiseCommentList;
        this.attentionUserList = attentionUserList;
        this.attentionTopicList = attentionTopicList;
    }

    /**
     * Only exactly 200 counts as success, so code 0 or 201 both give false. The lists are not
     * checked, so a successful answer can still carry null lists.
     */
    public boolean isSuccess() {
        return code == 200;
    }

    public List<String> getPraiseContentList() {
        return praiseContentList;
    }

    public List<String> getPraiseCommentList() {
        return praiseCommentList;
    }

    public List<String> getAttentionUserList() {
        return attentionUserList;
    }

    public List<String> getAttentionTopicList() {
        return attentionTopicList;
    }
}
