/*
 * View binding of sc_activity_post_comment (a post's comments).
 */
package net.dravator.topics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewbinding.ViewBinding;
import com.dravator.basic.core.widget.BottomBar;
import net.dravator.topics.R;

/**
 * Only the root and the BottomBar are exposed; any other view of the layout is reachable only
 * through getRoot().
 */
public final class ScActivityPostCommentBinding implements ViewBinding {
    private final View rootView;
    public final BottomBar scBbBottom;

    private ScActivityPostCommentBinding(View rootView) {
        this.rootView = rootView;
        // sc_bb_bottom has to be a BottomBar or this assignment throws ClassCastException; if the
        // id is absent, the field is null.
        scBbBottom = rootView.findViewById(R.id.sc_bb_bottom);
    }

    public static ScActivityPostCommentBinding inflate(LayoutInflater inflater) {
        // This returns a detached root, which the caller must attach.
        return new ScActivityPostCommentBinding(inflater.inflate(R.layout.sc_activity_post_comment, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
