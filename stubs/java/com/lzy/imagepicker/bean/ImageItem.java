// Stand-in for the com.lzy imagepicker library: one picked picture.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/** A picked picture, identified by its local file path. */
public class ImageItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String path;

    public ImageItem(String path) {
        this.path = path;
    }
}
