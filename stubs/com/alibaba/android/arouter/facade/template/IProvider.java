/*
 * Stand-in for ARouter's provider type: a service reached by path or by interface, created once and given the context.
 */
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

public interface IProvider {
    void init(Context context);
}
