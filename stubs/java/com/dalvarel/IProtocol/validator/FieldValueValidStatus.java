// Stand-in for the vendor validator's result: which field failed, why, and the validator id.
package com.dalvarel.IProtocol.validator;

public class FieldValueValidStatus {
    private final String fieldName;
    private final String message;
    private final int vId;

    public FieldValueValidStatus(String fieldName, String message, int vId) {
        this.fieldName = fieldName;
        this.message = message;
        this.vId = vId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getMessage() {
        return message;
    }

    public int getvId() {
        return vId;
    }
}
