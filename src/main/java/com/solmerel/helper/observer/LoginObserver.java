/*
 * Callback receiving the login flag each time it is set.
 */
package com.solmerel.helper.observer;

/**
 * 订阅登录验证
 */
public interface LoginObserver {
    void onLoginStateChanged(boolean isLogin);
}
