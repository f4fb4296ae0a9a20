package com.dravator.basic.dao.model.params.user;

import com.dravator.basic.dao.model.params.BaseParam;

/** A change of the user's profile (no screen here sends one). */
public class ModifyUserInfoParams extends BaseParam {
}
