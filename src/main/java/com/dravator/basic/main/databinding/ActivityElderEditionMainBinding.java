/*
 * View binding of activity_elder_edition_main (the elder home screens).
 */
package com.dravator.basic.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dravator.basic.main.R;

/**
 * Binds three views of the layout (the enter button, the search bar text and the list), found once
 * from the inflated root.
 */
public final class ActivityElderEditionMainBinding implements ViewBinding {
    private final View rootView;
    public final Button btEnter;
    public final TextView ivSearchBar;
    public final RecyclerView recyclerView;

    /**
     * An id missing from the layout leaves its field null rather than failing.
     */
    private ActivityElderEditionMainBinding(View rootView) {
        this.rootView = rootView;
        btEnter = rootView.findViewById(R.id.bt_enter);
        ivSearchBar = rootView.findViewById(R.id.iv_search_bar);
        recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    public static ActivityElderEditionMainBinding inflate(LayoutInflater inflater) {
        // With a null parent the root is attached nowhere; callers pass getRoot() to
        // setContentView or add it to a container themselves.
        return new ActivityElderEditionMainBinding(inflater.inflate(R.layout.activity_elder_edition_main, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
