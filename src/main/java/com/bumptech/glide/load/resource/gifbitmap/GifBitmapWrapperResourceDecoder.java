/*
 * Decodes an ImageVideoWrapper into a GifBitmapWrapper that holds either an animated GifDrawable
 * or a single Bitmap. The public decode borrows a byte array from ByteArrayPool, uses it as the
 * buffer of a RecyclableBufferedInputStream, and gives it back when decoding ends. When the source
 * has a stream, its header is parsed first: GIF data goes to the GIF decoder, and anything else,
 * or a GIF that yields nothing, goes to the bitmap decoder. A source with no stream goes straight
 * to the bitmap decoder.
 */
package com.bumptech.glide.load.resource.gifbitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.ByteArrayPool;

import java.io.IOException;
import java.io.InputStream;

/**
 * GIF或位图数据解码
 */
public class GifBitmapWrapperResourceDecoder implements ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper> {
    private static final ImageTypeParser DEFAULT_PARSER = new ImageTypeParser();  //默认的图片类型解析器
    private static final BufferedStreamFactory DEFAULT_STREAM_FACTORY = new BufferedStreamFactory(); //默认的BufferedInputStream工厂类
    private final ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder;  //位图解码器
    private final ResourceDecoder<InputStream, GifDrawable> gifDecoder;  //GIF图片数据解码器
    private final BitmapPool bitmapPool;  //解码图片的缓存池
    private final ImageTypeParser parser; //图片类型解析器
    private final BufferedStreamFactory streamFactory;  //缓存工厂
    /**
     * Cached concatenation of the two decoders' ids, built on the first getId call.
     */
    private String id;

    public GifBitmapWrapperResourceDecoder(ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder, ResourceDecoder<InputStream,
             GifDrawable> gifDecoder, BitmapPool bitmapPool) {
        this(bitmapDecoder, gifDecoder, bitmapPool, DEFAULT_PARSER, DEFAULT_STREAM_FACTORY);
    }

    /**
     * Package-private so the header parser and stream factory can be replaced; the public
     * constructor passes the shared static defaults.
     */
    GifBitmapWrapperResourceDecoder(ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder, ResourceDecoder<InputStream,
      GifDrawable> gifDecoder, BitmapPool bitmapPool, ImageTypeParser parser,
      BufferedStreamFactory streamFactory) {
        this.bitmapDecoder = bitmapDecoder;
        this.gifDecoder = gifDecoder;
        this.bitmapPool = bitmapPool;
        this.parser = parser;
        this.streamFactory = streamFactory;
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
            wrapper = decode(source, width, height, tempBytes);
        } finally {
            // Released in finally so the pooled buffer goes back even when a decoder throws; the
            // buffered stream built on it must not be read after this point.
            pool.releaseBytes(tempBytes);
        }
        // A null wrapper means neither decoder produced anything, and null is passed on rather
        // than an empty resource.
        return wrapper != null ? new GifBitmapWrapperResource(wrapper) : null;
    }

    private GifBitmapWrapper decode(ImageVideoWrapper source, int width, int height,
                                                   byte[] bytes)
        throws IOException {
        final GifBitmapWrapper result;
        // A source without a stream, such as one holding only a file descriptor, skips type
        // detection entirely.
        if (source.getStream() != null) {
            result = decodeStream(source, width, height, bytes);
        } else {
            result = decodeBitmapWrapper(source, width, height);
        }
        return result;
    }

    private GifBitmapWrapper decodeStream(ImageVideoWrapper source, int width, int height,
                                                   byte[] bytes)
        throws IOException {
        InputStream bis = streamFactory.build(source.getStream(), bytes);
        // The header read must stay within this 2048-byte mark so that reset can rewind to the
        // first byte.
        bis.mark(2048);
        final ImageHeaderParser.ImageType type = parser.parse(bis);
        // Rewinds so whichever decoder runs next sees the data from its first byte.
        bis.reset();

        GifBitmapWrapper result = null;
        if (type == ImageHeaderParser.ImageType.GIF) {
            result = decodeGifWrapper(bis, width, height);
        }
        //解码其他类型图片数据
        if (result == null) {
            // The buffered stream is passed instead of the original, because bytes already pulled
            // into the buffer during header parsing can only be read back through it; the file
            // descriptor is carried over unchanged.
            final ImageVideoWrapper forBitmapDecoder = new ImageVideoWrapper(bis,
                source.getFileDescriptor());
            result = decodeBitmapWrapper(forBitmapDecoder, width, height);
        }
        return result;
    }

    private GifBitmapWrapper decodeGifWrapper(InputStream is, int width, int height) throws IOException {
        GifBitmapWrapper result = null;
        // Decode GIF
        final Resource<GifDrawable> decoded = gifDecoder.decode(is, width, height);
        if (decoded != null) {
            final GifDrawable gifDrawable = decoded.get();
            // A GIF with one frame is returned as a plain bitmap of its first frame, backed by
            // bitmapPool, so it is handled like a still image; 2 or more frames keep the drawable.
            if (gifDrawable.getFrameCount() > 1) {
                // A null bitmap resource marks the wrapper as animated.
                result = new GifBitmapWrapper(null, decoded);
            } else {        //否则按位图资源处理
                final BitmapResource bitmapResource =
                    new BitmapResource(gifDrawable.getFirstFrame(), bitmapPool);
                result = new GifBitmapWrapper(bitmapResource, null);
            }
        }
        return result;
    }

    private GifBitmapWrapper decodeBitmapWrapper(ImageVideoWrapper source, int width, int height)
        throws IOException {
        GifBitmapWrapper result = null;
        // A null result from the bitmap decoder leaves the wrapper null, which the public decode
        // turns into a null resource.
        final Resource<Bitmap> bitmapResource = bitmapDecoder.decode(source, width, height);
        if (bitmapResource != null) {
            result = new GifBitmapWrapper(bitmapResource, null);
        }

        return result;
    }

    @Override
    public String getId() {
        if (id == null) {
            // Built once and reused; the order is always the GIF id followed by the bitmap id.
            id = gifDecoder.getId() + bitmapDecoder.getId();
        }
        return id;
    }

    /**
     * A class for parsing the image type from a stream of image data.
     */
    static class ImageTypeParser {
        public ImageHeaderParser.ImageType parse(InputStream is) throws IOException {
            // Reads the header from the stream's current position, which is why decodeStream marks
            // before and resets after.
            return new ImageHeaderParser(is).getType();
        }
    }

    static class BufferedStreamFactory {
        public InputStream build(InputStream is, byte[] buffer) {
            // The returned stream reads ahead into the given buffer, so the buffer belongs to this
            // stream until decode releases it.
            return new RecyclableBufferedInputStream(is, buffer);
        }
    }
}
