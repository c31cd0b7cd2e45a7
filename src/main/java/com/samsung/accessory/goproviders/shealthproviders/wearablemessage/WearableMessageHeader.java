/*
 * A data holder whose field names are the JSON keys, so renaming a field changes the wire format.
 * source_node and destination_node have no setters, so outside this class they get values only
 * from parsing.
 */
package com.samsung.accessory.goproviders.shealthproviders.wearablemessage;

/**
 * A wearable message as exchanged in JSON with the watch (Gson reads and writes its fields by
 * these names).
 */
public class WearableMessageHeader {
    private String message;
    private String sender;
    private String receiver;
    /**
     * Boxed so that a missing version stays null instead of 0.0. getVersion turns null into 0.
     */
    private Double version;
    private String device;
    /**
     * A primitive, so a message without sequence_num reads as 0.
     */
    private int sequence_num;
    private String type;
    private String body;
    private String source_node;
    private String destination_node;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    /**
     * 0 when the message carries no version.
     */
    public double getVersion() {
        return version != null ? version : 0;
    }

    public void setVersion(Double version) {
        this.version = version;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public int getSequence_num() {
        return sequence_num;
    }

    public void setSequence_num(int sequence_num) {
        this.sequence_num = sequence_num;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getSource_node() {
        return source_node;
    }

    public String getDestination_node() {
        return destination_node;
    }

    @Override
    public String toString() {
        // Only the body's length is printed, which keeps the payload out of log output.
        return "message : " + message
                + ", sender : " + sender
                + ", receiver : " + receiver
                + ", version : " + version
                + ", device : " + device
                + ", sequence_num : " + sequence_num
                + ", type : " + type
                + ", source_node : " + source_node
                + ", destination_node : " + destination_node
                + ", body length : " + (body != null ? body.length() : 0);
    }
}
