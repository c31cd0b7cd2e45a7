/*
 * Binds a ManageInfoItem to the privacy row of a manage card. It sets the title and a summary, and
 * it keeps the item's PermissionsDetail so that a tap can pass it to the callback's
 * launchActivity.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.manage;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.entity.PermissionsDetail;
import com.samsung.android.bixbywatch.presentation.services.detail.manage.Item.ManageInfoItem;
import com.samsung.android.bixbywatch.util.widget.ListItemView;

public class manageInfoViewHolder extends RecyclerView.ViewHolder
{
    private Context context;

    private ManageContract.ViewHolder callback;

    private ListItemView privacyView;

    private ListItemView noPrefView;

    private PermissionsDetail permissionsDetail;

    private String capsuleId;

    private String capsuleName;

    /**
     * Only the privacy row is looked up from the view; permissionsDetail stays null until
     * setContents stores one.
     */
    manageInfoViewHolder(Context context, View view, String capsuleId, String capsuleName, ManageContract.ViewHolder callback)
    {
        super(view);
        this.context = context;
        this.capsuleId = capsuleId;
        this.capsuleName = capsuleName;
        this.callback = callback;

        privacyView = view.findViewById(R.id.capsule_detail_privacy);
    }

    public void setContents(ManageInfoItem item) {
        // When allow access is false nothing changes, so a reused holder keeps what it showed
        // before.
        if(item.getAllowAccess()) {
        privacyView.setTitle(context.getString(R.string.bixby_capsule_detail_manage_privacy));
        // A null summary leaves both the previous summary and the stored details untouched; an
        // empty summary shows the no-access text instead.
        if (item.getAllowAccessSummary() != null)
        {
            if (!item.getAllowAccessSummary().isEmpty())
            {
                privacyView.setSummary(item.getAllowAccessSummary());
            }
            else
            {
                privacyView.setSummary(context.getString(R.string.bixby_capsule_detail_manage_no_access_allowed));
            }
            this.permissionsDetail = item.getPermissionsDetail();
        }

        // The listener reads the field when clicked, so it passes the details from the latest bind
        // that had a summary.
        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            launchNextActivity(permissionsDetail);
        }
        });
    }
    }

    private void launchNextActivity(PermissionsDetail permissionsDetail)
    {
        callback.launchActivity(permissionsDetail);
    }
}
