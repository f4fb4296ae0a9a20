package com.dravator.basic.dao.model.params.user;

import com.dravator.basic.dao.model.params.BaseParam;

/** The password to set, as typed. */
public class SetPwdParams extends BaseParam {
    private String pass;

    public void setPass(String pass) {
        this.pass = pass;
    }
}
