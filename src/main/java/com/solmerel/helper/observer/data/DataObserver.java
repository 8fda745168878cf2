/*
 * Callback receiving a subscriber's current value on each notification.
 */
package com.solmerel.helper.observer.data;

/**
 * 数据订阅
 */
public interface DataObserver<T> {
    void update(T data);
}
