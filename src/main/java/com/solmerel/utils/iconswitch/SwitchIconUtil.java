/*
 * Loads a drawable resource, gives it explicit bounds and installs it as one of a TextView's four
 * compound drawables, either on a side and at a size the caller chooses, or on the left at the
 * drawable's minimum size.
 */
package com.solmerel.utils.iconswitch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class SwitchIconUtil {

    /**
     * 特别的需要给tab上添加icon时，可以调用该方法
     * @param context
     * @param drawableId
     * @param left
     * @param top
     * @param right
     * @param bottom
     * @param tabTextView
     * @param orientation 1:左 2:上 3:右 4:下
     */
    public static void  switchIcon(Context context,int drawableId,int left,int top,int right,int bottom, TextView tabTextView, int orientation){
        Drawable drawable = context.getResources().getDrawable(drawableId);
        // setCompoundDrawables draws with the bounds already set on the drawable, so these four
        // values fix its size; for example 0,0,48,48 gives a 48 by 48 pixel box.
        drawable.setBounds(left,top, right, bottom);

        // Each case clears the other three sides, and an orientation outside 1 to 4 leaves the
        // view unchanged.
        switch (orientation){
            case 1:
                tabTextView.setCompoundDrawables(drawable,null,null,null);
                break;
            case 2:
                tabTextView.setCompoundDrawables(null,drawable,null,null);
                break;
            case 3:
                tabTextView.setCompoundDrawables(null,null,drawable,null);
                break;
            case 4:
                tabTextView.setCompoundDrawables(null,null,null,drawable);
                break;
            default:
        }
    }
    /**
     * 设置左边的
     * @param context
     * @param drawableId
     * @param tabTextView
     */
    public static void  switchIconLeft(Context context,int drawableId,TextView tabTextView){
        Drawable drawable = context.getResources().getDrawable(drawableId);
        // Bounds must be set before setCompoundDrawables, so the minimum width and height become
        // the drawn size.
        drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tabTextView.setCompoundDrawables(drawable,null,null,null);
    }
}
