// Stand-in for ImagePicker (com.lzy.imagepicker.bean.ImageItem): one picked picture, by file path.
// Written from this project's callers.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    public String path;
}
