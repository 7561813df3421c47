package com.bumptech.glide.load.resource.d;

import android.graphics.Bitmap;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper;

import java.io.OutputStream;

/**
 * GIF和Bitmap的reEncoder（写出）
 */

public class d implements ResourceEncoder {
    private final ResourceEncoder<Bitmap> a; //图片写出
    private final ResourceEncoder<GifDrawable> b; //GIF图片写出
    private String c;

    public d(ResourceEncoder<Bitmap> bitmapEncoder,
             ResourceEncoder<GifDrawable> gifEncoder) {
        this.a = bitmapEncoder;
        this.b = gifEncoder;
    }

    @Override
    public boolean encode(Object o, OutputStream os) {
        return a((Resource) o, os);
    }

    public boolean a(Resource<GifBitmapWrapper> resource, OutputStream os) {
        GifBitmapWrapper wrapper = resource.get();
        final Resource<Bitmap> bitmapResource = wrapper.getBitmapResource();
        final boolean writeDataToDisk;
        if (bitmapResource != null) {
            writeDataToDisk = a.encode(bitmapResource, os); //写出Bitmap
        } else {
            writeDataToDisk = b.encode(wrapper.getGifResource(), os); //写出GIF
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
