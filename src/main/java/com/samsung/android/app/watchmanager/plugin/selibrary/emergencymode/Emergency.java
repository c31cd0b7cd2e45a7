/*
 * Returns the emergency-mode call number stored under "emcall" via SemEmergencySettings, passing
 * the Context as well as its ContentResolver. Reflection first checks that the class and a
 * getEmergencyNumber(Context, ContentResolver, String) method exist; if either lookup fails, the
 * empty string is returned.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.emergencymode;

import android.content.ContentResolver;
import android.content.Context;

import com.samsung.android.app.watchmanager.plugin.libinterface.emergencymode.EmergencyInterface;
import com.samsung.android.emergencymode.SemEmergencySettings;

import java.lang.reflect.Method;

public class Emergency implements EmergencyInterface{

    @Override
    public String getEmergencyModeNumber(Context context) {

        String callNumber = "";

        Class clazz = getClass("com.samsung.android.emergencymode.SemEmergencySettings");
        Method method = null;
        if (clazz != null) {
            method = getMethod(SemEmergencySettings.class, "getEmergencyNumber", Context.class, ContentResolver.class, String.class);
        }
        if (method != null) {
            callNumber = SemEmergencySettings.getEmergencyNumber(context, context.getContentResolver(), "emcall");
        }

        return callNumber;
    }

    /**
     * Loads the class by name; on ClassNotFoundException it prints the trace and returns null.
     */
    private Class<?> getClass(String className){

        Class<?> clazz = null;
        try {
            clazz = Class.forName( className );
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return clazz;
    }

    /**
     * Returns the public method with exactly these parameter types, or null after printing the
     * trace when it is absent.
     */
    private <T> Method getMethod(Class<T> clazz, String methodName, Class<?>... parameterTypes){
        Method method = null;
        try {
            method = clazz.getMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return method;
    }
}
