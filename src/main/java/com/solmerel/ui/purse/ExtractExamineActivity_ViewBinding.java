/*
 * Binds the icon and the two text views of ExtractExamineActivity to its fields, throwing during
 * construction if any id is missing from the source view, and clears them again in unbind.
 */
package com.solmerel.ui.purse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solmerel.R;

public class ExtractExamineActivity_ViewBinding implements Unbinder {
  private ExtractExamineActivity target;

  @UiThread
  public ExtractExamineActivity_ViewBinding(ExtractExamineActivity target) {
    // Uses the decor view as the source, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExtractExamineActivity_ViewBinding(ExtractExamineActivity target, View source) {
    this.target = target;

    target.ivExtractShow = Utils.findRequiredViewAsType(source, R.id.iv_extract_show, "field 'ivExtractShow'", ImageView.class);
    target.tvExtractShowTxt1 = Utils.findRequiredViewAsType(source, R.id.tv_extract_show_txt1, "field 'tvExtractShowTxt1'", TextView.class);
    target.tvExtractShowTxt2 = Utils.findRequiredViewAsType(source, R.id.tv_extract_show_txt2, "field 'tvExtractShowTxt2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExtractExamineActivity target = this.target;
    // Only one unbind is allowed per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivExtractShow = null;
    target.tvExtractShowTxt1 = null;
    target.tvExtractShowTxt2 = null;
  }
}
