/*
 * Captures a full generic type, type arguments included, so it can be passed around and compared
 * at runtime. An anonymous subclass recovers T from its generic superclass, while the static get
 * methods wrap a given Type instead. Either way the type is canonicalized, its raw class derived
 * and its hash computed once, since all three fields are final.
 */
package com.google.gson.reflect;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {
    final Type type;
    final Class<? super T> rawType;

    final int hashCode;

    /**
     * Reads the type argument from the generic superclass of the runtime class, so this works only
     * when called through a subclass written as new TypeToken<List<String>>() {}.
     */
    protected TypeToken() {
        this.type = getSuperclassTypeParameter(getClass());
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(type);
        this.hashCode = this.type.hashCode();
    }

    TypeToken(Type type) {
        this.type = $Gson$Types.canonicalize(com.google.gson.internal.$Gson$Preconditions.checkNotNull(type));
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
        this.hashCode = this.type.hashCode();
    }

    static Type getSuperclassTypeParameter(Class<?> cls) {
        Type type = cls.getGenericSuperclass();
        if (type instanceof Class) {
            // Thrown when a subclass extends TypeToken without a type argument, because T cannot then be
            // recovered.
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType p = (ParameterizedType) type;
        // Only the first type argument is used, because TypeToken has a single parameter T.
        return $Gson$Types.canonicalize(p.getActualTypeArguments()[0]);
    }

    public final Class<? super T> getRawType() {
        return rawType;
    }

    public final Type getType() {
        return type;
    }

    @Override
    public final int hashCode() {
        return hashCode;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof TypeToken
                && $Gson$Types.equals(type, ((TypeToken<?>) o).type);
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(type);
    }

    public static TypeToken<?> get(Type type) {
        return new TypeToken<Object>(type);
    }

    public static <T> TypeToken<T> get(Class<T> type) {
        return new TypeToken<T>(type);
    }
}
