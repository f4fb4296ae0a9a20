/*
 * Base screen whose content is a view binding VB, made from the binding class the subclass names.
 */
package com.dravator.basic.core.base;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Builds the content view from the ViewBinding class that a subclass names as a type argument. The
 * presenter type is Object, so BaseActivity.newPresenter finds no presenter and leaves it null.
 */
public abstract class BaseViewBindingActivity<VB extends ViewBinding> extends BaseActivity<Object> {
    protected VB viewBinding;

    @Override
    protected View createContentView() {
        // BaseActivity.onCreate calls this through createContentView, so viewBinding is set before
        // initWidget and initData run.
        viewBinding = inflateBinding(getLayoutInflater());
        return viewBinding.getRoot();
    }

    @SuppressWarnings("unchecked")
    protected VB inflateBinding(LayoutInflater inflater) {
        // Walks up from the nearest superclass; for class X extends
        // BaseTitleActivity<ActivityXBinding>, the first step finds ActivityXBinding. The first
        // concrete ViewBinding class among the type arguments wins.
        for (Type t = getClass().getGenericSuperclass(); t != null; ) {
            if (t instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) t).getActualTypeArguments()) {
                    if (arg instanceof Class && ViewBinding.class.isAssignableFrom((Class<?>) arg)) {
                        try {
                            // The binding's inflate(LayoutInflater) is static, so it is called
                            // with a null receiver and inflates with no parent view.
                            return (VB) ((Class<?>) arg).getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
            Class<?> raw = (Class<?>) (t instanceof ParameterizedType ? ((ParameterizedType) t).getRawType() : t);
            t = raw.getGenericSuperclass();
        }
        // Reached when no superclass names a concrete binding class, for example when the binding
        // is still a type variable.
        throw new IllegalStateException("no view binding class for " + getClass());
    }
}
