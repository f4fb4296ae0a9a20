/*
 * Stand-in for AndroidX's ViewBinding interface (androidx.databinding:viewbinding is not on Maven Central):
 * the app's hand-written binding classes implement it.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
