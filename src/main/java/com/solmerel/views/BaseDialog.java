/*
 * A MaterialDialog subclass that styles the caller's Builder before building: centred buttons,
 * auto-dismiss on a button press, no closing on an outside touch, and one selector drawable shared
 * by the positive and negative buttons.
 */
package com.solmerel.views;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solmerel.R;

public class BaseDialog extends MaterialDialog {

    protected BaseDialog(Builder builder) {
        super(configure(builder));
    }

    private static Builder configure(Builder builder) {
        return builder.buttonsGravity(GravityEnum.CENTER)
                .autoDismiss(true)
                .canceledOnTouchOutside(false)
                .btnSelector(R.drawable.selector_btn_pos_dialog, DialogAction.POSITIVE)
                .btnSelector(R.drawable.selector_btn_pos_dialog, DialogAction.NEGATIVE);
    }


}
