/*
 * The stand-in server's account and message actions (see StubServer), answering as CommonResponse:
 * - setPwd stores the MD5 of the password given; modifyPwd checks the old password's MD5 against the stored one
 *   (or, before any change, the document /api/user/password/<userId> of the host, the MD5 the run gave) and stores
 *   the new one; loginOut answers any signed-in user.
 * - messageList answers the user's messages of the messageType asked, messageInfo the message with the id asked,
 *   from the document /api/user/messages/<userId> (a JSON array of messages, each with its messageType).
 */
package server;

import com.dravator.basic.common.utils.MD5Utils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

import server.StubServer.Action;
import server.StubServer.Request;
import server.StubServer.Response;

final class UserActions {
    private UserActions() {
    }

    static void register(Map<String, Action> actions) {
        actions.put("/api/user/setPwd", signedIn(r -> {
            StubServer.state().put("user.password:" + r.params.get("userId"), MD5Utils.md5(r.params.get("pass")));
            return answer(true, "密码设置成功", null);
        }));
        actions.put("/api/user/modifyPwd", signedIn(r -> {
            String key = "user.password:" + r.params.get("userId");
            Object stored = StubServer.state().get(key);
            if (stored == null) stored = StubServer.document(r.host, "/api/user/password/" + r.params.get("userId"));
            if (stored == null || !stored.toString().trim().equals(r.params.get("oldPass"))) {
                return answer(false, "原密码错误", null);
            }
            StubServer.state().put(key, r.params.get("newPass"));
            return answer(true, "修改成功", null);
        }));
        actions.put("/api/user/loginOut", signedIn(r -> answer(true, "已退出", null)));
        actions.put("/api/user/messageList", signedIn(r -> {
            JsonArray found = new JsonArray();
            for (JsonElement message : messages(r)) {
                if (message.getAsJsonObject().get("messageType").getAsString().equals(r.params.get("messageType"))) {
                    found.add(message);
                }
            }
            return answer(true, "", found);
        }));
        actions.put("/api/user/messageInfo", signedIn(r -> {
            for (JsonElement message : messages(r)) {
                if (message.getAsJsonObject().get("id").getAsString().equals(r.params.get("id"))) {
                    return answer(true, "", message);
                }
            }
            return answer(false, "消息不存在", null);
        }));
    }

    private static JsonArray messages(Request request) throws Exception {
        String list = StubServer.document(request.host, "/api/user/messages/" + request.params.get("userId"));
        return list == null ? new JsonArray() : JsonParser.parseString(list).getAsJsonArray();
    }

    private static Action signedIn(Action action) {
        return r -> r.params.get("userId") == null ? answer(false, "请先登录", null) : action.handle(r);
    }

    private static Response answer(boolean success, String msg, Object obj) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("success", success);
        body.put("code", success ? 200 : 400);
        body.put("msg", msg);
        if (obj != null) body.put("obj", obj);
        return new Response(200, new Gson().toJson(body));
    }
}
