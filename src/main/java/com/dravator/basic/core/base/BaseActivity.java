/*
 * Base screen: sets the content from getContentView (or a subclass's view), then runs initBundle, initWidget
 * and initData. A screen with @Subscribe methods is registered with EventBus while it lives. The presenter P,
 * when the screen names one, is created with (context, screen).
 */
package com.dravator.basic.core.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseActivity<P> extends BaseActivityKt {
    protected Context context;
    protected Activity activity;
    protected View rootView;
    protected P presenter;
    protected Fragment mFragment;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        if (!initBundle(getIntent().getExtras())) {
            finish();
            return;
        }
        if (!fullScreen()) getWindow().setStatusBarColor(Color.parseColor(getStatusBarColor()));
        rootView = createContentView();
        if (rootView != null) setContentView(rootView);
        presenter = (P) newPresenter(this, BaseActivity.class, this);
        if (hasSubscribers()) EventBus.getDefault().register(this);
        initWidget(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    /** The screen's view; by default the layout of getContentView. */
    protected View createContentView() {
        return getContentView() == 0 ? null : getLayoutInflater().inflate(getContentView(), null);
    }

    public int getContentView() {
        return 0;
    }

    /** Reads the launch extras; false closes the screen. */
    public boolean initBundle(Bundle bundle) {
        return true;
    }

    public void initWidget(Bundle savedInstanceState) {
    }

    public void initData(Bundle savedInstanceState) {
        initData();
    }

    public void initData() {
    }

    /** True draws the screen under the status bar, which then keeps the theme's colour. */
    public boolean fullScreen() {
        return false;
    }

    public String getStatusBarColor() {
        return "#FFFFFF";
    }

    public void addFragment(int containerId, Fragment fragment) {
        addFragment(containerId, fragment, null);
    }

    public void addFragment(int containerId, Fragment fragment, String tag) {
        if (fragment == null) return;
        mFragment = fragment;
        getSupportFragmentManager().beginTransaction().add(containerId, fragment, tag).commitNowAllowingStateLoss();
    }

    public void replaceFragment(int containerId, Fragment fragment) {
        if (fragment == null) return;
        mFragment = fragment;
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitNowAllowingStateLoss();
    }

    /** The presenter class that screen names as the first type argument of base, made with (context, screen). */
    static Object newPresenter(Object screen, Class<?> base, Context context) {
        for (Type t = screen.getClass().getGenericSuperclass(); t != null; ) {
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == base) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                if (!(arg instanceof Class) || arg == Void.class || arg == Object.class) return null;
                for (Constructor<?> c : ((Class<?>) arg).getConstructors()) {
                    Class<?>[] types = c.getParameterTypes();
                    if (types.length == 2 && types[0].isAssignableFrom(Context.class) && types[1].isInstance(screen)) {
                        try {
                            return c.newInstance(context, screen);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
                return null;
            }
            Class<?> raw = (Class<?>) (t instanceof ParameterizedType ? ((ParameterizedType) t).getRawType() : t);
            t = raw.getGenericSuperclass();
        }
        return null;
    }

    private boolean hasSubscribers() {
        for (Class<?> c = getClass(); c != BaseActivity.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class)) return true;
            }
        }
        return false;
    }
}
