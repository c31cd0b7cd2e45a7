/*
 * A view holder for both quick setting row kinds, binding the ids of the layout chosen by the type
 * argument. Reorder rows fill layout and a drag handle; add rows fill container instead, so each
 * kind leaves the other's field null. Touching a drag handle asks the fragment to start dragging
 * this holder.
 */
package com.samsung.android.gearoplugin.activity.mirroring.advancedfeatures;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.gearoplugin.util.SALogUtil;

public class HMQuickSettingViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {

    /**
     * Row types returned by HMQuickSettingAdapter.getItemViewType and passed back here to pick
     * which ids to bind.
     */
    public static int TYPE_REORDER = 0;
    public static int TYPE_ADD = 1;
    public static int TYPE_ITEM = 2;

    private HMQuickSettingsFragment mHMQuickSettingsFragment;
    public RelativeLayout container;
    public RelativeLayout layout;
    public SettingSingleTextItem name;
    public ImageButton button;
    private ImageView mItemDragHandle;
    public ImageView listIconImage;
    public View divider;

    public HMQuickSettingViewHolder(View v, HMQuickSettingsFragment hmQuickSettingsFragment, int type) {
        super(v);
        if (type == TYPE_REORDER) {
            mHMQuickSettingsFragment = hmQuickSettingsFragment;
            layout = v.findViewById(R.id.quick_settings_item_layout);
            name = v.findViewById(R.id.quick_settings_text);
            button = v.findViewById(R.id.minus_image_container);
            mItemDragHandle = v.findViewById(R.id.quick_settings_text_drag);
            listIconImage = v.findViewById(R.id.setting_icon);
            divider = v.findViewById(R.id.item_divider);

            // Only reorder rows get a drag handle, so only they can start a drag.
            mItemDragHandle.setOnTouchListener( this);
        } else {
            mHMQuickSettingsFragment = hmQuickSettingsFragment;
            container = v.findViewById(R.id.add_quick_settings_item);
            name = v.findViewById(R.id.setting_name);
            button = v.findViewById(R.id.plus_image_container);
            listIconImage = v.findViewById(R.id.setting_icon);
            divider = v.findViewById(R.id.item_divider);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        SALogUtil.insertSALog("800", 8002L, "Reorder");
        if (MotionEventCompat.getActionMasked(motionEvent) == MotionEvent.ACTION_DOWN) {
            mHMQuickSettingsFragment.onStartDrag(this);
        }
        return false;
    }
}
