package com.bumptech.glide.load.resource.e;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.util.MultiClassKey;

import java.util.HashMap;
import java.util.Map;

/**
 * Class依赖对应的资源转码器
 */
public class d {
    private static final MultiClassKey a = new MultiClassKey();
    //转码器
    private final Map<MultiClassKey, ResourceTranscoder<?, ?>> b = new HashMap<MultiClassKey, ResourceTranscoder<?, ?>>();

    public <Z, R> void register(Class<Z> decodedClass, Class<R> transcodedClass,
                                ResourceTranscoder<Z, R> transcoder) {
        b.put(new MultiClassKey(decodedClass, transcodedClass), transcoder);
    }

    @SuppressWarnings("unchecked")
    public <Z, R> ResourceTranscoder<Z, R> a(Class<Z> decodedClass, Class<R> transcodedClass) {
        final ResourceTranscoder<Z, R> transcoder;
        //源类型与目标类型相同时不查找注册的转码器
        if (decodedClass.equals(transcodedClass)) {
            transcoder = (ResourceTranscoder<Z, R>) UnitTranscoder.get();
        } else {
            synchronized (a) {
                a.set(decodedClass, transcodedClass);
                transcoder = (ResourceTranscoder<Z, R>) b.get(a);
            }
            if (transcoder == null) {
                throw new IllegalArgumentException(
                    "No transcoder registered for " + decodedClass + " and " + transcodedClass);
            }
        }
        return transcoder;
    }
}
