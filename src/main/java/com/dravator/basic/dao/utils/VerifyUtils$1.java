/*
 * Receives the scan token: with credentials it goes on to scanContent, otherwise the listener gets the error.
 */
package com.dravator.basic.dao.utils;

import com.dravator.basic.dao.model.response.alireview.AliTokenResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class VerifyUtils$1 implements Callback<AliTokenResponse> {
    public final VerifyListener verifyListener;
    public final String detectionString;
    public final boolean isImage;

    public VerifyUtils$1(VerifyListener verifyListener, String detectionString, boolean isImage) {
        this.verifyListener = verifyListener;
        this.detectionString = detectionString;
        this.isImage = isImage;
    }

    @Override
    public void onResponse(Call<AliTokenResponse> call, Response<AliTokenResponse> response) {
        AliTokenResponse body = response.body();
        if (response.isSuccessful() && body != null && body.getCredentials() != null) {
            VerifyUtils.scanContent(body, detectionString, verifyListener, isImage);
        } else {
            verifyListener.onError("获取检测凭证失败");
        }
    }

    @Override
    public void onFailure(Call<AliTokenResponse> call, Throwable t) {
        verifyListener.onError(t.getMessage());
    }
}
