package com.samsung.accessory.goproviders.sacontact.datamodel;

import org.json.JSONObject;

/**
 * @file  SAContactB2DBModelChangeListener.java
 * @brief Connection status listeners based on the contact details availability
 */
public interface SAContactB2DBModelChangeListener {

    /**
     * Returns Secure Send Message (Identity of Message for Queuing)
     * @param secureType
     */
    void onSecureSendMessage(String secureType);

    /**
     * Returns Send Message (Identity of Message for Queuing)
     * @param type
     */
    void onSendMessage(String type);

    /**
     * Returns data model after loading done.
     * @param mBuilderObject
     * @param mProfileFetchType
     */
    void onDataModelLoadComplete(JSONObject mBuilderObject, int mProfileFetchType);

    /**
     * Returns Multiple file change builder object after loading done.
     * @param mBuilderObject
     * @param mProfileFetchType
     */
    void onMultipleFileChangeTypeLoadComplete(JSONObject mBuilderObject, int mProfileFetchType);

    /**
     * Returns data change status
     * @param mChangeStatus
     */
    void onContactEmergencyDBChangeListner(boolean mChangeStatus);

    /**
     * returns data Object
     * @param mBuilderObject
     */
    void onContactEmergencyLoadComplete(JSONObject mBuilderObject);

    /**
     * Returns Photo data after loading Done
     * @param mBuilderObject
     */
    void onContactPhotoLoadComplete(JSONObject mBuilderObject);
}
