/*
 * Shows a screen's loading and empty states in its empty view (text when it is a TextView); a tap on the
 * empty state asks the reload listener to load again. showContent, hide and restore put the view away.
 */
package com.dravator.xinhuasdk.widget.emptyLoadEngine.emptyViewHelp;

import android.view.View;
import android.widget.TextView;

import com.dravator.xinhuasdk.widget.emptyLoadEngine.callback.Callback;

public class EmptyLoad {
    private final View emptyView;
    private final Callback.OnReloadListener reloadListener;

    private EmptyLoad(Builder builder) {
        emptyView = builder.emptyView;
        reloadListener = builder.reloadListener;
        hide();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public void showLoading() {
        show("加载中…", false);
    }

    public void showEmpty() {
        show("暂无内容，点击重新加载", true);
    }

    public void showContent() {
        hide();
    }

    public void restore() {
        hide();
    }

    public void hide() {
        if (emptyView != null) emptyView.setVisibility(View.GONE);
    }

    private void show(String text, boolean reload) {
        if (emptyView == null) return;
        emptyView.setVisibility(View.VISIBLE);
        if (emptyView instanceof TextView) ((TextView) emptyView).setText(text);
        emptyView.setOnClickListener(reload && reloadListener != null ? reloadListener::onReload : null);
    }

    public static class Builder {
        public View emptyView;
        public Callback.OnReloadListener reloadListener;

        public EmptyLoad build() {
            return new EmptyLoad(this);
        }
    }
}
