/*
 * View binding of sc_activity_media_preview (the media preview).
 */
package net.dravator.topics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import net.dravator.topics.R;

/**
 * Keeps the inflated root and looks up each view once, so callers use fields instead of repeated
 * findViewById calls.
 */
public final class ScActivityMediaPreviewBinding implements ViewBinding {
    private final View rootView;
    public final ImageView ivBack;
    public final ImageView ivDel;
    public final TextView tvPageNum;
    public final ViewPager2 viewPager;

    /**
     * A field is null when the layout has no view with its id. A view of a different type throws
     * ClassCastException at its generic assignment.
     */
    private ScActivityMediaPreviewBinding(View rootView) {
        this.rootView = rootView;
        ivBack = rootView.findViewById(R.id.iv_back);
        ivDel = rootView.findViewById(R.id.iv_del);
        tvPageNum = rootView.findViewById(R.id.tv_page_num);
        viewPager = rootView.findViewById(R.id.view_pager);
    }

    public static ScActivityMediaPreviewBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the root stays detached until the caller
        // adds it, for example through setContentView(getRoot()).
        return new ScActivityMediaPreviewBinding(inflater.inflate(R.layout.sc_activity_media_preview, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
