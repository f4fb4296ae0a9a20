/*
 * View binding of activity_base_recycler_view (a refreshable list).
 */
package com.dravator.xinhuasdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewbinding.ViewBinding;
import com.dravator.xinhuasdk.R;

/**
 * Keeps only the root view; the layout's child views get no fields.
 */
public final class ActivityBaseRecyclerViewBinding implements ViewBinding {
    private final View rootView;

    private ActivityBaseRecyclerViewBinding(View rootView) {
        this.rootView = rootView;
    }

    public static ActivityBaseRecyclerViewBinding inflate(LayoutInflater inflater) {
        // Inflating with no parent and attachToRoot false means the root's layout_* attributes
        // apply only once the caller adds it to a parent.
        return new ActivityBaseRecyclerViewBinding(inflater.inflate(R.layout.activity_base_recycler_view, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
