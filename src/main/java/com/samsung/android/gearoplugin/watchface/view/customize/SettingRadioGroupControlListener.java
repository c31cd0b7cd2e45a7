/*
 * Parcelable callbacks that a radio-group settings screen uses to bind a list adapter for a
 * settings item and to report which ISelection the user chose.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

import android.os.Parcelable;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.hostmanager.aidl.ISelection;
import com.samsung.android.hostmanager.aidl.SettingsItemInfo;

/**
 * Interface for the watch settings radio group customization
 */
public interface SettingRadioGroupControlListener extends Parcelable {
    void setRepeatOnListAdapter(RecyclerView mListView, SettingsItemInfo clockInfo, ISelection selectedItem);
    void onRadioButtonSelected(ISelection selectedItem, SettingsItemInfo info);
}
