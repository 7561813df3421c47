package com.google.gson.a;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class a<T> {
    final Type b_3;
    final Class<? super T> a_4;

    final int c;

    protected a() {
        // Reads T from the anonymous subclass's generic superclass, so this constructor needs a
        // subclass that names its type argument.
        this.b_3 = a(getClass());
        this.a_4 = (Class<? super T>) $Gson$Types.getRawType(b_3);
        // The hash is computed once, since the type never changes after construction.
        this.c = this.b_3.hashCode();
    }

    a(Type type) {
        this.b_3 = $Gson$Types.canonicalize(com.google.gson.internal.$Gson$Preconditions.checkNotNull(type));
        this.a_4 = (Class<? super T>) $Gson$Types.getRawType(this.b_3);
        this.c = this.b_3.hashCode();
    }

    static Type a(Class<?> cls) {
        Type type = cls.getGenericSuperclass();
        if (type instanceof Class) {
            // Thrown when a subclass extends a without a type argument, because T cannot then be
            // recovered.
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType p = (ParameterizedType) type;
        // Only the first type argument is used, because a has a single parameter T.
        return $Gson$Types.canonicalize(p.getActualTypeArguments()[0]);
    }

    public final Class<? super T> a() {
        return a_4;
    }

    public final Type b() {
        return b_3;
    }

    @Override
    public final int hashCode() {
        return c;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof a
                && $Gson$Types.equals(b_3, ((a<?>) o).b_3);
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(b_3);
    }

    public static a<?> a(Type type) {
        return new a<Object>(type);
    }

    public static <T> a<T> b(Class<T> type) {
        return new a<T>(type);
    }
}
