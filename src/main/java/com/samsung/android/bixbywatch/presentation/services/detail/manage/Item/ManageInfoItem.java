/*
 * Mutable holder for an allow-access flag, its summary text and a PermissionsDetail, with a getter
 * and a setter for each. Values are stored exactly as passed and none is checked for null.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.manage.Item;

import com.samsung.android.bixbywatch.entity.PermissionsDetail;

public class ManageInfoItem {
    /**
     * A boxed Boolean, so it can hold null; callers that unbox getAllowAccess must check for null
     * first.
     */
    private Boolean AllowAccess;
    private String AllowAccessSummary;
    private PermissionsDetail PermissionsDetail;

    public ManageInfoItem(Boolean allowAccess, String allowAccessSummary, com.samsung.android.bixbywatch.entity.PermissionsDetail permissionsDetail) {
        AllowAccess = allowAccess;
        AllowAccessSummary = allowAccessSummary;
        PermissionsDetail = permissionsDetail;
    }

    public Boolean getAllowAccess() {
        return AllowAccess;
    }

    public void setAllowAccess(Boolean allowAccess) {
        AllowAccess = allowAccess;
    }

    public String getAllowAccessSummary() {
        return AllowAccessSummary;
    }

    public void setAllowAccessSummary(String allowAccessSummary) {
        AllowAccessSummary = allowAccessSummary;
    }

    public com.samsung.android.bixbywatch.entity.PermissionsDetail getPermissionsDetail() {
        return PermissionsDetail;
    }

    public void setPermissionsDetail(com.samsung.android.bixbywatch.entity.PermissionsDetail permissionsDetail) {
        PermissionsDetail = permissionsDetail;
    }
}
