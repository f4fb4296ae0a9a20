/*
 * Outcome of a content scan: the verdict (pass, review or block) and whether it passed, or an error message.
 */
package com.dravator.basic.dao.utils;

public interface VerifyListener {
    void onSuccess(boolean pass, String suggestion);

    void onError(String msg);
}
