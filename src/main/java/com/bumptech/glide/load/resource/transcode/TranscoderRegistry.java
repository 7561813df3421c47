/*
 * Maps a pair of classes, decoded and transcoded, to the ResourceTranscoder that converts between
 * them. register stores one transcoder per pair, a later registration replacing an earlier one,
 * and get looks the pair up or returns the unit transcoder when both classes are equal.
 */
package com.bumptech.glide.load.resource.transcode;

import com.bumptech.glide.util.MultiClassKey;

import java.util.HashMap;
import java.util.Map;

/**
 * Class依赖对应的资源转码器
 */
public class TranscoderRegistry {
    /**
     * One shared lookup key, refilled for each get under its own lock so concurrent lookups don't
     * overwrite each other's classes.
     */
    private static final MultiClassKey GET_KEY = new MultiClassKey();
    //转码器
    private final Map<MultiClassKey, ResourceTranscoder<?, ?>> factories = new HashMap<MultiClassKey, ResourceTranscoder<?, ?>>();

    public <Z, R> void register(Class<Z> decodedClass, Class<R> transcodedClass,
                                ResourceTranscoder<Z, R> transcoder) {
        factories.put(new MultiClassKey(decodedClass, transcodedClass), transcoder);
    }

    @SuppressWarnings("unchecked")
    public <Z, R> ResourceTranscoder<Z, R> get(Class<Z> decodedClass, Class<R> transcodedClass) {
        final ResourceTranscoder<Z, R> transcoder;
        //源类型与目标类型相同时不查找注册的转码器
        if (decodedClass.equals(transcodedClass)) {
            transcoder = (ResourceTranscoder<Z, R>) UnitTranscoder.get();
        } else {
            synchronized (GET_KEY) {
                GET_KEY.set(decodedClass, transcodedClass);
                transcoder = (ResourceTranscoder<Z, R>) factories.get(GET_KEY);
            }
            // An unregistered pair fails at once instead of returning null.
            if (transcoder == null) {
                throw new IllegalArgumentException(
                    "No transcoder registered for " + decodedClass + " and " + transcodedClass);
            }
        }
        return transcoder;
    }
}
