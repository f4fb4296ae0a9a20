package com.dravator.basic.dao.model.response.user;

import com.dravator.basic.common.base.CommonResponse;

/** The answer to a new profile picture (no screen here sends one). */
public class UploadHeadImgResult extends CommonResponse {
}
