package com.dravator.basic.dao.model.params.user;

import com.dravator.basic.dao.model.params.BaseParam;

/** MD5 of the new and old passwords, and the old one in the app's encoding. */
public class ModifyPwdParams extends BaseParam {
    private String newPass;
    private String oldPass;
    private String oldAppPass;

    public void setNewPass(String newPass) {
        this.newPass = newPass;
    }

    public void setOldPass(String oldPass) {
        this.oldPass = oldPass;
    }

    public void setOldAppPass(String oldAppPass) {
        this.oldAppPass = oldAppPass;
    }
}
