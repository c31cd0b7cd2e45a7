/*
 * Contract for building a WfClockBitmapStorage from a Context, a clock preview info, the main
 * settings list and the list of selected entries.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

import android.content.Context;

import com.samsung.android.hostmanager.aidl.SettingsClockPreviewInfo;
import com.samsung.android.hostmanager.aidl.SettingsItemInfo;

import java.util.ArrayList;

public interface IWfCustomizeBitmapHelper {

    WfClockBitmapStorage storeBitmap(final Context context,
                                            final SettingsClockPreviewInfo clockInfo,
                                            final ArrayList<SettingsItemInfo> mainSettingsList,
                                            final ArrayList<String> selectedList);

}
