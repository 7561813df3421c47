package com.bumptech.glide.load.resource.d;

import android.graphics.Bitmap;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapperResource;
import com.bumptech.glide.util.ByteArrayPool;

import java.io.IOException;
import java.io.InputStream;

/**
 * GIF或位图数据解码
 */
public class c implements ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper> {
    private static final b a_4 = new b();  //默认的图片类型解析器
    private static final a b = new a(); //默认的BufferedInputStream工厂类
    private final ResourceDecoder<ImageVideoWrapper, Bitmap> c;  //位图解码器
    private final ResourceDecoder<InputStream, GifDrawable> d;  //GIF图片数据解码器
    private final BitmapPool e;  //解码图片的缓存池
    private final b f; //图片类型解析器
    private final a g;  //缓存工厂
    private String h;

    public c(ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder, ResourceDecoder<InputStream,
             GifDrawable> gifDecoder, BitmapPool bitmapPool) {
        this(bitmapDecoder, gifDecoder, bitmapPool, a_4, b);
    }

    c(ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder, ResourceDecoder<InputStream,
      GifDrawable> gifDecoder, BitmapPool bitmapPool, b imageTypeParser,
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
    public Resource<GifBitmapWrapper> decode(ImageVideoWrapper source, int width, int height)
        throws IOException {
        ByteArrayPool pool = ByteArrayPool.get();
        byte[] tempBytes = pool.getBytes();
        GifBitmapWrapper wrapper;
        try {
            wrapper = a(source, width, height, tempBytes);
        } finally {
            pool.releaseBytes(tempBytes);
        }
        return wrapper != null ? new GifBitmapWrapperResource(wrapper) : null;
    }

    private GifBitmapWrapper a(ImageVideoWrapper source, int width, int height,
                                                   byte[] bytes)
        throws IOException {
        final GifBitmapWrapper result;
        if (source.getStream() != null) {
            result = b(source, width, height, bytes);
        } else {
            result = b(source, width, height);
        }
        return result;
    }

    private GifBitmapWrapper b(ImageVideoWrapper source, int width, int height,
                                                   byte[] bytes)
        throws IOException {
        InputStream bis = g.a(source.getStream(), bytes);
        bis.mark(2048);
        final ImageHeaderParser.ImageType type = f.a(bis);
        bis.reset();

        GifBitmapWrapper result = null;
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

    private GifBitmapWrapper a(InputStream is, int width, int height) throws IOException {
        GifBitmapWrapper result = null;
        // Decode GIF
        final Resource<GifDrawable> decoded = d.decode(is, width, height);
        if (decoded != null) {
            final GifDrawable gifDrawable = decoded.get();
            if (gifDrawable.getFrameCount() > 1) {
                result = new GifBitmapWrapper(null, decoded);
            } else {        //否则按位图资源处理
                final BitmapResource bitmapResource =
                    new BitmapResource(gifDrawable.getFirstFrame(), e);
                result = new GifBitmapWrapper(bitmapResource, null);
            }
        }
        return result;
    }

    private GifBitmapWrapper b(ImageVideoWrapper source, int width, int height)
        throws IOException {
        GifBitmapWrapper result = null;
        final Resource<Bitmap> bitmapResource = c.decode(source, width, height);
        if (bitmapResource != null) {
            result = new GifBitmapWrapper(bitmapResource, null);
        }

        return result;
    }

    @Override
    public String getId() {
        if (h == null) {
            h = d.getId() + c.getId();
        }
        return h;
    }

    /**
     * A class for parsing the image type from a stream of image data.
     */
    static class b {
        public ImageHeaderParser.ImageType a(InputStream is) throws IOException {
            return new ImageHeaderParser(is).getType();
        }
    }

    static class a {
        public InputStream a(InputStream is, byte[] buffer) {
            return new RecyclableBufferedInputStream(is, buffer);
        }
    }
}
