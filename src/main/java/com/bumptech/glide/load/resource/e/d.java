package com.bumptech.glide.load.resource.e;

import com.bumptech.glide.g.g;

import java.util.HashMap;
import java.util.Map;

/**
 * Class依赖对应的资源转码器
 */
public class d {
    private static final g a = new g();
    //转码器
    private final Map<g, c<?, ?>> b = new HashMap<g, c<?, ?>>();

    public <Z, R> void register(Class<Z> decodedClass, Class<R> transcodedClass,
                                c<Z, R> transcoder) {
        b.put(new g(decodedClass, transcodedClass), transcoder);
    }

    @SuppressWarnings("unchecked")
    public <Z, R> c<Z, R> a(Class<Z> decodedClass, Class<R> transcodedClass) {
        final c<Z, R> transcoder;
        //源类型与目标类型相同时不查找注册的转码器
        if (decodedClass.equals(transcodedClass)) {
            transcoder = (c<Z, R>) e.b();
        } else {
            synchronized (a) {
                a.a(decodedClass, transcodedClass);
                transcoder = (c<Z, R>) b.get(a);
            }
            if (transcoder == null) {
                throw new IllegalArgumentException(
                    "No transcoder registered for " + decodedClass + " and " + transcodedClass);
            }
        }
        return transcoder;
    }
}
