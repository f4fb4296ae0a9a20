package com.dravator.basic.dao.model.params.user;

import com.dravator.basic.dao.model.params.BaseParam;

/** Logout: the signed-in user's id, which BaseParam adds. */
public class LoginOutParams extends BaseParam {
}
