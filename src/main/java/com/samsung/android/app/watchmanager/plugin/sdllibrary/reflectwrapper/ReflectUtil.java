package com.samsung.android.app.watchmanager.plugin.sdllibrary.reflectwrapper;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection helpers for the hidden framework members that the SDL library calls.
 */
public class ReflectUtil {
    private static final String TAG = "ReflectUtil";

    /** Calls the named public method; null when it is missing or fails. A Class target means a static method. */
    public static Object callMethod(Object target, String methodName, Object... args) {
        try {
            return callMethodThrowsException(target, methodName, args);
        } catch (NoSuchMethodException e) {
            Log.w(TAG, "callMethod: " + methodName + " not found");
            return null;
        }
    }

    /** Like callMethod, but a missing method is thrown to the caller. */
    public static Object callMethodThrowsException(Object target, String methodName, Object... args)
            throws NoSuchMethodException {
        if (target == null) {
            throw new NoSuchMethodException(methodName + " on null");
        }
        Class<?> clazz = target instanceof Class ? (Class<?>) target : target.getClass();
        Method method = com.samsung.android.app.watchmanager.plugin.selibrary.ReflectUtil.findMethod(clazz, methodName, args);
        if (method == null) {
            throw new NoSuchMethodException(clazz.getName() + "." + methodName);
        }
        return invoke(method, target instanceof Class ? null : target, args);
    }

    /** Calls the method declared with exactly the given parameter types. */
    public static Object callMethodThrowsException(Object target, String methodName, Class<?>[] types, Object[] args)
            throws NoSuchMethodException {
        if (target == null) {
            throw new NoSuchMethodException(methodName + " on null");
        }
        Class<?> clazz = target instanceof Class ? (Class<?>) target : target.getClass();
        Method method = clazz.getMethod(methodName, types);
        return invoke(method, target instanceof Class ? null : target, args);
    }

    private static Object invoke(Method method, Object receiver, Object[] args) {
        try {
            return method.invoke(receiver, args);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Log.w(TAG, "invoke: " + method.getName() + " - " + e);
            return null;
        }
    }
}
