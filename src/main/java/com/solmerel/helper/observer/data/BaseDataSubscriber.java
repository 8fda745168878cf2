/*
 * Holds one value and a list of observers; setData stores the value and pushes it to each
 * observer, and notifyDataChanged re-sends the current value without replacing it.
 */
package com.solmerel.helper.observer.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据的订阅类
 */
public class BaseDataSubscriber<T> implements DataSubscriber<T> {

    //保存订阅者
    private List<DataObserver<T>> mObservers = new ArrayList<>();

    @Override
    public void registerObserver(DataObserver<T> observer) {
        // Duplicates are allowed, so an observer added twice gets each update twice.
        mObservers.add(observer);
    }

    @Override
    public void unRegisterObserver(DataObserver<T> observer) {
        if(mObservers.indexOf(observer) >= 0){
            mObservers.remove(observer);
        }

    }

    @Override
    public void notifyObserver() {
        for (DataObserver<T> observer : mObservers) {
            // Before any setData this passes null.
            observer.update(data);
        }
    }

    private T data;


    public BaseDataSubscriber() {
        super();
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        notifyDataChanged();
    }


    /**
     * 通知数据发生改变
     */
    public void notifyDataChanged() {
        //数据变化，通知订阅注册的地方
        notifyObserver();
    }

}
