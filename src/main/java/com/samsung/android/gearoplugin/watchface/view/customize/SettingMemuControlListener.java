/*
 * Abstract callback set a settings menu uses to bind adapters and list views for the clock's
 * customizable parts. It also reports extra-info and item selections and asks lists to scroll to
 * the selected entry. The class is Parcelable so implementations can be passed where a Parcelable
 * is needed. The base class adds no state of its own to a parcel.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.hostmanager.aidl.ClockExtraInfo;
import com.samsung.android.hostmanager.aidl.ClockSampler;
import com.samsung.android.hostmanager.aidl.ColorTables;
import com.samsung.android.hostmanager.aidl.SettingsItemInfo;

public abstract class SettingMemuControlListener implements Parcelable {
    public abstract void setWfClockColorAdapter(View selectLayout, int selectedColor);
    public abstract void setWfClockHandsAdapter(RecyclerView mListView);
    public abstract void setWfClockDialAdapter(RecyclerView mListView);
    public abstract void setWfClockIconAdapter(View selectLayout, ColorTables colorTables, SettingsItemInfo clockInfo);
    public abstract void setWfClockSamplerAdapter(View selectLayout, ClockSampler mSampler);
    public abstract void setWfClockComplicationAdapter(View selectLayout, SettingsItemInfo clockInfo);
    public abstract void setWfClockColorPickingBackgroundAdapter(View selectLayout, SettingsItemInfo mSI);
    public abstract void setWfClockTypeAdapter(View selectLayout, SettingsItemInfo clockInfo);
    public abstract void setWfClockRadioButtonAdapter(View selectLayout, SettingsItemInfo clockInfo);
    public abstract void showBackgroundImage(RecyclerView mListView);
    public abstract void onExtraInfoSelected(SettingsItemInfo settingsItemInfo, ClockExtraInfo selectedClockExtraInfo, boolean isLastUserItem, int position);
    public abstract void scrollToShowSelectedItem(RecyclerView mColorList, SettingsItemInfo clockInsfo);
    public abstract void scrollToShowSelectedItem(RecyclerView mColorList, int colorIndex);
    public abstract void onClockItemSelected(String itemName, int itemSetCode);

    public SettingMemuControlListener(){
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
