/*
 * Writes a decoded resource that holds either a bitmap or a GIF to an output stream by handing it
 * to one of two injected encoders, and returns that encoder's boolean result. The bitmap encoder
 * is chosen whenever the wrapper carries a bitmap resource; otherwise the GIF resource goes to the
 * GIF encoder. The identifier joins both encoders' identifiers and is built once, on first
 * request.
 */
package com.bumptech.glide.load.resource.gifbitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.OutputStream;

/**
 * GIF和Bitmap的reEncoder（写出）
 */

public class GifBitmapWrapperStreamResourceEncoder implements ResourceEncoder {
    private final ResourceEncoder<Bitmap> bitmapEncoder; //图片写出
    private final ResourceEncoder<GifDrawable> gifEncoder; //GIF图片写出
    private String id;

    public GifBitmapWrapperStreamResourceEncoder(ResourceEncoder<Bitmap> bitmapEncoder,
             ResourceEncoder<GifDrawable> gifEncoder) {
        this.bitmapEncoder = bitmapEncoder;
        this.gifEncoder = gifEncoder;
    }

    /**
     * Untyped entry point; an argument that is not a Resource fails the cast with
     * ClassCastException.
     */
    @Override
    public boolean encode(Object o, OutputStream os) {
        return encode((Resource) o, os);
    }

    public boolean encode(Resource<GifBitmapWrapper> resource, OutputStream os) {
        GifBitmapWrapper wrapper = resource.get();
        final Resource<Bitmap> bitmapResource = wrapper.getBitmapResource();
        final boolean writeDataToDisk;
        if (bitmapResource != null) {
            writeDataToDisk = bitmapEncoder.encode(bitmapResource, os); //写出Bitmap
        } else {
            writeDataToDisk = gifEncoder.encode(wrapper.getGifResource(), os); //写出GIF
        }
        return writeDataToDisk;
    }

    @Override
    public String getId() {
        if (id == null) {
            id = bitmapEncoder.getId() + gifEncoder.getId();
        }
        return id;
    }
}
