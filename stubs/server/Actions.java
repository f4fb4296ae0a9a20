/*
 * The user actions of the stand-in server (see StubServer): each keeps its state in StubServer.state() and
 * answers from it, in the JSON shapes of the app's Retrofit interfaces and model classes.
 */
package server;

import com.dravator.basic.dao.model.response.alireview.AliTokenResponse;
import com.dravator.basic.dao.model.response.alireview.ImageScanTaskBean;
import com.dravator.basic.dao.model.response.strait.PraisesAndAttentionResponse;
import com.dravator.basic.dao.utils.VerifyUtils;
import com.google.gson.Gson;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Headers;
import server.StubServer.Action;
import server.StubServer.Request;
import server.StubServer.Response;

final class Actions {
    static final String SCAN_HOST = "green.cn-shanghai.aliyuncs.com";
    private static final Gson GSON = new Gson();

    private Actions() {
    }

    static void register(Map<String, Action> actions) {
        actions.put("/api/user/aliToken", Actions::issueToken);
        actions.put("/green/text/scan", request -> scan(request, false));
        actions.put("/green/image/scan", request -> scan(request, true));
        actions.put("/api/strait/praisesAndAttention", Actions::praisesAndAttention);
        SearchActions.register(actions);
        UserActions.register(actions);
        TopicActions.register(actions);
    }

    static Response ok(Object body) {
        return new Response(200, GSON.toJson(body));
    }

    /** Issues scan credentials; the scan endpoints accept only signatures made with them. */
    private static Response issueToken(Request request) {
        String id = "key-" + UUID.randomUUID();
        String secret = UUID.randomUUID().toString();
        String token = UUID.randomUUID().toString();
        StubServer.state().put("scan.secret:" + id, secret);
        StubServer.state().put("scan.token:" + id, token);
        return ok(new AliTokenResponse(new AliTokenResponse.CredentialsBean(id, secret, token, "")));
    }

    /**
     * Checks Content-MD5 and the HMAC-SHA1 signature over the canonical text with the issued secret, then judges
     * each task: text against the words the run gave (document /words.txt on the scan host, a word a line), an
     * image URL against the URLs it gave (/images.txt).
     */
    private static Response scan(Request request, boolean isImage) throws Exception {
        String auth = request.header("Authorization");
        String id = auth != null && auth.startsWith("acs ") && auth.contains(":") ? auth.substring(4, auth.lastIndexOf(':')) : "";
        String secret = (String) StubServer.state().get("scan.secret:" + id);
        String md5 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(request.body));
        Headers.Builder headers = new Headers.Builder();
        for (Map.Entry<String, List<String>> e : request.headers.entrySet()) {
            for (String v : e.getValue()) headers.add(e.getKey(), v);
        }
        String signature = "";
        if (secret != null) {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA1"));
            signature = Base64.getEncoder().encodeToString(
                    mac.doFinal(VerifyUtils.buildCanonicalString(headers.build(), isImage).getBytes("UTF-8")));
        }
        if (secret == null || !md5.equals(request.header("Content-MD5"))
                || !auth.equals("acs " + id + ":" + signature)
                || !StubServer.state().get("scan.token:" + id).equals(request.header("x-acs-security-token"))) {
            return new Response(403, "{\"code\":403,\"msg\":\"SignatureDoesNotMatch\"}");
        }
        ImageScanTaskBean body = GSON.fromJson(request.text(), ImageScanTaskBean.class);
        List<String> flagged = lines(StubServer.document(SCAN_HOST, isImage ? "/images.txt" : "/words.txt"));
        List<Object> data = new ArrayList<>();
        for (ImageScanTaskBean.TasksBean task : body.getTasks()) {
            List<Object> results = new ArrayList<>();
            for (String scene : body.getScenes()) {
                boolean hit = false;
                for (String f : flagged) {
                    hit |= isImage ? f.equals(task.getUrl()) : task.getContent().contains(f);
                }
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("scene", scene);
                // Only block or pass come out here, a hit takes the scene as its label, and a
                // result carries no rate; Alibaba Cloud Content Moderation can also suggest review
                // and reports a confidence rate with each result.
                result.put("suggestion", hit ? "block" : "pass");
                result.put("label", hit ? scene : "normal");
                results.add(result);
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("code", 200);
            item.put("content", isImage ? task.getUrl() : task.getContent());
            item.put("results", results);
            data.add(item);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 200);
        answer.put("msg", "OK");
        answer.put("data", data);
        return ok(answer);
    }

    /**
     * The signed-in user's praised posts and comments and followed users and topics, kept under
     * "praiseContentList:<userId>", "praiseCommentList:<userId>", "attentionUserList:<userId>" and
     * "attentionTopicList:<userId>"; a request without a user is refused.
     */
    @SuppressWarnings("unchecked")
    private static Response praisesAndAttention(Request request) {
        String user = request.params.get("userId");
        if (user == null) return ok(new PraisesAndAttentionResponse(401, null, null, null, null));
        List<String>[] lists = new List[4];
        String[] names = {"praiseContentList", "praiseCommentList", "attentionUserList", "attentionTopicList"};
        for (int i = 0; i < 4; i++) {
            lists[i] = (List<String>) StubServer.state().getOrDefault(names[i] + ":" + user, new ArrayList<String>());
        }
        return ok(new PraisesAndAttentionResponse(200, lists[0], lists[1], lists[2], lists[3]));
    }

    static List<String> lines(String text) {
        List<String> out = new ArrayList<>();
        if (text == null) return out;
        for (String l : Arrays.asList(text.split("\n"))) if (!l.trim().isEmpty()) out.add(l.trim());
        return out;
    }
}
