package com.evvidor.commonlib.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers for the framework's hidden members (ApplicationUtils reads the activity
 * records of ActivityThread with them). Each gives null when the member can't be reached.
 */
public class ReflectUtils {

    public static Class<?> classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** A declared method of the class or of a superclass, made accessible. */
    public static Method getMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, parameterTypes);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException | SecurityException ignored) {
            }
        }
        return null;
    }

    public static Object callMethod(Method method, Object receiver, Object... args) {
        if (method == null) return null;
        try {
            return method.invoke(receiver, args);
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            return null;
        }
    }

    /** The value of a field declared in clazz (or a superclass) on the object. */
    public static Object getFieldValue(Object object, Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(object);
            } catch (NoSuchFieldException | IllegalAccessException | SecurityException ignored) {
            }
        }
        return null;
    }
}
