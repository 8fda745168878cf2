// Stand-in for MagicIndicator (commonnavigator.abs.IPagerTitleView): a tab title that shows whether it
// is the selected one. Written from this project's callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
