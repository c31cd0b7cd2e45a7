package com.samsung.android.weather.infrastructure.system.lib;

import com.samsung.android.weather.infrastructure.debug.SLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Base of the reflection wrappers: loads the class named by getBaseClassName once per object,
 * reads its static int fields (with a fallback when absent) and calls its methods by name. A
 * class, field or method that is not there gives the fallback value or null, never an exception.
 */
public abstract class AbstractBaseReflection {
    protected Class<?> mBaseClass;

    public AbstractBaseReflection() {
        try {
            mBaseClass = Class.forName(getBaseClassName());
        } catch (Throwable e) {
            SLog.d("", "reflection: no " + getBaseClassName());
            mBaseClass = null;
        }
        loadStaticFields();
    }

    protected abstract String getBaseClassName();

    /**
     * Subclasses read their static values here; called once from the constructor.
     */
    protected void loadStaticFields() {
    }

    protected int getIntStaticValue(String name, int defaultValue) {
        if (mBaseClass != null) {
            try {
                Field field = mBaseClass.getField(name);
                return field.getInt(null);
            } catch (Throwable e) {
                SLog.d("", "reflection: no field " + name);
            }
        }
        return defaultValue;
    }

    protected Object invokeNormalMethod(Object instance, String name) {
        return invokeNormalMethod(instance, name, new Class[0], new Object[0]);
    }

    protected Object invokeNormalMethod(Object instance, String name, Class<?>[] parameterTypes, Object[] args) {
        if (mBaseClass == null || instance == null) {
            return null;
        }
        try {
            Method method = mBaseClass.getMethod(name, parameterTypes);
            return method.invoke(instance, args);
        } catch (Throwable e) {
            SLog.d("", "reflection: no method " + name);
            return null;
        }
    }

    /**
     * The int a call returned; 0 when it returned nothing.
     */
    protected int checkInt(Object value) {
        return value instanceof Integer ? (Integer) value : 0;
    }
}
