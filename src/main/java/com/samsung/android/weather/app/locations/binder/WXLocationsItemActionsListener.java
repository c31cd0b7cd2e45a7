/*
 * Callbacks for a location row: click, long click with a boolean result, and checked-state
 * changes, each given the row's WXLocationsEntity.
 */
package com.samsung.android.weather.app.locations.binder;

import android.view.View;

import com.samsung.android.weather.app.locations.entity.WXLocationsEntity;
import com.samsung.android.weather.app.locations.view.WXCheckableConstraintLayout;

public interface WXLocationsItemActionsListener {
    void onClickListener(View v, WXLocationsEntity data);

    boolean onLongClickListener(View v, WXLocationsEntity data);

    void onCheckedChanged(WXCheckableConstraintLayout checkBox, boolean isChecked, WXLocationsEntity data);
}
