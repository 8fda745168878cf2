// Stand-in for JDAddressSelector (chihane.jdaddressselector.BottomDialog): a dialog along the bottom of
// the screen holding a Selector's view. Written from this project's callers.
package chihane.jdaddressselector;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

public class BottomDialog extends Dialog {

    public BottomDialog(Context context) {
        super(context);
    }

    public void init(Context context, Selector selector) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(selector.getView());
        Window window = getWindow();
        if (window != null) {
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 256,
                    context.getResources().getDisplayMetrics());
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
    }
}
