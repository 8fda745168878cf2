package com.solmerel.helper.observer;

/**
 * 订阅者接口(登录状态)
 */
public interface ILoginSubscriber {

    //接口中的方法默认是public
    //添加观察者
    void registerObserver(LoginObserver obj);

    //删除观察者
    void unRegisterObserver(LoginObserver obj);

    //通知观察者
    void notifyObserver();
}
