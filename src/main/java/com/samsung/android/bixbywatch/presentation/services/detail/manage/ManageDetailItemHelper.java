/*
 * Static factory that turns entity data (preference proposals, preferences, capsule permissions
 * and activities) into DetailBaseItem rows for the manage detail list. Each method builds new
 * objects on each call and keeps no state between calls.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.manage;

import androidx.lifecycle.LiveData;

import com.samsung.android.bixbywatch.entity.BixbyActivity;
import com.samsung.android.bixbywatch.entity.Preference;
import com.samsung.android.bixbywatch.entity.PreferenceProposal;
import com.samsung.android.bixbywatch.entity.v2.PermissionV2;
import com.samsung.android.bixbywatch.presentation.services.detail.manage.Item.AccessUserDataItem;
import com.samsung.android.bixbywatch.presentation.services.detail.manage.Item.DetailBaseItem;
import com.samsung.android.bixbywatch.presentation.services.detail.manage.Item.PreferenceItem;
import com.samsung.android.bixbywatch.presentation.services.detail.manage.Item.PreferenceProposalItem;
import com.samsung.android.bixbywatch.presentation.services.detail.manage.Item.TransactionItem;

import java.util.ArrayList;
import java.util.List;

public class ManageDetailItemHelper
{
    private static final String TAG = "ManageDetailItemHelper";

    /**
     * Private so the class is only used through its static factories and is never instantiated.
     */
    private ManageDetailItemHelper()
    {
    }

    /**
     * Every returned item shares the same backgroundColor LiveData. An empty proposal list gives
     * an empty result, and a null list throws.
     */
    public static List<DetailBaseItem> createProposalItemList(LiveData backgroundColor,
                                                              List<PreferenceProposal> items)
    {
        List<DetailBaseItem> proposalList = new ArrayList<>();
        for (PreferenceProposal proposal : items)
        {
            proposalList.add(new PreferenceProposalItem(backgroundColor, proposal));
        }
        return proposalList;
    }

    public static DetailBaseItem createPreferenceItem(String name,
                                                      List<Preference> preferences)
    {
        return new PreferenceItem(name, preferences);
    }

    /**
     * Returns null when permission is null, so callers must check the result before adding it to a
     * list.
     */
    public static DetailBaseItem createAllowAccessUserDataItem(PermissionV2.CapsulePermission permission)
    {
        DetailBaseItem item = null;
        if (permission != null)
        {
            item = new AccessUserDataItem(permission);
        }
        return item;
    }

    /**
     * Returns a single TransactionItem, not a list of items. It holds one Transaction per activity
     * in input order, and an empty input gives a TransactionItem with no transactions.
     */
    public static DetailBaseItem createTransactionItemList(List<BixbyActivity> transactions)
    {
        List<TransactionItem.Transaction> transactionItemList = new ArrayList<>();
        for (BixbyActivity activity : transactions)
        {
            transactionItemList.add(new TransactionItem.Transaction(activity.getActivityId(),
                    activity.getCapsuleId(),
                    activity.getPrimary(),
                    activity.getSecondary(),
                    activity.getCreateTime()));
        }
        return new TransactionItem(transactionItemList);
    }
}
