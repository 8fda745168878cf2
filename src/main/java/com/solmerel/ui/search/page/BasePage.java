/*
 * Base for search pages: subclasses must build their view; initData defaults to nothing.
 */
package com.solmerel.ui.search.page;

import android.view.View;

public abstract class BasePage {

    public abstract View initView();

    public void initData() {

    }
}
