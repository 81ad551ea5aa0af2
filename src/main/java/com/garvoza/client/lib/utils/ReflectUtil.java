package com.garvoza.client.lib.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ReflectUtil {

    /**
     * Creates an instance of the i-th type argument of o's generic superclass (through its no-arg
     * constructor); null if there is none or it cannot be created.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getT(Object o, int i) {
        try {
            // Only the direct superclass is read: a subclass of the class that fills in the type
            // arguments gets a plain Class here, and null.
            Type type = o.getClass().getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) {
                return null;
            }
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            // A type variable or an argument like List<String> is not a Class and gives null.
            if (i < 0 || i >= args.length || !(args[i] instanceof Class)) {
                return null;
            }
            return ((Class<T>) args[i]).newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
