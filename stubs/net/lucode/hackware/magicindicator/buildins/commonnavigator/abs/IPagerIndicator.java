/*
 * Stand-in for MagicIndicator's IPagerIndicator (the library is not served): a view drawn over the tabs, told
 * which tab view is selected.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {
    void onTitleSelected(View title);
}
