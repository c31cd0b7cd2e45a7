/*
 * Keeps capsule permissions in one static, process-wide map keyed by string. setPermission
 * replaces any earlier value for a key, and getPermission returns null for an unknown key.
 */
package com.samsung.android.bixbywatch.presentation.services;

import com.samsung.android.bixbywatch.entity.Permission;

import java.util.HashMap;
import java.util.Map;

public class Preference {

    private static Map<String, Permission.CapsulePermission> permissionMap = new HashMap<>();

    static public void setPermission(String key, Permission.CapsulePermission value) {
        permissionMap.put(key, value);
    }

    static public Permission.CapsulePermission getPermission(String key) {
        return permissionMap.get(key);
    }

}
