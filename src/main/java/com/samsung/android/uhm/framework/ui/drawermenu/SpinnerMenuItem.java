/*
 * Holds one spinner entry: a display name, package name and device id, plus a selection flag and
 * an integer device status. The id and package are fixed after construction, while the name,
 * selection and status can change through setters.
 */
package com.samsung.android.uhm.framework.ui.drawermenu;

public class SpinnerMenuItem {

    public static final int SPINNER_ITEM_SIMPLE_NAME = 0;
    public static final int SPINNER_ITEM_ALIAS_NAME = 1;
    public static final int SPINNER_ITEM_FIXED_NAME = 2;

    private String mDisplayName;
    private String mPackageName;
    private String mDeviceId;
    private boolean isSelected;
    private int mDeviceStatus;

    /**
     * The selected flag goes through setSelected, so the constructor and later updates share one
     * path. The device status stays 0 until setDeviceStatus is called.
     */
    public SpinnerMenuItem(String displayName, String packageName, String deviceId, boolean isSelected) {
        this.mDisplayName = displayName;
        this.mPackageName = packageName;
        this.mDeviceId = deviceId;
        this.setSelected(isSelected);
    }

    public String getDisplayName() {
        return this.mDisplayName;
    }

    public String getPackageName() {
        return this.mPackageName;
    }

    public String getDeviceId() {
        return this.mDeviceId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getDeviceStatus() {
        return this.mDeviceStatus;
    }

    public void setDeviceStatus(int status) {
        this.mDeviceStatus = status;
    }

    public void setDeviceName(String name) {
        this.mDisplayName = name;
    }
}
