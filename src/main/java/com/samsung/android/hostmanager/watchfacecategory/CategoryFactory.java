package com.samsung.android.hostmanager.watchfacecategory;

import android.content.Context;

import com.samsung.android.hostmanager.aidl.Category;
import com.samsung.android.hostmanager.aidl.CategoryOthers;
import com.samsung.android.hostmanager.aidl.CategoryS3;
import com.samsung.android.hostmanager.aidl.CategorySport;
import com.samsung.android.hostmanager.utils.ClockUtils;
import com.samsung.android.hostmanager.watchface.common.WFLog;

/**
 * Load appropriate models like {@link CategoryS3} or {@link CategorySport} or {@link CategoryOthers}
 *
 */
public class CategoryFactory {
    private static final String TAG = CategoryFactory.class.getSimpleName();

    /**
     * Get the appropriate Category instance based on the device ID
     * @param deviceId of the Connected Accessory
     * @param context of the application
     * @return Category instance based on the deviceId
     */
    public Category getCategoryInstance(final String deviceId, Context context) {
        WFLog.d(TAG,"getCategoryInstance");
        Category category;
        if (ClockUtils.isSolis(deviceId)) {
            WFLog.d(TAG,"getCategoryInstance GearS3");
            category = new CategoryS3();
        } else if(ClockUtils.isGearSport(deviceId)) {
            WFLog.d(TAG,"getCategoryInstance GearSport");
            category = new CategorySport();
        } else {
            WFLog.d(TAG,"getCategoryInstance Lasest Gears");
            category = new CategoryOthers();
        }
        return category;
    }
}
