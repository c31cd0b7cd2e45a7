/*
 * Groups the interfaces of the manage screen. ViewHolder is what rows and view holders call to
 * change permissions, adopt preference proposals or open detail screens, and VoidCallback reports
 * either success or an exception.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.manage;

import com.samsung.android.bixbywatch.entity.PermissionsDetail;
import com.samsung.android.bixbywatch.presentation.base.BasePresenter;

public class ManageContract
{
    public interface ViewHolder
    {
        void updatePreferenceProposal(String capsuleId, String group, String adoptedValue);

        void launchPreferenceDetailActivity(String capsuleId, String group);

        void launchActivity(PermissionsDetail permissionsDetail);

        void setPermission(String permission, int code, boolean isAllowed);
    }

    public interface Presenter extends BasePresenter
    {
    }

    public interface VoidCallback
    {
        void onSuccess();
        void onError(Exception e);
    }
}
