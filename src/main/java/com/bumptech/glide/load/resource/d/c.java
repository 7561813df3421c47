package com.bumptech.glide.load.resource.d;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.i;
import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * GIF或位图数据解码
 */
public class c implements com.bumptech.glide.load.d<ImageVideoWrapper, com.bumptech.glide.load.resource.d.a> {
    private static final b a_4 = new b();  //默认的图片类型解析器
    private static final a b = new a(); //默认的BufferedInputStream工厂类
    private final com.bumptech.glide.load.d<ImageVideoWrapper, Bitmap> c;  //位图解码器
    private final com.bumptech.glide.load.d<InputStream, com.bumptech.glide.load.resource.c.b> d;  //GIF图片数据解码器
    private final com.bumptech.glide.load.engine.a.c e;  //解码图片的缓存池
    private final b f; //图片类型解析器
    private final a g;  //缓存工厂
    private String h;

    public c(com.bumptech.glide.load.d<ImageVideoWrapper, Bitmap> bitmapDecoder, com.bumptech.glide.load.d<InputStream,
             com.bumptech.glide.load.resource.c.b> gifDecoder, com.bumptech.glide.load.engine.a.c bitmapPool) {
        this(bitmapDecoder, gifDecoder, bitmapPool, a_4, b);
    }

    c(com.bumptech.glide.load.d<ImageVideoWrapper, Bitmap> bitmapDecoder, com.bumptech.glide.load.d<InputStream,
      com.bumptech.glide.load.resource.c.b> gifDecoder, com.bumptech.glide.load.engine.a.c bitmapPool, b imageTypeParser,
      a streamFactory) {
        this.c = bitmapDecoder;
        this.d = gifDecoder;
        this.e = bitmapPool;
        this.f = imageTypeParser;
        this.g = streamFactory;
    }

    /**
     * 解码的实现
     *
     * @param source ImageVideoWrapper
     * @param width  宽度
     * @param height 高度
     * @return 解码结果，无结果时为null
     * @throws IOException
     */
    @Override
    public i<com.bumptech.glide.load.resource.d.a> a(ImageVideoWrapper source, int width, int height)
        throws IOException {
        com.bumptech.glide.g.a pool = com.bumptech.glide.g.a.a();
        byte[] tempBytes = pool.b();
        com.bumptech.glide.load.resource.d.a wrapper;
        try {
            wrapper = a(source, width, height, tempBytes);
        } finally {
            pool.a(tempBytes);
        }
        return wrapper != null ? new com.bumptech.glide.load.resource.d.b(wrapper) : null;
    }

    private com.bumptech.glide.load.resource.d.a a(ImageVideoWrapper source, int width, int height,
                                                   byte[] bytes)
        throws IOException {
        final com.bumptech.glide.load.resource.d.a result;
        if (source.getStream() != null) {
            result = b(source, width, height, bytes);
        } else {
            result = b(source, width, height);
        }
        return result;
    }

    private com.bumptech.glide.load.resource.d.a b(ImageVideoWrapper source, int width, int height,
                                                   byte[] bytes)
        throws IOException {
        InputStream bis = g.a(source.getStream(), bytes);
        bis.mark(2048);
        final ImageHeaderParser.ImageType type = f.a(bis);
        bis.reset();

        com.bumptech.glide.load.resource.d.a result = null;
        if (type == ImageHeaderParser.ImageType.GIF) {
            result = a(bis, width, height);
        }
        //解码其他类型图片数据
        if (result == null) {
            final ImageVideoWrapper forBitmapDecoder = new ImageVideoWrapper(bis,
                source.getFileDescriptor());
            result = b(forBitmapDecoder, width, height);
        }
        return result;
    }

    private com.bumptech.glide.load.resource.d.a a(InputStream is, int width, int height) throws IOException {
        com.bumptech.glide.load.resource.d.a result = null;
        // Decode GIF
        final i<com.bumptech.glide.load.resource.c.b> decoded = d.a(is, width, height);
        if (decoded != null) {
            final com.bumptech.glide.load.resource.c.b gifDrawable = decoded.b();
            if (gifDrawable.e() > 1) {
                result = new com.bumptech.glide.load.resource.d.a(null, decoded);
            } else {        //否则按位图资源处理
                final com.bumptech.glide.load.resource.bitmap.c bitmapResource =
                    new com.bumptech.glide.load.resource.bitmap.c(gifDrawable.b(), e);
                result = new com.bumptech.glide.load.resource.d.a(bitmapResource, null);
            }
        }
        return result;
    }

    private com.bumptech.glide.load.resource.d.a b(ImageVideoWrapper source, int width, int height)
        throws IOException {
        com.bumptech.glide.load.resource.d.a result = null;
        final i<Bitmap> bitmapResource = c.a(source, width, height);
        if (bitmapResource != null) {
            result = new com.bumptech.glide.load.resource.d.a(bitmapResource, null);
        }

        return result;
    }

    @Override
    public String a() {
        if (h == null) {
            h = d.a() + c.a();
        }
        return h;
    }

    /**
     * A class for parsing the image type from a stream of image data.
     */
    static class b {
        public ImageHeaderParser.ImageType a(InputStream is) throws IOException {
            return new ImageHeaderParser(is).b();
        }
    }

    static class a {
        public InputStream a(InputStream is, byte[] buffer) {
            return new RecyclableBufferedInputStream(is, buffer);
        }
    }
}
