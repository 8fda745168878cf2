package com.galvero.baseproject.jsbridge;

/**
 * A native handler the page can call by name; it may answer through the function.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
