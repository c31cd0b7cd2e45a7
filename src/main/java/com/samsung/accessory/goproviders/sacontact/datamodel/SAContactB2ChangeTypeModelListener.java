package com.samsung.accessory.goproviders.sacontact.datamodel;

import org.json.JSONObject;

/**
 * @file  SAContactB2ChangeTypeModelListener.java
 * @brief  Listener interface that will be notified when the contact comes in as Json Object
 */
public interface SAContactB2ChangeTypeModelListener {

    /**
     * Callback implemetation to receive the changed type
     * @param builder
     * @param callTypestatus
     */
    void onChangeTypeLoadComplete(JSONObject builder,String callTypestatus);
}
