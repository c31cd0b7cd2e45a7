/*
 * An ArrayAdapter offering every AppListFilter value to a spinner. setSelectedPosition records
 * which row the drop-down should highlight, and getDropDownView tints that row. On Samsung devices
 * above Android O it also check-marks the row. sendSALogForAppsFilter counts its calls so the
 * spinner's first selection is not logged.
 */
package com.samsung.android.gearoplugin.activity.notification.main.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.notification.util.contsants.NotificationConstants;
import com.samsung.android.gearoplugin.activity.notification.util.logging.NotificationLoggingUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.util.Arrays;

public class ListFilterSpinnerAdapter extends ArrayAdapter<NotificationConstants.AppListFilter> {
    /**
     * Drop-down row to highlight; it starts at 0, so the first filter is highlighted before any
     * selection is reported.
     */
    private int currentSelectedPosition = 0;
    /**
     * Calls made to sendSALogForAppsFilter so far; only zero versus non-zero matters.
     */
    private int selectedCount = 0;

    public ListFilterSpinnerAdapter(Context context) {
        super(context, R.layout.notification_spinner_view);
        setDropDownViewResource(R.layout.notification_spinner_dropdown_item);
        // Items are added in enum declaration order, so spinner position N holds
        // AppListFilter.values()[N].
        addAll(Arrays.asList(NotificationConstants.AppListFilter.values()));
    }

    public void setSelectedPosition(int position){
        currentSelectedPosition = position;
    }

    // The first selection is the spinner's initial one and is not logged
    public void sendSALogForAppsFilter(String pageId, NotificationConstants.AppListFilter filter) {
        if(selectedCount > 0) {
            NotificationLoggingUtils.sendSALogForAppsFilter(pageId, filter);
        }
        selectedCount++;
    }

    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {
        // The cast needs the drop-down layout's root view to be a CheckedTextView.
        CheckedTextView view = (CheckedTextView) super.getDropDownView(position, convertView, parent);
        if (currentSelectedPosition == position) {
            view.setTextColor(getContext().getResources().getColor(R.color.notifications_spinner_item_tint));
            if (isSupportDropDownItemStyle()) {
                view.setCheckMarkDrawable(getContext().getDrawable(R.drawable.tw_common_list_ic_check));
                view.setChecked(true);
            }
        } else {
            // Non-selected rows are reset explicitly because convertView may be a recycled row
            // that was last drawn as selected.
            view.setTextColor(getContext().getResources().getColor(R.color.notifications_spinner_item_text));
            if (isSupportDropDownItemStyle()) {
                view.setCheckMarkDrawable(null);
                view.setChecked(false);
            }
        }
        return view;
    }

    private boolean isSupportDropDownItemStyle() {
        return SharedCommonUtils.isSamsungDevice() && Build.VERSION.SDK_INT > Build.VERSION_CODES.O;
    }
}
