/*
 * Checked error for the proxy path; constructing one also logs its message.
 */
package com.samsung.accessory.saproviders.saskmsagentproxy;

import android.util.Log;

class SKMSException extends Exception {

    SKMSException(String msg){
        super(msg);
        Log.e(SKMSAgentProxyService.APP_TAG, msg);
    }
}
