/*
 * Holds login observers and calls each with the current login flag whenever setLogin runs, even
 * when the flag has not changed. SessionBean owns the single shared instance.
 */
package com.solmerel.helper.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录验证订阅实现类
 */
public class LoginSubscriber implements ILoginSubscriber {

    //保存订阅者
    private List<LoginObserver> mObservers = new ArrayList<>();

    private boolean isLogin;

    @Override
    public void registerObserver(LoginObserver observer) {
        // Duplicates are allowed, so an observer registered twice is called twice.
        mObservers.add(observer);
    }

    @Override
    public void unRegisterObserver(LoginObserver observer) {
        int i = mObservers.indexOf(observer);
        if (i >= 0) {
            // Removes only the first matching entry.
            mObservers.remove(observer);
        }
    }

    @Override
    public void notifyObserver() {

        for (LoginObserver observer : mObservers) {
            observer.onLoginStateChanged(isLogin);
        }
    }

    /**
     * 设置登录状态
     * @param isLogin
     */
    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
        notifyObserver();
    }
}
