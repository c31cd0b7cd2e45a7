/*
 * Supplies a spinner with every AppListFilter value in declaration order, each labeled by that
 * value's toString. The owner reports the chosen entry through setSelectedPosition.
 * getDropDownView uses that position to give the matching drop-down row the selected text color
 * and, where isSupportDropDownItemStyle holds, a check mark.
 */
package com.samsung.android.gearoplugin.activity.notification.manage.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.notification.util.NotificationConstants;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.util.Arrays;

public class ListFilterSpinnerAdapter extends ArrayAdapter<NotificationConstants.AppListFilter> {
    /**
     * Starts at 0, the first filter, and changes only through setSelectedPosition, so it must be
     * kept in step with the spinner's selection.
     */
    private int currentSelectedPosition = 0;
    private Context mContext;

    public ListFilterSpinnerAdapter(Context context) {
        super(context, R.layout.notification_spinner_view);
        this.mContext = context;
        setDropDownViewResource(R.layout.notification_spinner_dropdown_item);
        addAll(Arrays.asList(NotificationConstants.AppListFilter.values()));
    }

    public void setSelectedPosition(int position) {
        currentSelectedPosition = position;
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The drop-down layout must yield a CheckedTextView. Both branches set the color and check
        // state because a recycled convertView may still carry the other row's state.
        CheckedTextView checkedTextView = (CheckedTextView) super.getDropDownView(position, convertView, parent);

        if (currentSelectedPosition == position) {
            checkedTextView.setTextColor(getContext().getResources().getColor(R.color.normal_selected_text_color));
            if (isSupportDropDownItemStyle()) {
                checkedTextView.setCheckMarkDrawable(getContext().getResources().getDrawable(R.drawable.tw_common_list_ic_check));
                checkedTextView.setChecked(true);
            }
        } else {
            checkedTextView.setTextColor(getContext().getResources().getColor(R.color.white));
            if (isSupportDropDownItemStyle()) {
                checkedTextView.setCheckMarkDrawable(null);
                checkedTextView.setChecked(false);
            }
        }

        return checkedTextView;
    }

    private boolean isSupportDropDownItemStyle() {
        // Needs the SharedCommonUtils device check to pass and an API level above O, that is 27 or
        // higher.
        return SharedCommonUtils.isSamsungDevice() &&
                Build.VERSION.SDK_INT > Build.VERSION_CODES.O;
    }
}
