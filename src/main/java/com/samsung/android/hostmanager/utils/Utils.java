/*
 * Masks package names on platform builds whose type is not eng. Each dot-separated segment keeps
 * its first letter and the rest become asterisks, so "com.app" becomes "c**.a**". Empty or null
 * names, and any name on eng builds, are returned unchanged.
 */
package com.samsung.android.hostmanager.utils;

import android.os.Build;
import android.text.TextUtils;

public class Utils {
    private static boolean isEngBin() {
        return (Build.TYPE.equalsIgnoreCase("eng"));
    }

    public static String getPrivacyName(String packageName) {
        if (isEngBin() || TextUtils.isEmpty(packageName))
            return packageName;

        String privacyPackageName;
        try {
            if (packageName.contains(".")) {
                privacyPackageName = getPrivacyPackageName(packageName);
            } else {
                // The regex "." matches any character, so a name without dots, such as "app",
                // becomes "***".
                privacyPackageName = packageName.replaceAll(".", "*");
            }

            return privacyPackageName;
        } catch (Exception e) {
        }
        return packageName;
    }

    private static String getPrivacyPackageName(String packageName) {
        StringBuilder privacyPackageName = new StringBuilder();

        String[] splitStrings = packageName.split("\\.");

        for (String segment : splitStrings) {
            int length = segment.length();
            String firstChar = segment.substring(0, 1);
            String secondString = segment.substring(1, length);
            String hashedPackage = secondString.replaceAll(".", "*");

            privacyPackageName.append(firstChar).append(hashedPackage).append(".");
        }

        int pkgLength = privacyPackageName.length();
        // Drops the trailing dot appended after the last segment.
        privacyPackageName.delete(pkgLength - 1, pkgLength);

        return privacyPackageName.toString();
    }
}
