/*
 * Holds the five watch and phone properties of one analytics event, with the string keys and
 * manufacturer category values that go with them. Instances are filled through the full
 * constructor or the setters, and isValidProperties reports whether all five fields hold non-empty
 * text.
 */
package com.samsung.android.hostmanager.firebaseanalytics.entity;

public class WearableDeviceCustomEvent {
    /**
     * Event name; the five keys after it name one field each, in the same order as the fields
     * declared below.
     */
    public static final String wearableDeviceCustomEventKey = "wearable_device_custom_event";
    public static final String watchModelNameKey = "watch_model_name";
    public static final String watchModelNumberKey = "watch_model_number";
    public static final String phoneManufacturerCategoryKey = "phone_manufacturer_category";
    public static final String phoneManufacturerNameKey = "phone_manufacturer_name";
    public static final String phoneModelKey = "phone_model";
    /**
     * Candidate values for the manufacturer category; neither the setter nor isValidProperties
     * limits the field to these two, so any non-empty text passes.
     */
    public static final String phoneManufacturerSamsung = "Samsung";
    public static final String phoneManufacturerNonSamsung = "Non-Samsung";

    /**
     * Unlike the keys above, this key has no matching field in this class.
     */
    public static final String watchBTListKey = "WatchBTListKey";


    private String watchModelName;
    private String watchModelNumber;
    private String phoneManufacturerCategory;
    private String phoneManufacturerName;
    private String phoneModel;

    /**
     * Leaves every field null, so isValidProperties returns false until all five setters have been
     * given non-empty values.
     */
    public WearableDeviceCustomEvent() {

    }

    /**
     * Stores the arguments exactly as given, without validation.
     */
    public WearableDeviceCustomEvent(String watchModelName, String watchModelNumber, String phoneManufacturerCategory, String phoneManufacturerName, String phoneModel) {
        this.watchModelName = watchModelName;
        this.watchModelNumber = watchModelNumber;
        this.phoneManufacturerCategory = phoneManufacturerCategory;
        this.phoneManufacturerName = phoneManufacturerName;
        this.phoneModel = phoneModel;
    }

    /**
     * True only when every field is non-null and non-empty; isEmpty does not trim, so a single
     * space counts as set, while a phoneModel of "" makes the whole result false.
     */
    public boolean isValidProperties() {
        return (watchModelName != null && !watchModelName.isEmpty()) &&
                (watchModelNumber != null && !watchModelNumber.isEmpty()) &&
                (phoneManufacturerCategory != null && !phoneManufacturerCategory.isEmpty()) &&
                (phoneManufacturerName != null && !phoneManufacturerName.isEmpty()) &&
                (phoneModel != null && !phoneModel.isEmpty());
    }

    public String getWatchModelName() {
        return watchModelName;
    }

    public void setWatchModelName(String watchModelName) {
        this.watchModelName = watchModelName;
    }

    public String getWatchModelNumber() {
        return watchModelNumber;
    }

    public void setWatchModelNumber(String watchModelNumber) {
        this.watchModelNumber = watchModelNumber;
    }

    public String getPhoneManufacturerCategory() {
        return phoneManufacturerCategory;
    }

    public void setPhoneManufacturerCategory(String phoneManufacturerCategory) {
        this.phoneManufacturerCategory = phoneManufacturerCategory;
    }

    public String getPhoneManufacturerName() {
        return phoneManufacturerName;
    }

    public void setPhoneManufacturerName(String phoneManufacturerName) {
        this.phoneManufacturerName = phoneManufacturerName;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }
}
