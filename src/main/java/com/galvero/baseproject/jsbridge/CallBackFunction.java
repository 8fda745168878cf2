package com.galvero.baseproject.jsbridge;

/**
 * Carries an answer across the bridge: from a native handler to the page, or from a page
 * handler back to native code.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
