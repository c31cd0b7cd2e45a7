/*
 * Holds the views of one row in the widget list, which is either a widget item or one of two
 * section headers, chosen by the type passed to the constructor. Item rows get a touch listener on
 * the drag handle that marks the row as lifted and asks the owning HMWidgetsLayout to start a
 * drag. onItemClear undoes that marking once the drag ends. Header rows keep one LayoutParams that
 * layout_hide and layout_show resize, so those two methods need a holder built with a header type.
 */
package com.samsung.android.gearoplugin.activity.widgets;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.infocards.adapter.helper.ItemTouchHelperViewHolder;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextItem;

public class HMWidgetsRecyclerViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

    /**
     * Type codes compared against the constructor's type argument: 1 builds a draggable item row,
     * and 0 and 2 build the headers for added and not-added widgets.
     */
    public static int TYPE_ITEM = 1;
    public static int TYPE_ADDED_WIDGETS_HEADER = 0;
    public static int TYPE_NOT_ADDED_WIDGETS_HEADER = 2;
    public ImageButton deleteIcon;
    public ImageButton addIcon;
    public RelativeLayout item_layout;
    public ImageView appImage;
    public ImageView downloadAppImage;
    public SettingDoubleTextItem appName;
    public ImageView itemDragHandle;
    public View viewItem;
    public RelativeLayout itemDivider;
    public TextView headertv;
    public RelativeLayout headerLayout;
    private HMWidgetsLayout mHMWidgetsLayout = null;
    /**
     * Set only for header types. Its width fills the parent, and only its height is changed
     * afterwards.
     */
    private RelativeLayout.LayoutParams mParams;

    public HMWidgetsRecyclerViewHolder(View itemView, HMWidgetsLayout actHMWidgetsLayout, int type) {
        super(itemView);


        viewItem = itemView;
        mHMWidgetsLayout = actHMWidgetsLayout;
        // These lookups run for every type, so a field whose id is absent from the inflated row is
        // left null.
        item_layout = (RelativeLayout) itemView.findViewById(R.id.item_widget_relative_layout);
        appImage = (ImageView) itemView.findViewById(R.id.watchapp_icon);
        downloadAppImage = (ImageView) itemView.findViewById(R.id.watchapp_icon_downloaded);
        addIcon = (ImageButton) itemView.findViewById(R.id.icon_add_image);
        deleteIcon = (ImageButton) itemView.findViewById(R.id.icon_delete_image);
        appName = (SettingDoubleTextItem) itemView.findViewById(R.id.watchapp_name);
        itemDivider = (RelativeLayout) itemView.findViewById(R.id.widget_item_divider);

        if(type ==TYPE_ITEM) {
            itemDragHandle = (ImageView) itemView.findViewById(R.id.drag_handle);
            itemDragHandle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // On the first touch the divider is hidden and the row gets a border before
                    // the drag starts, so the lifted row stands apart from its neighbours.
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                        itemDivider.setVisibility(View.INVISIBLE);
                        item_layout.setBackgroundResource(R.drawable.background_boder);
                        mHMWidgetsLayout.onStartDrag(HMWidgetsRecyclerViewHolder.this);
                    }
                    // On release the divider and the plain background come back. Once the drag
                    // takes the gesture, onItemClear brings them back when it ends or is cancelled.
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_UP) {
                        itemDivider.setVisibility(View.VISIBLE);
                        item_layout.setBackgroundResource(0);
                    }
                    // Returning false leaves the event unconsumed, so the handle's own handling
                    // still receives it.
                    return false;
                }
            });

        }

        if(type == TYPE_ADDED_WIDGETS_HEADER || type == TYPE_NOT_ADDED_WIDGETS_HEADER){
            headertv = (TextView) itemView.findViewById(R.id.header_name);
            mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            headerLayout = (RelativeLayout) itemView.findViewById(R.id.header_layout);

        }
    }

    @Override
    public void onItemSelected() {

    }

    @Override
    public void onItemClear() {
        // Restores what the ACTION_DOWN branch changed; resource 0 removes the border background.
        itemDivider.setVisibility(View.VISIBLE);
        item_layout.setBackgroundResource(0);
    }

    public void layout_hide() {
        // A height of 0 collapses the header without removing its row from the list.
        mParams.height = 0;
        headerLayout.setLayoutParams(mParams);
    }

    public void layout_show() {
        // Gives the header the list item height from resources again, reusing the same
        // LayoutParams that layout_hide set to 0.
        mParams.height = mHMWidgetsLayout.getResources().getDimensionPixelSize(R.dimen.myapps_list_item_height);
        headerLayout.setLayoutParams(mParams);
    }
}
