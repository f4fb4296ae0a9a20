/*
 * Reads the scan service's answer: the worst suggestion over the task's scene results (block over review
 * over pass) goes to the listener; a refused request or an unreadable answer becomes onError.
 */
package com.dravator.basic.dao.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class VerifyUtils$2 implements Callback {
    public final VerifyListener verifyListener;
    public final String detectionString;
    public final boolean isImage;

    public VerifyUtils$2(VerifyListener verifyListener, String detectionString, boolean isImage) {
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
