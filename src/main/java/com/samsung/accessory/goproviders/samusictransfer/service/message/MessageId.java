/*
 * String ids written to each message's msgId field. Constructors in this package use them:
 * CancelRequestMessage takes MESSAGE_ID_CANCEL_REQ, SendStopMessage takes
 * MESSAGE_ID_SEND_STOP_IND, ManualStartMessage takes MESSAGE_ID_MANUAL_START_RSP and the no-arg
 * SendRequestMessage takes MESSAGE_ID_SEND_REQ. Several ids share a stem with -req, -rsp and -ind
 * endings, such as the start trio.
 */
package com.samsung.accessory.goproviders.samusictransfer.service.message;

public interface MessageId {
    String MESSAGE_ID_SETTING_RSP = "musictransfer-setting-rsp";
    String MESSAGE_ID_SETTING_IND = "musictransfer-setting-ind";
    String MESSAGE_ID_AVAILABLE_SPACE_REQ = "musictransfer-available-space-req";
    String MESSAGE_ID_AVAILABLE_SPACE_RSP = "musictransfer-available-space-rsp";
    String MESSAGE_ID_MANUAL_START_RSP = "musictransfer-manual-start-rsp";
    String MESSAGE_ID_CAPABILITY_FEATURE = "capability-feature-ind";
    String MESSAGE_ID_CANCEL_REQ = "musictransfer-cancel-req";
    String MESSAGE_ID_BPM_IND = "musictransfer-bpm-ind";
    String MESSAGE_ID_SEND_REQ = "musictransfer-send-req";
    String MESSAGE_ID_SEND_STOP_IND = "musictransfer-send-stop-ind";
    String MESSAGE_ID_MANUAL_START_IND = "musictransfer-manual-start-ind";

    String MESSAGE_ID_START_REQ = "musictransfer-start-req";
    String MESSAGE_ID_SETTING_REQ = "musictransfer-setting-req";
    String MESSAGE_ID_START_RSP = "musictransfer-start-rsp";
    String MESSAGE_ID_START_IND = "musictransfer-start-ind";
    String MESSAGE_ID_LAUNCH_SETTING_REQ = "musictransfer-launch-setting-req";
}
