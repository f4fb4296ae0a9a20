/*
 * Stand-in for MagicIndicator's IPagerTitleView (the library is not served): a tab view, told when its page is
 * selected and when another one is.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected();

    void onDeselected();
}
