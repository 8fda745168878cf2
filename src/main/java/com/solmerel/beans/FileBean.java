package com.solmerel.beans;

/**
 * 上传文件的结果 (/api/app/upfile): where the server keeps the file.
 */
public class FileBean {
    public String path;
}
