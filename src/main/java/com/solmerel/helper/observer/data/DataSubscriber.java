package com.solmerel.helper.observer.data;

/**
 * 数据订阅者
 */
public interface DataSubscriber<T> {

    //接口中的方法默认是public
    //添加观察者
    void registerObserver(DataObserver<T> obj);

    //删除观察者
    void unRegisterObserver(DataObserver<T> obj);

    //通知观察者
    void notifyObserver();
}
