/*
 * Shared plumbing for the app's screens: subclasses supply initContentView and initView, and may
 * call initTitlebar, the loading-dialog helpers and hideInput. What onCreate sets up (AppManager
 * entry, view bindings, EventBus registration) onDestroy releases in roughly reverse order, with
 * super.onDestroy last.
 */
package com.solmerel.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lzy.okgo.OkGo;
import com.solmerel.R;
import com.solmerel.helper.AppManager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.simple.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's screens. onCreate: AppManager, permissions helper, initContentView (which sets
 * the layout), ButterKnife, EventBus, then initView. onDestroy undoes them and cancels the requests
 * tagged with the screen.
 */
public abstract class BaseActivity extends com.galvero.baseproject.base.BaseActivity {
    /**
     * Uses the runtime subclass name, so each screen logs under its own tag.
     */
    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected BaseActivity activity;
    /**
     * Stays null unless the subclass overrides isRequestPermissions to return true.
     */
    public RxPermissions mPermissions;

    /**
     * The title bar views stay null until initTitlebar runs, and any of them stays null if the
     * layout lacks that id.
     */
    protected TextView tv_title;
    protected TextView tv_handle;
    protected TextView tv_left_title;
    protected ImageView ic_back;
    protected ImageView iv_right_title;
    protected View title_line;
    protected View activity_toolbar;

    private Unbinder unbinder;
    /**
     * At most one loading dialog exists per screen at a time.
     */
    private MaterialDialog progressDialog;

    protected abstract void initContentView();

    protected abstract void initView();

    /**
     * Read inside onCreate, so the override must return a constant and not depend on state set
     * later.
     */
    protected boolean isRequestPermissions() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        activity = this;
        AppManager.getAppManager().addActivity(this);
        if (isRequestPermissions()) {
            mPermissions = new RxPermissions(this);
        }
        // initContentView must set the layout before ButterKnife.bind looks its views up, and
        // initView runs last so that bound fields and the EventBus registration are already in
        // place.
        initContentView();
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
    }

    /**
     * Looks up the title bar of the layout just set; the back arrow closes the screen.
     */
    protected void initTitlebar() {
        tv_title = findViewById(R.id.tv_title);
        tv_handle = findViewById(R.id.tv_handle);
        tv_left_title = findViewById(R.id.tv_left_title);
        ic_back = findViewById(R.id.ic_back);
        iv_right_title = findViewById(R.id.iv_right_title);
        title_line = findViewById(R.id.title_line);
        activity_toolbar = findViewById(R.id.activity_toolbar);
        if (ic_back != null) {
            ic_back.setOnClickListener(v -> finish());
        }
    }

    public FragmentActivity getActivity() {
        return this;
    }

    public void loadingDialog(String msg) {
        // Dismisses any current dialog first, so repeated calls replace it and do not stack. The
        // new dialog cannot be cancelled by the user.
        cancelProgressDialog();
        progressDialog = new MaterialDialog.Builder(this).content(msg).progress(true, 0).cancelable(false).show();
    }

    public void showLoaidng() {
        loadingDialog("加载中...");
    }

    public void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next call starts fresh.
        progressDialog = null;
    }

    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        // Does nothing when no view holds focus, since there is no window token to hide from.
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the OkGo requests tagged with this activity before its views are unbound, so their
        // callbacks do not touch released views.
        OkGo.getInstance().cancelTag(this);
        cancelProgressDialog();
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
