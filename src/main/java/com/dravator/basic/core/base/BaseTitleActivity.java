/*
 * Base screen with a title bar and a divider above the binding's views, and an empty/loading state
 * (emptyLoad, from getEmptyLoadX) whose reload goes to onClickEmptyLayout.
 */
package com.dravator.basic.core.base;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.dravator.basic.common.R;
import com.dravator.basic.common.widget.TitleBar;
import com.dravator.xinhuasdk.widget.emptyLoadEngine.emptyViewHelp.EmptyLoad;

public abstract class BaseTitleActivity<VB extends ViewBinding> extends BaseViewBindingActivity<VB> {
    protected TitleBar titleBar;
    protected View viewDivider;
    protected EmptyLoad emptyLoad;
    private View loadView;

    @Override
    protected View createContentView() {
        View root = getLayoutInflater().inflate(R.layout.activity_base_title, null);
        titleBar = root.findViewById(R.id.title_bar);
        viewDivider = root.findViewById(R.id.view_divider);
        loadView = root.findViewById(R.id.empty_load);
        FrameLayout content = root.findViewById(R.id.fl_base_content);
        content.addView(super.createContentView(), 0);
        emptyLoad = getEmptyLoadX();
        return root;
    }

    /** The empty/loading state of this screen; by default the base layout's status line. */
    public EmptyLoad getEmptyLoadX() {
        EmptyLoad.Builder builder = EmptyLoad.newBuilder();
        builder.emptyView = loadView;
        builder.reloadListener = v -> onClickEmptyLayout();
        return builder.build();
    }

    public void onClickEmptyLayout() {
    }

    public void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
        viewDivider.setVisibility(View.GONE);
    }
}
