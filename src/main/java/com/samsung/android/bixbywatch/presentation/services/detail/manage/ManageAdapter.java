/*
 * Feeds a RecyclerView with ManageCardInfo cards. Each card is drawn by a manageInfoViewHolder
 * from one layout, whatever the view type. The adapter gives every holder it creates the capsule
 * id, the capsule name and a ManageContract.ViewHolder callback, and at bind time it hands over
 * the card's data set. A whole new list is swapped in through replaceItems, which redraws every
 * row.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.manage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.presentation.services.detail.manage.Item.ManageInfoItem;

import java.util.ArrayList;
import java.util.List;

public class ManageAdapter extends RecyclerView.Adapter
{
    private static final String TAG = "ManageAdapter";

    private ManageContract.ViewHolder callback;

    private List<ManageCardInfo> items;

    private String capsuleId;

    private String capsuleName;

    /**
     * Returns the list the adapter is drawing right now, not a copy.
     */
    public List<ManageCardInfo> getItemList()
    {
        return items;
    }

    public ManageAdapter(ManageContract.ViewHolder callback, String id, String name)
    {
        this.items = new ArrayList<>();
        this.callback = callback;
        this.capsuleId = id;
        this.capsuleName = name;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View root = inflater.inflate(R.layout.layout_capsule_detail_manage_info_view, parent, false);
        return new manageInfoViewHolder(parent.getContext(), root, capsuleId, capsuleName, callback);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Every card's data set must be a ManageInfoItem; any other type makes the cast below
        // throw ClassCastException.
        ManageCardInfo item = items.get(position);
        ((manageInfoViewHolder)holder).setContents((ManageInfoItem)item.getDataSet());
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    public void replaceItems(List<ManageCardInfo> items)
    {
        // Keeps the caller's list itself, so later changes to that list show only after another
        // notify call.
        this.items = items;
        notifyDataSetChanged();
    }
}
