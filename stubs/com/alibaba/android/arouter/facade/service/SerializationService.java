/*
 * Stand-in for ARouter's object serialization provider; the app registers none, so the router hands back null.
 */
package com.alibaba.android.arouter.facade.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface SerializationService extends IProvider {
}
