/*
 * Request parameters: the fields of the subclass, plus the site id and, when signed in, the user id.
 * getMap gives every field (null as ""), getMapNotNull leaves null fields out.
 */
package com.dravator.basic.dao.model.params;

import com.dravator.basic.dao.appConfig.UserCache;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

public class BaseParam {
    public static final String SITE_ID = "b496650d5db94435a690db7326131dc9";

    public HashMap<String, String> getMap() {
        return collect(true);
    }

    public HashMap<String, String> getMapNotNull() {
        return collect(false);
    }

    private HashMap<String, String> collect(boolean withNulls) {
        HashMap<String, String> map = new HashMap<>();
        map.put("siteId", SITE_ID);
        if (UserCache.getInstance().isLogin()) map.put("userId", UserCache.getInstance().getUserId());
        for (Class<?> c = getClass(); c != BaseParam.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) continue;
                field.setAccessible(true);
                try {
                    Object value = field.get(this);
                    if (value != null) map.put(field.getName(), String.valueOf(value));
                    else if (withNulls) map.put(field.getName(), "");
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return map;
    }
}
