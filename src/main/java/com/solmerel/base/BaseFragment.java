/*
 * Lazy loading for fragments: the first load can start from onCreateView, when the fragment is
 * already visible, or from setUserVisibleHint(true), once the view exists. Both paths funnel into
 * tryLazyLoad, which checks the shared flags isPrepared, isVisible and isLoaded. onDestroyView
 * clears isPrepared, so hints that arrive without a view do nothing. isLoaded survives the view
 * being recreated, so the load runs again only with allwaysReload.
 */
package com.solmerel.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lzy.okgo.OkGo;

import org.simple.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments: inflates initContentView(), binds it, calls initView, and runs
 * lazyLoad the first time the fragment is both created and visible to the user (every time with
 * setAllwaysReload(true)).
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    protected View mContentView;

    private Unbinder unbinder;
    /**
     * isPrepared means the view exists and is bound; isLoaded means lazyLoad has run at least
     * once.
     */
    private boolean isPrepared;
    private boolean isVisible;
    private boolean isLoaded;
    private boolean allwaysReload;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private boolean isShouldReload;

    protected abstract int initContentView();

    protected abstract void initView(View view);

    protected void lazyLoad() {
    }

    protected void initHeadStatus() {
    }

    protected void visibleLayout() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the container, because the fragment framework adds the returned view
        // itself.
        mContentView = inflater.inflate(initContentView(), container, false);
        unbinder = ButterKnife.bind(this, mContentView);
        initHeadStatus();
        initView(mContentView);
        EventBus.getDefault().register(this);
        isPrepared = true;
        // Re-reads the hint, since setUserVisibleHint may have run before the view existed, when
        // it could not trigger a load.
        isVisible = getUserVisibleHint();
        tryLazyLoad();
        return mContentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // visibleLayout runs on every visible hint after the view exists, unlike lazyLoad;
        // onCreateView never calls it.
        if (isVisibleToUser && isPrepared) {
            visibleLayout();
            tryLazyLoad();
        }
    }

    private void tryLazyLoad() {
        // With allwaysReload false, the first visible moment loads and later ones do nothing; with
        // it true, every visible hint with a view loads again.
        if (isPrepared && isVisible && (!isLoaded || allwaysReload)) {
            isLoaded = true;
            lazyLoad();
        }
    }

    public boolean getIsVisible() {
        return isVisible;
    }

    public void setAllwaysReload(boolean allwaysReload) {
        this.allwaysReload = allwaysReload;
    }

    public void setIsShouldReload(boolean isShouldReload) {
        this.isShouldReload = isShouldReload;
    }

    public boolean getIsShouldReload() {
        return isShouldReload;
    }

    @Override
    public void onDestroyView() {
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Cleared so that hints arriving after the view is gone cannot start a load.
        isPrepared = false;
        super.onDestroyView();
    }
}
