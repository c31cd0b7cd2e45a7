/*
 * Contract for a Gear data parser, split by direction. Inbound, it takes watch requests or
 * response headers. Outbound, it takes an Intent or a `JWearableData`.
 */
package com.samsung.accessory.goproviders.shealthproviders.dataparser;

import android.content.Intent;

import com.samsung.accessory.goproviders.shealthproviders.datainfo.WearableRequestData;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.WearableResponseDataHeader;
import com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata.JWearableData;

/**
 *  interface for parsing the Gear data
 */

public interface IDataParser {
    
    void parseIncomingMessage(WearableRequestData requestData);
    
    void parseIncomingMessage(WearableResponseDataHeader responseData);

    /**
     * Overloads are chosen by the argument's static type.
     */
    void parseOutgoingMessage(Intent data);

    void parseOutgoingMessage(JWearableData data);

}
