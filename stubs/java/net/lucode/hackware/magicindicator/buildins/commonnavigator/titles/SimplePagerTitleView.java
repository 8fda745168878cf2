// Stand-in for MagicIndicator (commonnavigator.titles.SimplePagerTitleView): a centred one-line tab
// title whose colour shows whether it is selected. Written from this project's callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Sets no side padding, unlike the library's title, which pads left and right by 10dp.
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {

    protected int mNormalColor;
    protected int mSelectedColor;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        setTextColor(normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }
}
