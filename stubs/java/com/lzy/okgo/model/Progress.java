// Stand-in for OkGo 3 (com.lzy.okgo): download progress handed to downloadProgress.
package com.lzy.okgo.model;

public class Progress {
    /** From 0 to 1; stays 0 when the server sends no length. */
    public float fraction;
}
