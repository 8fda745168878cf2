package com.solmerel.http;

/**
 * The server's reply envelope: {"code":200,"msg":"...","data":...}. Code 200 is success.
 */
public class ResponseDataBean<T> {
    public int code;
    public String msg;
    public T data;
}
