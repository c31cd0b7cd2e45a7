/*
 * Lays out one row per transaction, showing its primary text, its secondary text and its formatted
 * creation time. Rows are inflated in input order and appended to this list view. A missing text
 * hides its line, and a creation time that fails to format hides only the date, so the row is
 * still shown.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.manage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.presentation.services.detail.manage.Item.TransactionItem;
import com.samsung.android.bixbywatch.util.DateTimeUtil;
import com.samsung.android.bixbywatch.util.widget.ListView;

import java.util.List;

public class ManageTransactionListView extends ListView<TransactionItem.Transaction>
{
    private ManageContract.ViewHolder callback;

    public ManageTransactionListView(Context context)
    {
        this(context, null);
    }

    public ManageTransactionListView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ManageTransactionListView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(ManageContract.ViewHolder callback)
    {
        this.callback = callback;
    }

    @Override
    protected void createViews(List<TransactionItem.Transaction> items)
    {
        for (TransactionItem.Transaction item : items)
        {
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.list_service_transaction_item, ManageTransactionListView.this, false);
            String primary = item.getPrimary();
            TextView primaryText = view.findViewById(R.id.detail_transaction_primary);
            primaryText.setText(primary);
            // Empty or null text hides the line instead of leaving a blank gap; the secondary text
            // follows the same rule.
            primaryText.setVisibility(TextUtils.isEmpty(primary)? GONE: VISIBLE);
            String secondary = item.getSecondary();
            TextView secondaryText = view.findViewById(R.id.detail_transaction_secondary);
            secondaryText.setText(secondary);
            secondaryText.setVisibility(TextUtils.isEmpty(secondary)? GONE: VISIBLE);
            TextView createDate = view.findViewById(R.id.detail_transaction_create_date);
            // Only a NumberFormatException is caught; in that case the date line is hidden and the
            // row is still added below.
            try
            {
                // Treats the creation time as seconds and converts it to milliseconds; a value of
                // 5 becomes 5000.
                long value = item.getCreateDate() * 1000L;
                String date = DateTimeUtil.getDateTime(view.getContext(), value, DateTimeUtil.Type.ACTIVITY);
                createDate.setText(date);
                createDate.setVisibility(VISIBLE);
            }
            catch (NumberFormatException e)
            {
                createDate.setVisibility(GONE);
            }
            addView(view);
        }
    }
}
