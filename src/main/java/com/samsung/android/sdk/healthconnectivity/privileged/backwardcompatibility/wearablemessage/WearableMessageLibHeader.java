/*
 * Holds the header fields of one wearable message as a plain mutable bean with no checks: every
 * field is set and read only through its accessor, and the class keeps no invariant between
 * fields. Because there are no annotations, the JSON key of each field is its Java name, so
 * renaming a field such as sequence_num or sourceNode changes what is read from or written to the
 * other side. toString gives a one-line summary for logs.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.wearablemessage;

/**
 * One wearable message as exchanged with the health app (serialized with Gson by field name):
 * the message kind, who sends and receives it, the device, the protocol version, the request or
 * response type with its body, and the result of the exchange.
 */
public class WearableMessageLibHeader {
    /**
     * Boxed, like version, so a missing value stays null rather than 0; a caller that unboxes
     * getSequence_num() or getVersion() into a primitive gets a NullPointerException when the
     * value is unset.
     */
    private Integer sequence_num;
    private String message;
    private String sender;
    private String receiver;
    private String device;
    private Double version;
    private String type;
    private String body;
    private String result;
    private String sourceNode;
    private String destinationNode;

    public Integer getSequence_num() {
        return sequence_num;
    }

    public void setSequence_num(Integer sequence_num) {
        this.sequence_num = sequence_num;
    }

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

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public Double getVersion() {
        return version;
    }

    public void setVersion(Double version) {
        this.version = version;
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

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getSourceNode() {
        return sourceNode;
    }

    public void setSourceNode(String sourceNode) {
        this.sourceNode = sourceNode;
    }

    public String getDestinationNode() {
        return destinationNode;
    }

    public void setDestinationNode(String destinationNode) {
        this.destinationNode = destinationNode;
    }

    @Override
    public String toString() {
        // Leaves out body, sourceNode and destinationNode, so a logged header shows neither the
        // payload nor the node routing; a null field prints as the text null.
        return "WearableMessageLibHeader[sequence_num=" + sequence_num + ", message=" + message + ", sender=" + sender + ", receiver=" + receiver
                + ", device=" + device + ", version=" + version + ", type=" + type + ", result=" + result + "]";
    }
}
