/*
 * Shows a full-width picker window anchored to the bottom, with one wheel that is bound to an
 * empty string array, starts at item 0 and shows five rows.
 */
package com.solmerel.ui.setting;

import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import butterknife.BindView;

import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.galvero.baseproject.widget.WheelView;
import com.galvero.baseproject.widget.adapters.ArrayWheelAdapter;

public class ChooseTypeActivity extends BaseActivity {

    @BindView(R.id.wv_province)
    WheelView wvProvince;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_choose_type);
    }

    @Override
    protected void initView() {
        initWindow();
        // With no strings, the wheel has no items to pick.
        String[] strings = new String[0];
        ArrayWheelAdapter<String> wheelAdapter = new ArrayWheelAdapter<>(this, strings);
        wvProvince.setViewAdapter(wheelAdapter);
        wvProvince.setCurrentItem(0);
        wvProvince.setVisibleItems(5);
    }

    private void initWindow() {
        this.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The width is the display width times 1.0, so a 1080-pixel display gives 1080; only the
        // width changes.
        p.width = (int) (d.getWidth() * 1.0);
        this.getWindow().setAttributes(p);
    }


}
