// Stand-in for EasyPopup (com.zyyoona7.lib.EasyPopup): a BaseCustomPopup set up entirely by chained
// calls, for popups that need no subclass. Written from this project's callers.
package com.zyyoona7.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class EasyPopup extends BaseCustomPopup {

    public EasyPopup(Context context) {
        super(context);
    }

    @Override
    protected void initAttributes() {
    }

    @Override
    protected void initViews(View view) {
    }

    @Override
    public EasyPopup setContentView(int layoutId, int width, int height) {
        super.setContentView(layoutId, width, height);
        return this;
    }

    @Override
    public EasyPopup setFocusAndOutsideEnable(boolean focusAndOutsideEnable) {
        super.setFocusAndOutsideEnable(focusAndOutsideEnable);
        return this;
    }

    @Override
    public EasyPopup setBackgroundDimEnable(boolean backgroundDimEnable) {
        super.setBackgroundDimEnable(backgroundDimEnable);
        return this;
    }

    @Override
    public EasyPopup setAnimationStyle(int animationStyle) {
        super.setAnimationStyle(animationStyle);
        return this;
    }

    @Override
    public EasyPopup setDimValue(float dimValue) {
        super.setDimValue(dimValue);
        return this;
    }

    @Override
    public EasyPopup setDimColor(int dimColor) {
        super.setDimColor(dimColor);
        return this;
    }

    @Override
    public EasyPopup setDimView(ViewGroup dimView) {
        super.setDimView(dimView);
        return this;
    }

    @Override
    public EasyPopup createPopup() {
        super.createPopup();
        return this;
    }
}
