/*
 * Parameters of community comment requests; the content-scan token request sends them as they are.
 */
package com.dravator.basic.dao.model.params.community;

import com.dravator.basic.dao.model.params.BaseParam;

public class CommentParams extends BaseParam {
}
