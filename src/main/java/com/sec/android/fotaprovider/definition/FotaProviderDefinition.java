/*
 * Shared constants: two log tags, numeric result codes from none to MDM-blocked, and a channel id.
 */
package com.sec.android.fotaprovider.definition;

public interface FotaProviderDefinition {
    String PROVIDER_TAG = "FotaProvider";
    String CONSUMER_TAG = "FotaConsumer";

    int RESULT_NONE = 0;
    int RESULT_SUCCESS = 200;
    int RESULT_FAIL = 400;
    int RESULT_MDM_BLOCKED = 900;

    int FC_CHANNEL_ID = 125;
}
