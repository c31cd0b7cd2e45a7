/*
 * Picks the ReceiveAction subclass for a raw incoming message by checking which request ID the
 * text contains, and hands it the whole text as its request data.
 */
package com.samsung.accessory.fotaprovider.controller.sap.socket.receivemessage;

import static com.samsung.accessory.fotaprovider.controller.sap.socket.receivemessage.showonphone.SAMessageShowOnPhone.REQ_SHOW_ON_PHONE;
import static com.samsung.accessory.fotaprovider.controller.sap.socket.receivemessage.sysscopestatus.SAMessageSysScopeStatus.REQ_SYSSCOPE_STATUS;
import static com.samsung.accessory.fotaprovider.controller.sap.socket.receivemessage.updatereport.SAMessageUpdateReport.REQ_UPDATE_RESULT;

import com.samsung.accessory.fotaprovider.controller.sap.socket.receivemessage.showonphone.ReceiveActionShowOnPhone;
import com.samsung.accessory.fotaprovider.controller.sap.socket.receivemessage.sysscopestatus.ReceiveActionSysScopeStatus;
import com.samsung.accessory.fotaprovider.controller.sap.socket.receivemessage.updatereport.ReceiveActionUpdateReport;

public enum ReceiveActionSelector {

    SHOW_ON_PHONE(REQ_SHOW_ON_PHONE) {
        @Override
        public ReceiveAction getAction(String receivedMessageID) {
            return new ReceiveActionShowOnPhone(receivedMessageID);
        }
    },

    SYSSCOPE_STATUS(REQ_SYSSCOPE_STATUS) {
        @Override
        public ReceiveAction getAction(String receivedMessageID) {
            return new ReceiveActionSysScopeStatus(receivedMessageID);
        }
    },

    UPDATE_REPORT(REQ_UPDATE_RESULT) {
        @Override
        public ReceiveAction getAction(String receivedMessageID) {
            return new ReceiveActionUpdateReport(receivedMessageID);
        }
    };

    private final String receivedMessageID;

    ReceiveActionSelector(String receivedMessageID) {
        this.receivedMessageID = receivedMessageID;
    }

    /**
     * Scans the constants in declaration order and returns the first match, so a message
     * containing several IDs goes to the earliest; for example, text holding
     * "fota-sysscopestatus-req" yields a ReceiveActionSysScopeStatus. Returns null when no ID
     * appears, and a null argument throws NullPointerException.
     */
    public static ReceiveAction getActionByMessageID(String receivedMessageID) {
        for (ReceiveActionSelector action : ReceiveActionSelector.values()) {
            // This is a substring match, not equality, so the ID may sit anywhere in the JSON
            // text; the chosen action checks msgId exactly later.
            if (receivedMessageID.contains(action.receivedMessageID)) {
                return action.getAction(receivedMessageID);
            }
        }
        return null;
    }

    abstract ReceiveAction getAction(String receivedMessageID);
}
