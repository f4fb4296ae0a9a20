/*
 * Sends text or an image URL to a remote content-scan service, signing each request with temporary
 * credentials. scanText and scanImage reject empty input. They then either call scanContent with
 * the credentials they were given, or first fetch a token through UserService and let
 * TokenCallback continue. scanContent builds the JSON body, its MD5 and the headers, signs the
 * text from buildCanonicalString, and enqueues the call so ScanResultCallback reports the result to the
 * VerifyListener.
 */
package com.dravator.basic.dao.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.dravator.basic.common.http.RetrofitManager;
import com.dravator.basic.dao.model.params.community.CommentParams;
import com.dravator.basic.dao.model.response.alireview.AliTokenResponse;
import com.dravator.basic.dao.model.response.alireview.ImageScanTaskBean;
import com.dravator.basic.dao.services.UserService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class VerifyUtils {
    /**
     * Builds the exact text that gets signed. It starts with the method line, then the Accept,
     * Content-MD5, Content-Type and Date values, each followed by a newline and left empty when
     * absent. Next come the x-acs- headers, lowercased, sorted by name and written as name:value
     * lines, and finally the scan path. Any change to this order, case or newlines changes the
     * signature.
     */
    public static String buildCanonicalString(Headers headers, boolean isImage) {
        StringBuilder canonicalBuilder = new StringBuilder("POST\n");
        if (headers.get("Accept") != null)
            canonicalBuilder.append(headers.get("Accept"));
        canonicalBuilder.append("\n");
        if (headers.get("Content-MD5") != null)
            canonicalBuilder.append(headers.get("Content-MD5"));
        canonicalBuilder.append("\n");
        if (headers.get("Content-Type") != null)
            canonicalBuilder.append(headers.get("Content-Type"));
        canonicalBuilder.append("\n");
        if (headers.get("Date") != null)
            canonicalBuilder.append(headers.get("Date"));
        canonicalBuilder.append("\n");
        // TreeMap sorts by name, so x-acs-security-token comes before x-acs-signature-method. If a
        // name repeats after lowercasing, only its last value is kept.
        TreeMap<String, String> acsHeaders = new TreeMap<>();
        for (int i = 0; i < headers.size(); i++) {
            String name = headers.name(i).toLowerCase();
            String value = headers.value(i);
            if (name.startsWith("x-acs-"))
                acsHeaders.put(name, value);
        }
        StringBuilder acsBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : acsHeaders.entrySet()) {
            acsBuilder.append(entry.getKey());
            acsBuilder.append(':');
            acsBuilder.append(entry.getValue());
            acsBuilder.append("\n");
        }
        return canonicalBuilder.append(acsBuilder.toString()).append(isImage ? "/green/image/scan" : "/green/text/scan").toString();
    }

    public static void scanContent(AliTokenResponse aliTokenResponse, String detectionString, VerifyListener verifyListener, boolean isImage) {
        ImageScanTaskBean imageScanTaskBean = new ImageScanTaskBean();
        ImageScanTaskBean.TasksBean tasksBean = new ImageScanTaskBean.TasksBean();
        // One flag decides both whether the task carries a URL or inline content and which scenes
        // are requested.
        if (isImage) {
            tasksBean.setUrl(detectionString);
        } else {
            tasksBean.setContent(detectionString);
        }
        ArrayList<ImageScanTaskBean.TasksBean> mTasksBeans = new ArrayList<>();
        mTasksBeans.add(tasksBean);
        imageScanTaskBean.setTasks(mTasksBeans);
        ArrayList<String> mScenes = new ArrayList<>();
        if (isImage) {
            mScenes.add("porn");
            mScenes.add("terrorism");
        } else {
            mScenes.add("antispam");
        }
        imageScanTaskBean.setScenes(mScenes);
        // This single JSON string is used for both the request body and the MD5, so the
        // Content-MD5 header covers exactly the bytes that are sent.
        String requestJson = new Gson().toJson(imageScanTaskBean);
        OkHttpClient okHttpclient = (new OkHttpClient.Builder()).addNetworkInterceptor((new HttpLoggingInterceptor(new HttpLogger(1))).setLevel(HttpLoggingInterceptor.Level.BODY)).build();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;"), requestJson);
        String uuid = UUID.randomUUID().toString();
        String contentMd5 = "";
        try {
            MessageDigest md5Digest = MessageDigest.getInstance("MD5");
            // Base64.DEFAULT ends the output with a newline; trim
            // keeps the header value on one line.
            contentMd5 = Base64.encodeToString(md5Digest.digest(requestJson.getBytes(Charset.forName("UTF-8"))), Base64.DEFAULT).trim();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Locale.US keeps English day and month names whatever the device locale, and the
        // zero-offset zone makes the time GMT.
        DateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.US);
        dateFormat.setTimeZone(new SimpleTimeZone(0, "GMT"));
        String datestr = dateFormat.format(new Date()) + " GMT";
        // Built before signing because buildCanonicalString reads its values from this object. The
        // random UUID nonce makes each signature unique.
        Headers headers = (new Headers.Builder()).add("Accept", "application/json").add("Content-Type", "application/json;; charset=utf-8").add("Content-MD5", contentMd5).add("x-acs-security-token", aliTokenResponse.getCredentials().getSecurityToken()).add("Date", datestr).add("x-acs-signature-method", "HMAC-SHA1").add("x-acs-signature-nonce", uuid).add("x-acs-signature-version", "1.0").add("x-acs-version", "2018-05-09").build();
        String accessKeySecret = aliTokenResponse.getCredentials().getAccessKeySecret();
        String accessKeyId = aliTokenResponse.getCredentials().getAccessKeyId();
        String signature = null;
        try {
            String strCanonical = buildCanonicalString(headers, isImage);
            // The credentials' secret is the HMAC-SHA1 key and the canonical text is the message.
            // The result is trimmed for the same newline reason as the MD5.
            byte[] keyBytes = accessKeySecret.getBytes("UTF-8");
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(secretKeySpec);
            byte[] doFinalResult = mac.doFinal(strCanonical.getBytes("UTF-8"));
            signature = Base64.encodeToString(doFinalResult, Base64.DEFAULT).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The header is the acs prefix, the access key id, a colon and the signature.
        String authorization = "acs " + accessKeyId + ":" + signature;
        // The path appended here matches the one buildCanonicalString signed. enqueue returns at
        // once, and ScanResultCallback receives the outcome with the original string and flag.
        okHttpclient.newCall((new Request.Builder()).url("https://green.cn-shanghai.aliyuncs.com" + (isImage ? "/green/image/scan" : "/green/text/scan")).post(requestBody).headers(headers).addHeader("Authorization", authorization).build()).enqueue(new ScanResultCallback(verifyListener, detectionString, isImage));
    }

    public static void scanImage(AliTokenResponse aliTokenResponse, String detectionString, VerifyListener verifyListener) {
        // Null or empty input fails at once through onError, with no network call.
        if (TextUtils.isEmpty(detectionString)) {
            verifyListener.onError("检测词为空");
        } else if (aliTokenResponse != null && aliTokenResponse.getCredentials() != null) {
            scanContent(aliTokenResponse, detectionString, verifyListener, true);
        } else {
            RetrofitManager.getInstance().retrofit.create(UserService.class).getAliToken(new CommentParams().getMapNotNull()).enqueue(new TokenCallback(verifyListener, detectionString, true));
        }
    }

    public static void scanText(AliTokenResponse aliTokenResponse, String detectionString, VerifyListener verifyListener) {
        // Same flow as scanImage, except that false selects the text path and the antispam scene.
        if (TextUtils.isEmpty(detectionString)) {
            verifyListener.onError("检测词为空");
        } else if (aliTokenResponse != null && aliTokenResponse.getCredentials() != null) {
            scanContent(aliTokenResponse, detectionString, verifyListener, false);
        } else {
            RetrofitManager.getInstance().retrofit.create(UserService.class).getAliToken(new CommentParams().getMapNotNull()).enqueue(new TokenCallback(verifyListener, detectionString, false));
        }
    }

    /**
     * Receives the scan token: with credentials it goes on to scanContent, otherwise the listener gets the error.
     */
    static class TokenCallback implements retrofit2.Callback<AliTokenResponse> {
        public final VerifyListener verifyListener;
        public final String detectionString;
        public final boolean isImage;

        public TokenCallback(VerifyListener verifyListener, String detectionString, boolean isImage) {
            this.verifyListener = verifyListener;
            this.detectionString = detectionString;
            this.isImage = isImage;
        }

        @Override
        public void onResponse(retrofit2.Call<AliTokenResponse> call, retrofit2.Response<AliTokenResponse> response) {
            AliTokenResponse body = response.body();
            if (response.isSuccessful() && body != null && body.getCredentials() != null) {
                VerifyUtils.scanContent(body, detectionString, verifyListener, isImage);
            } else {
                verifyListener.onError("获取检测凭证失败");
            }
        }

        @Override
        public void onFailure(retrofit2.Call<AliTokenResponse> call, Throwable t) {
            verifyListener.onError(t.getMessage());
        }
    }

    /**
     * Reads the scan service's answer: the worst suggestion over the task's scene results (block over review
     * over pass) goes to the listener; a refused request or an unreadable answer becomes onError.
     */
    static class ScanResultCallback implements Callback {
        public final VerifyListener verifyListener;
        public final String detectionString;
        public final boolean isImage;

        public ScanResultCallback(VerifyListener verifyListener, String detectionString, boolean isImage) {
            this.verifyListener = verifyListener;
            this.detectionString = detectionString;
            this.isImage = isImage;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            verifyListener.onError(e.getMessage());
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            try {
                JSONObject json = new JSONObject(response.body().string());
                if (json.optInt("code") != 200) {
                    verifyListener.onError(json.optString("msg"));
                    return;
                }
                JSONObject task = json.getJSONArray("data").getJSONObject(0);
                JSONArray results = task.getJSONArray("results");
                String suggestion = "pass";
                for (int i = 0; i < results.length(); i++) {
                    String s = results.getJSONObject(i).optString("suggestion");
                    if ("block".equals(s) || ("review".equals(s) && "pass".equals(suggestion))) suggestion = s;
                }
                verifyListener.onSuccess("pass".equals(suggestion), suggestion);
            } catch (Exception e) {
                verifyListener.onError(e.getMessage());
            }
        }
    }
}
