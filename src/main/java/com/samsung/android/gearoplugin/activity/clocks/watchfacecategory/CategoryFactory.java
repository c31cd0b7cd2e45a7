/*
 * Picks the Category implementation for the connected device model: CategoryS3 when ClockUtils
 * reports the model as Solis, CategorySport when it reports Gear Sport, and CategoryOthers for any
 * other model. The checks run in that order, so a model that passes both of the first two tests
 * gets CategoryS3. Each call returns a new instance.
 */
package com.samsung.android.gearoplugin.activity.clocks.watchfacecategory;

import android.content.Context;

import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.hostmanager.aidl.Category;
import com.samsung.android.hostmanager.aidl.CategoryOthers;
import com.samsung.android.hostmanager.aidl.CategoryS3;
import com.samsung.android.hostmanager.aidl.CategorySport;

public class CategoryFactory {
    private static final String TAG = "CategoryFactory";
    public Category getCategoryInstance(String deviceModle, Context context) {
        Category category;
        WFLog.d(TAG, "getCategoryInstance");

        if (ClockUtils.isSolis(context, deviceModle)) {
            WFLog.d(TAG, "getCategoryInstance GearS3");
            category = new CategoryS3();
        } else if (ClockUtils.isGearSport(context, deviceModle)) {
            WFLog.d(TAG, "getCategoryInstance GearSport");
            category = new CategorySport();
        } else {
            WFLog.d(TAG, "getCategoryInstance Lasest Gears");
            category = new CategoryOthers();
        }
        return category;
    }
}
