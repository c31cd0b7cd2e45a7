/*
 * Looks up classes, static fields and public methods by name and calls them through reflection.
 * callMethod resolves its target with findMethod, which picks an overload by argument count and
 * then by accepts, the per-argument type check. getClass, callField and callMethod log a failure
 * and return null instead of throwing, so callers must handle null results.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers for the SEM framework members; each failure is logged and answered with null.
 */
public class ReflectUtil {
    private static final String TAG = "ReflectUtil";

    public static Class<?> getClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            Log.w(TAG, "getClass: " + className + " not found");
            return null;
        }
    }

    /** Value of a static field of the class; null when it is missing. */
    public static Object callField(Class<?> clazz, String fieldName) {
        try {
            Field field = clazz.getField(fieldName);
            // A null receiver works only for static fields; an instance field throws here, and the
            // catch turns that into null.
            return field.get(null);
        } catch (Exception e) {
            Log.w(TAG, "callField: " + clazz.getName() + "." + fieldName + " - " + e);
            return null;
        }
    }

    /**
     * Calls the named public method with the arguments; a Class target means a static method of it.
     * Returns its result, or null when the method is missing or fails.
     */
    public static Object callMethod(Object target, String methodName, Object... args) {
        if (target == null) {
            return null;
        }
        Class<?> clazz = target instanceof Class ? (Class<?>) target : target.getClass();
        // A Class target is invoked with a null receiver, which Method.invoke accepts only for
        // static methods.
        Object receiver = target instanceof Class ? null : target;
        Method method = findMethod(clazz, methodName, args);
        if (method == null) {
            Log.w(TAG, "callMethod: " + clazz.getName() + "." + methodName + " not found");
            return null;
        }
        try {
            return method.invoke(receiver, args);
        } catch (Exception e) {
            Log.w(TAG, "callMethod: " + clazz.getName() + "." + methodName + " - " + e);
            return null;
        }
    }

    public static Method findMethod(Class<?> clazz, String methodName, Object[] args) {
        int count = args == null ? 0 : args.length;
        // getMethods lists public methods, inherited ones included, in no guaranteed order, so
        // when several overloads accept the same arguments the first one listed wins; for example,
        // an Integer 5 fits both f(int) and f(Object).
        for (Method method : clazz.getMethods()) {
            if (!method.getName().equals(methodName) || method.getParameterTypes().length != count) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            boolean match = true;
            for (int i = 0; i < count && match; i++) {
                match = accepts(types[i], args[i]);
            }
            if (match) {
                return method;
            }
        }
        return null;
    }

    private static boolean accepts(Class<?> type, Object arg) {
        if (arg == null) {
            // A null argument fits any reference parameter but no primitive one, since it cannot
            // be unboxed.
            return !type.isPrimitive();
        }
        if (!type.isPrimitive()) {
            return type.isInstance(arg);
        }
        // Primitive parameters need the exact box type, with no widening: an Integer argument
        // matches int but not long.
        return (type == int.class && arg instanceof Integer) || (type == long.class && arg instanceof Long)
                || (type == boolean.class && arg instanceof Boolean) || (type == float.class && arg instanceof Float)
                || (type == double.class && arg instanceof Double) || (type == short.class && arg instanceof Short)
                || (type == byte.class && arg instanceof Byte) || (type == char.class && arg instanceof Character);
    }
}
