// Stand-in for the vendor framework's Knox persona manager: this phone has no secure folder user.
package com.samsung.android.knox;

public class SemPersonaManager {
    public static boolean isSecureFolderId(int userId) {
        return false;
    }
}
