/*
 * Pair of strings with getters only, so nothing in this class changes them.
 */
package com.soltebex.tcyys_patient.common.model;

/**
 * 网页图片：ref为正文中的占位标记，src为图片地址
 */
public class WebImgs {
    private String ref;
    private String src;

    public String getRef() {
        return ref;
    }

    public String getSrc() {
        return src;
    }
}
