/*
 * Gson-annotated error model. The four @Expose fields map to the JSON keys named in
 * @SerializedName. The timeout flag and HTTP code are plain fields that code fills in through
 * their setters. The with methods change this object and return it, so calls can be chained.
 */
package com.samsung.android.numbersync.restapimanager.commonmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ErrorResponse implements Serializable {
    private boolean isConnectionTimeoutError = false;
    @Expose
    @SerializedName("errorId")
    private String errorId;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("variables")
    private List<String> variables = null;
    @Expose
    @SerializedName("errorUrl")
    private String errorUrl;
    private int httpCode;

    public ErrorResponse(String errorId, String message, List<String> variables, String errorUrl) {
        this.errorId = errorId;
        this.message = message;
        this.variables = variables;
        this.errorUrl = errorUrl;
    }

    public boolean isConnectionTimeoutError() {
        return isConnectionTimeoutError;
    }

    public void setConnectionTimeoutError(boolean connectionTimeoutError) {
        isConnectionTimeoutError = connectionTimeoutError;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public String getErrorId() {
        return errorId;
    }

    public void setErrorId(String errorId) {
        this.errorId = errorId;
    }

    public ErrorResponse withErrorId(String errorId) {
        this.errorId = errorId;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public ErrorResponse withMessage(String message) {
        this.message = message;
        return this;
    }

    public List<String> getVariables() {
        return variables;
    }

    public void setVariables(List<String> variables) {
        this.variables = variables;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through
     * getVariables.
     */
    public ErrorResponse withVariables(List<String> variables) {
        this.variables = variables;
        return this;
    }
}
