/*
 * Returns the emergency-mode call number by reading the "emcall" entry through EmergencySettings,
 * but only after reflection confirms that the class and its getEmergencyNumber(ContentResolver,
 * String) method can be found at runtime; otherwise it returns an empty string.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.emergencymode;

import android.content.ContentResolver;
import android.content.Context;

import com.samsung.android.app.watchmanager.plugin.libinterface.emergencymode.EmergencyInterface;
import com.sec.android.emergencymode.EmergencySettings;

import java.lang.reflect.Method;

public class Emergency implements EmergencyInterface{

    @Override
    public String getEmergencyModeNumber(Context context) {
        String callNumber = "";

        Class clazz = getClass("com.sec.android.emergencymode.EmergencySettings");
        Method method = null;
        if (clazz != null) {
            method = getMethod(EmergencySettings.class, "getEmergencyNumber", ContentResolver.class, String.class);
        }
        if (method != null) {
            callNumber = EmergencySettings.getEmergencyNumber(context.getContentResolver(), "emcall");
        }

        return callNumber;
    }

    /**
     * Returns null, after printing the stack trace, when the class cannot be loaded.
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
     * Looks up a public method, inherited ones included, by its exact parameter types; prints the
     * trace and returns null when none matches.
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
