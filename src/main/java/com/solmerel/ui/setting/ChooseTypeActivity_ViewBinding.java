/*
 * ButterKnife binding that finds wvProvince in a source view and clears it on unbind; the
 * one-argument constructor uses the activity's window decor view as source.
 */
package com.solmerel.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solmerel.R;
import com.galvero.baseproject.widget.WheelView;

public class ChooseTypeActivity_ViewBinding implements Unbinder {
	private ChooseTypeActivity target;

	@UiThread
	public ChooseTypeActivity_ViewBinding(ChooseTypeActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ChooseTypeActivity_ViewBinding(ChooseTypeActivity target, View source) {
		this.target = target;

		target.wvProvince = Utils.findRequiredViewAsType(source, R.id.wv_province, "field 'wvProvince'", WheelView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ChooseTypeActivity target = this.target;
		// A second unbind finds target null and throws, so each binding can be cleared only once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.wvProvince = null;
	}
}
