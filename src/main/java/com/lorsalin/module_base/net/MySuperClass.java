package com.lorsalin.module_base.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Keeps the type argument of a direct anonymous subclass, e.g.
 * new MySuperClass&lt;List&lt;String&gt;&gt;() {}.getType() is List&lt;String&gt;.
 */
public abstract class MySuperClass<T> {
    private final Type type;

    protected MySuperClass() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
