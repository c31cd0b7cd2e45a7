/*
 * Wraps class, method, field and invoke reflection so that each failure is logged and becomes
 * null. The helpers chain: getClass feeds getMethod, which feeds invoke, and a null at any step
 * passes through to null at the end. Only public members are found.
 */
package com.samsung.accessory.saproviders.samessage.utils;

import com.samsung.accessory.saproviders.samessage.debug.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers for framework classes that may be absent on a device: every lookup or call
 * that fails is logged and gives null, so callers check the result instead of catching.
 */
public class SAMethodReflector {
    private static final String TAG = "GM/SAMethodReflector";

    public static Class<?> getClass(String className) {
        try {
            // Class.forName also initializes the class; a failing initializer or a missing
            // dependency comes as a LinkageError and is caught too.
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            Log.d(TAG, "getClass " + className + " : " + e);
            return null;
        }
    }

    public static Method getMethod(Class<?> cls, String name, Class<?>... parameterTypes) {
        if (cls == null) {
            return null;
        }
        try {
            // Only public methods, inherited ones included, are found, and the parameter types
            // must match exactly.
            return cls.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException | SecurityException e) {
            Log.d(TAG, "getMethod " + name + " : " + e);
            return null;
        }
    }

    public static Method getMethod(String className, String name, Class<?>... parameterTypes) {
        return getMethod(getClass(className), name, parameterTypes);
    }

    /**
     * The receiver is ignored for static methods. A null result can also mean a void method or a
     * method that returned null, so it does not always mean failure.
     */
    public static Object invoke(Object receiver, Method method, Object... args) {
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(receiver, args);
        } catch (Exception e) {
            Log.d(TAG, "invoke " + method.getName() + " : " + e);
            return null;
        }
    }

    public static Object getFieldValue(Class<?> cls, Object receiver, String fieldName) {
        if (cls == null) {
            return null;
        }
        try {
            // Only public fields are found; for a static field the receiver may be null.
            Field field = cls.getField(fieldName);
            return field.get(receiver);
        } catch (Exception e) {
            Log.d(TAG, "getFieldValue " + fieldName + " : " + e);
            return null;
        }
    }
}
