/*
 * The topics module's user actions of the stand-in server (see Actions): following users and topics, praising
 * posts and comments (kept in the same lists as /api/strait/praisesAndAttention), posts, comments, points
 * ("integral:<userId>", set by the run) and the visibility of a user's posts ("showList:<userId>"). A user's page
 * is the profile document the run gave at /api/strait/userPage/<userId>, with the counts and visibility kept here.
 */
package server;

import com.dravator.basic.common.base.BaseResponse;
import com.dravator.basic.dao.model.response.strait.IntegralData;
import com.dravator.basic.dao.model.response.strait.PostData;
import com.dravator.basic.dao.model.response.strait.UserPageData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import server.StubServer.Action;
import server.StubServer.Request;
import server.StubServer.Response;

final class TopicActions {
    private static final String[] LISTS = {"", "attentionUserList", "attentionTopicList", "praiseContentList", "praiseCommentList"};

    private TopicActions() {
    }

    static void register(Map<String, Action> actions) {
        actions.put("/api/strait/attention", r -> toggle(r, "follow"));
        actions.put("/api/strait/praise", r -> toggle(r, "praise"));
        actions.put("/api/strait/integral", r -> Actions.ok(new IntegralData(
                ((Number) StubServer.state().getOrDefault("integral:" + r.params.get("userId"), 0)).intValue())));
        actions.put("/api/strait/addPost", r -> add(r, "posts", "发布成功"));
        actions.put("/api/strait/addComment", r -> add(r, "comments:" + r.params.get("postId"), "评论成功"));
        actions.put("/api/strait/postList", TopicActions::postList);
        actions.put("/api/strait/commentList", r -> Actions.ok(new BaseResponse<>(200, "", list("comments:" + r.params.get("postId")))));
        actions.put("/api/strait/userPage", TopicActions::userPage);
        actions.put("/api/strait/editIsShow", r -> {
            if (r.params.get("userId") == null) return answer(401, "请先登录");
            StubServer.state().put("showList:" + r.params.get("userId"), Integer.parseInt(r.params.get("showList")));
            return answer(200, "设置成功");
        });
    }

    private static Response answer(int code, String msg) {
        return Actions.ok(new BaseResponse<>(code, msg, null));
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> list(String key) {
        return (List<T>) StubServer.state().computeIfAbsent(key, k -> new ArrayList<T>());
    }

    /** Adds (flag "true") or removes the id in the signed-in user's list of the type. */
    private static Response toggle(Request r, String flag) {
        String user = r.params.get("userId");
        if (user == null) return answer(401, "请先登录");
        List<String> ids = list(LISTS[Integer.parseInt(r.params.get("type"))] + ":" + user);
        ids.remove(r.params.get("id"));
        if (Boolean.parseBoolean(r.params.get(flag))) ids.add(r.params.get("id"));
        return answer(200, "操作成功");
    }

    /** A post or comment of the signed-in user; empty content is refused. */
    private static Response add(Request r, String key, String msg) {
        if (r.params.get("userId") == null) return answer(401, "请先登录");
        if (r.params.getOrDefault("content", "").trim().isEmpty()) return answer(400, "内容不能为空");
        list(key).add(new PostData(UUID.randomUUID().toString(), r.params.get("userId"), r.params.get("userName"),
                r.params.get("content"), r.params.get("topicId"), r.params.get("plateCode")));
        return answer(200, msg);
    }

    /** A topic's posts, or a user's (question: "1" those of the plate wenda, "0" the others), newest first. */
    private static Response postList(Request r) {
        String topic = r.params.get("topicId");
        String target = r.params.get("targetUserId");
        String question = r.params.get("question");
        List<PostData> out = new ArrayList<>();
        if (target != null && !target.equals(r.params.get("userId"))
                && Integer.valueOf(0).equals(StubServer.state().get("showList:" + target))) {
            return Actions.ok(new BaseResponse<>(200, "", out));
        }
        for (PostData p : TopicActions.<PostData>list("posts")) {
            if ((topic == null || topic.equals(p.getTopicId())) && (target == null || target.equals(p.getUserId()))
                    && (question == null || "wenda".equals(p.getPlateCode()) == question.equals("1"))) {
                out.add(0, p);
            }
        }
        return Actions.ok(new BaseResponse<>(200, "", out));
    }

    private static Response userPage(Request r) throws Exception {
        String target = r.params.get("targetUserId");
        String doc = StubServer.document(r.host, "/api/strait/userPage/" + target);
        if (doc == null) return answer(404, "用户不存在");
        UserPageData data = new Gson().fromJson(doc, UserPageData.class);
        int fans = 0;
        for (Map.Entry<String, Object> e : StubServer.state().entrySet()) {
            if (e.getKey().startsWith("attentionUserList:") && ((List<?>) e.getValue()).contains(target)) fans++;
        }
        data.setFollowCount(fans);
        data.setAttentionCount(TopicActions.<String>list("attentionUserList:" + target).size());
        data.setShowList((Integer) StubServer.state().getOrDefault("showList:" + target, 1));
        return Actions.ok(new BaseResponse<>(200, "", data));
    }
}
