package com.samsung.accessory.fotaprovider.controller.sap.socket;

/**
 * Keys and fixed values shared by the JSON socket messages, used in both requests and responses.
 */
public interface SAMessageCommonDefinition {

    /* Socket Message Attributes */
    String MSG_ID = "msgId";
    /**
     * Requests carry the sender's device id here; responses carry this provider's id.
     */
    String FROM_ID = "from";
    String RESULT_CODE = "resultCode";

    /* Socket Message Profile Status */
    String STATUS = "status";
    String MODEL_NAME = "modelName";
    String CUSTOMER_CODE = "customerCode";
    String FIRMWARE_VERSION = "firmwareVersion";

    /* Socket Request Message Fields */
    String SYSSCOPE_STATUS = "sysscopeStatus";
    /**
     * Fixed values are not used by the message handlers shown here.
     */
    String REQUEST = "req";
    String RESPONSE = "rsp";
}
