/*
 * Supplies the rows of a single-choice list for a settings fragment. The adapter takes its item
 * strings and selected index from the SettingsItemDynamicFragment passed in. getView builds
 * radio-button rows only when that fragment reports the "listview" view type. Rows are recycled
 * through a ViewHolder stored as the view's tag, so each row's child views are looked up only
 * once, when the row is inflated.
 */
package com.samsung.android.gearoplugin.activity.clocks;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsItemDynamicFragment;

import java.util.ArrayList;

public class ClockDynamicFragmentAdapter extends BaseAdapter {
    private static final String TAG = ClockDynamicFragmentAdapter.class.getSimpleName();
    private Context mContext = null;
    private LayoutInflater mLayoutInflater = null;
    private SettingsItemDynamicFragment mSettingsItemDynamicFragment = null;
    /**
     * Item list captured once at construction; getCount and getItem read this reference, while
     * getView asks the fragment for its list again on every call.
     */
    private ArrayList<String> mViewItem = null;

    /**
     * Holds the three child views of one row so that binding a recycled row needs no findViewById
     * calls.
     */
    private static class ViewHolder {
        private ImageView mIV;
        private RadioButton mRB;
        private TextView mTV;

        private ViewHolder() {
        }
    }

    public ClockDynamicFragmentAdapter(Context context, SettingsItemDynamicFragment fragment) {
        WFLog.i(TAG, "ClockDynamicFragmentAdapter() - Constructor");
        this.mContext = context;
        this.mLayoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.mSettingsItemDynamicFragment = fragment;
        this.mViewItem = fragment.getViewItem();
    }

    public int getCount() {
        WFLog.i(TAG, "getCount() : " + this.mViewItem.size());
        return this.mViewItem.size();
    }

    public String getItem(int position) {
        WFLog.i(TAG, "getItem(" + position + ") : " + this.mViewItem.get(position));
        return this.mViewItem.get(position);
    }

    /**
     * Every row reports id 0, so ids cannot be used to tell rows apart.
     */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View view, ViewGroup parent) {
        // Only the "listview" type builds rows; for any other type the view argument is returned
        // exactly as it was passed in, including when it is null.
        if ("listview".equals(this.mSettingsItemDynamicFragment.getViewType())) {
            ViewHolder holder;
            if (view == null) {
                view = this.mLayoutInflater.inflate(R.layout.notification_alerttype_item, parent, false);
                holder = new ViewHolder();
                holder.mRB = (RadioButton) view.findViewById(R.id.single_select_item_radiobutton);
                holder.mTV = (TextView) view.findViewById(R.id.single_select_item_title);
                holder.mIV = (ImageView) view.findViewById(R.id.image_view_icon);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The radio drawable depends on the platform level: above API 19 it is
            // manager_radio_btn_los, otherwise manager_radio_btn. It is set on every bind, so a
            // recycled row always carries the drawable for the current device.
            if (Build.VERSION.SDK_INT > 19) {
                holder.mRB.setButtonDrawable(ContextCompat.getDrawable(this.mContext, R.drawable.manager_radio_btn_los));
            } else {
                holder.mRB.setButtonDrawable(ContextCompat.getDrawable(this.mContext, R.drawable.manager_radio_btn));
            }
            // At most one row is checked. With getSelected() returning 2, row 2 is checked and
            // every other row, recycled ones included, is explicitly unchecked.
            holder.mRB.setChecked(this.mSettingsItemDynamicFragment.getSelected() == position);
            holder.mTV.setText((CharSequence) this.mSettingsItemDynamicFragment.getViewItem().get(position));
            holder.mIV.setVisibility(8);
        }
        return view;
    }
}
