/*
 * What every presenter's screen hears: a failed request, tagged with the class name of its logic.
 */
package com.dravator.basic.dao.wrapper;

public interface BaseView {
    void handleError(boolean fromNet, String tag, int code, String msg);
}
