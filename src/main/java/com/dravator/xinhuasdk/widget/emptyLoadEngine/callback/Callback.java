/*
 * Callbacks of the empty/loading state (EmptyLoad).
 */
package com.dravator.xinhuasdk.widget.emptyLoadEngine.callback;

import android.view.View;

public class Callback {
    public interface OnReloadListener {
        void onReload(View view);
    }
}
