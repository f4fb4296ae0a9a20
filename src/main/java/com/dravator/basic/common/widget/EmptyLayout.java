/*
 * A page's empty state, by error type: NETWORK_ERROR (1, a tap reloads), NETWORK_LOADING (2), NODATA (3),
 * HIDE_LAYOUT (4), and NO_SEARCH (18, nothing to show on a search page yet).
 */
package com.dravator.basic.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A centred text view whose text and visibility follow errorType. setErrorType stores the type,
 * hides the view only for HIDE_LAYOUT, and picks a fixed message for the error, loading, no-data
 * and no-search types. Any other value gets blank text. A click reaches the reload listener only
 * while the type is NETWORK_ERROR and a listener is set; other clicks do nothing. The view starts
 * hidden because the constructor applies HIDE_LAYOUT.
 */
public class EmptyLayout extends TextView {
    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;
    public static final int HIDE_LAYOUT = 4;
    public static final int NO_SEARCH = 18;
    private int errorType = HIDE_LAYOUT;
    private OnClickListener reloadListener;

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOnClickListener(v -> {
            if (errorType == NETWORK_ERROR && reloadListener != null) reloadListener.onClick(v);
        });
        setErrorType(HIDE_LAYOUT);
    }

    public int getErrorType() {
        return errorType;
    }

    public void setOnLayoutClickListener(OnClickListener listener) {
        reloadListener = listener;
    }

    public void setErrorType(int type) {
        errorType = type;
        setVisibility(type == HIDE_LAYOUT ? GONE : VISIBLE);
        switch (type) {
            case NETWORK_ERROR:
                setText("网络异常，点击重新加载");
                break;
            case NETWORK_LOADING:
                setText("加载中…");
                break;
            case NODATA:
                setText("暂无数据");
                break;
            case NO_SEARCH:
                setText("暂无搜索记录");
                break;
            default:
                setText("");
        }
    }
}
