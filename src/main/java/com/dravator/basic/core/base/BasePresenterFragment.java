/*
 * Base fragment with a layout (layoutRes) and a presenter P, named as the type argument and made with
 * (context, fragment); initData runs once the view is made.
 */
package com.dravator.basic.core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BasePresenterFragment<P> extends BaseAbsFragment {
    protected View rootView;
    protected P presenter;

    public abstract int layoutRes();

    public void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutRes(), container, false);
        return rootView;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = (P) BaseActivity.newPresenter(this, BasePresenterFragment.class, requireContext());
        initData();
    }
}
