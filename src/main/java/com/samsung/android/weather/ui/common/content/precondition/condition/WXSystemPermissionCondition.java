/*
 * Requires fine location permission. Two return paths run the same test again: the runtime
 * permission dialog answering request code 27000, and the settings screen returning with request
 * code 27001. Each grants on success and denies with 5 otherwise. onResume also grants once the
 * permission is present.
 */
package com.samsung.android.weather.ui.common.content.precondition.condition;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.ui.common.content.precondition.WXPreconditionManager;
import com.samsung.android.weather.ui.common.content.security.WXPermissionUtil;

public class WXSystemPermissionCondition extends WXBaseCondition  {
    public static final int ACTIVITY_FLAG_REQUEST_PERMISSION_SETTING_RESULT_CODE = 27001;

    public WXSystemPermissionCondition(WXPreconditionManager manager) {
        super(manager);
    }

    @Override
    public int check() {
        return checkCondition(mManager.getContext()) ? 0 : 5;
    }

    @Override
    public void onResume() {
        if (check() == 0) {
            grant();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Makes the same decision as the permission dialog result, for the settings screen path.
        if (ACTIVITY_FLAG_REQUEST_PERMISSION_SETTING_RESULT_CODE == requestCode) {
            if(checkCondition(mManager.getContext())) {
                grant();
            } else {
                deny();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SLog.d("", "onRequestPermissionsResult request code : " + requestCode);
        if (27000 == requestCode) {
            // Reads the granted state again instead of using grantResults, so the permission
            // counts however it was granted.
            if(checkCondition(mManager.getContext())) {

                grant();
            } else {
                deny();
            }
        }
    }

    @Override
    public void deny() {
        super.deny(5);
    }

    public static boolean checkCondition(Context context) {
        // A null context fails. Every listed permission must be granted, so adding an entry to
        // this array tightens the rule.
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        if (context == null)
            return false;
        for (int i = 0; i < permissions.length; i++) {
            if (!WXPermissionUtil.checkSelfPermission(context, permissions[i])) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int getType() {
        return 5;
    }
}
