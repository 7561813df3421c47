package com.bumptech.glide.load.resource.d;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.i;

import java.io.OutputStream;

/**
 * GIF和Bitmap的reEncoder（写出）
 */

public class d implements com.bumptech.glide.load.e {
    private final com.bumptech.glide.load.e<Bitmap> a; //图片写出
    private final com.bumptech.glide.load.e<com.bumptech.glide.load.resource.c.b> b; //GIF图片写出
    private String c;

    public d(com.bumptech.glide.load.e<Bitmap> bitmapEncoder,
             com.bumptech.glide.load.e<com.bumptech.glide.load.resource.c.b> gifEncoder) {
        this.a = bitmapEncoder;
        this.b = gifEncoder;
    }

    @Override
    public boolean encode(Object o, OutputStream os) {
        return a((i) o, os);
    }

    public boolean a(i<com.bumptech.glide.load.resource.d.a> resource, OutputStream os) {
        com.bumptech.glide.load.resource.d.a wrapper = resource.b();
        final i<Bitmap> bitmapResource = wrapper.b();
        final boolean writeDataToDisk;
        if (bitmapResource != null) {
            writeDataToDisk = a.encode(bitmapResource, os); //写出Bitmap
        } else {
            writeDataToDisk = b.encode(wrapper.c(), os); //写出GIF
        }
        return writeDataToDisk;
    }

    @Override
    public String getId() {
        if (c == null) {
            c = a.getId() + b.getId();
        }
        return c;
    }
}
