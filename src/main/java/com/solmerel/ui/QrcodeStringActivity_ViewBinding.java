/*
 * ButterKnife binding for QrcodeStringActivity. The constructor looks up tv_scanString under a
 * root view (the window's decor view by default) and stores it in the activity's tvScanString
 * field. unbind clears both that field and the stored target.
 */
package com.solmerel.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solmerel.R;

public class QrcodeStringActivity_ViewBinding implements Unbinder {
  private QrcodeStringActivity target;

  @UiThread
  public QrcodeStringActivity_ViewBinding(QrcodeStringActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrcodeStringActivity_ViewBinding(QrcodeStringActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is absent or of another type, naming the field in
    // the message.
    target.tvScanString = Utils.findRequiredViewAsType(source, R.id.tv_scanString, "field 'tvScanString'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QrcodeStringActivity target = this.target;
    // The first unbind nulls target, so any second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvScanString = null;
  }
}
