package com.valtevio.ydtxcore.net.okhttp.impl;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 获取{@link Type}
 *
 */
public abstract class TypeToken2<T> {
    /**
     * 获取类型
     *
     * @return 返回实体类型
     */
    public Type getType() {
        //获取父类之上的Type
        Type superClass = getClass().getGenericSuperclass();
        //获取<...>中的内容
        Type type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
        // Needs an anonymous or direct subclass with a concrete argument, e.g. new
        // TypeToken2<List<String>>(){} gives List<String>. A raw subclass fails the cast.
        return type;
    }
}
