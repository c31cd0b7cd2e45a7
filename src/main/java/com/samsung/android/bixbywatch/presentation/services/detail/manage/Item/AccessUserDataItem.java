/*
 * Wraps one capsule permission as a list row of the AccessUserData type. It exposes the display
 * name and id with nulls turned into empty strings, the permission code, and whether the state
 * grants access. Equality compares those four derived values, so two wrappers around different
 * permission objects with the same content are equal.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.manage.Item;

import com.samsung.android.bixbywatch.entity.v2.PermissionV2;
import com.samsung.android.bixbywatch.util.SimpleUtil;

public class AccessUserDataItem extends DetailBaseItem {
    private PermissionV2.CapsulePermission capsulePermission;

    public AccessUserDataItem (PermissionV2.CapsulePermission capsulePermission) {
        this.capsulePermission = capsulePermission;
    }

    public String getCapsuleName() {
        return SimpleUtil.emptyIfNull(capsulePermission.getDisplayName());
    }

    public String getCapsuleId() {
        return SimpleUtil.emptyIfNull(capsulePermission.getCapsuleId());
    }

    public int getPermissionCode() {
        return capsulePermission.getPermissionCode();
    }

    public boolean getValue() {
        // True only for the exact, case-sensitive state "ALLOWED"; a null state throws here.
        return capsulePermission.getPermissionState().equals("ALLOWED");
    }

    @Override
    public DetailItemType getItemType() {
        return DetailItemType.AccessUserData;
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof AccessUserDataItem)) {
            return false;
        }

        AccessUserDataItem item = (AccessUserDataItem)obj;
        return (item.getCapsuleId().equals(this.getCapsuleId()) &&
                item.getCapsuleName().equals(this.getCapsuleName()) &&
                item.getPermissionCode() == this.getPermissionCode() &&
                item.getValue() == this.getValue());
    }
}
