/*
 * Stand-in for ARouter's injector type, implemented by the app's $$ARouter$$Autowired classes.
 */
package com.alibaba.android.arouter.facade.template;

public interface ISyringe {
    void inject(Object target);
}
