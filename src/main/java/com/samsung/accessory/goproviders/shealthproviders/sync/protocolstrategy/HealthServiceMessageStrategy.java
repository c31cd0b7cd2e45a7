package com.samsung.accessory.goproviders.shealthproviders.sync.protocolstrategy;

import android.content.Context;
import android.content.Intent;

/** 
 * Strategy for processing shared intents and forwarding the resulting messages.
 */
public interface HealthServiceMessageStrategy {

    /** 
     * To process shared intent between HealthProvidersService and DataReceiver.
     * 
     * @param intent	Received Intent
     * @param context	Application Context
     */
    void execute(Intent intent, Context context);
    
    /** 
     * To send the prepared message to the provider side.
     */
    void sendMessageToProvider();
    
    
    /** 
     * To send the prepared message to DataReceiver.
     */
    void sendDataToInternal();
}
