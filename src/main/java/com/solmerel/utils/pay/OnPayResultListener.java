package com.solmerel.utils.pay;

/**
 * 支付结果回调
 **/
public abstract class OnPayResultListener {
    /**
     * 成功
     */
    public abstract void success();

    /**
     * 失败
     */
    public abstract void fail(String msg);

    /**
     * 取消
     */
    public void cancel() { }

    /**
     * 支付中
     */
    public  void paying(String msg) { }


}
