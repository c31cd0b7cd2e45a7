/*
 * Holds the single role string sent as a JSON body, which Gson writes under the key "role".
 */
package com.samsung.android.numbersync.restapimanager.createtwinningactivationcode.apimodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.numbersync.common.NSLog;

import java.io.Serializable;

public class CreateTwinningActivationCodeRequestBody implements Serializable {

    private static final String TAG = CreateTwinningActivationCodeRequestBody.class.getName();

    @SerializedName("role")
    @Expose
    private String role;

    public CreateTwinningActivationCodeRequestBody(String role) {
        this.role = role;
        // Logs every construction at info level through NSLog, tagged with the class's fully
        // qualified name; the setter does not log.
        NSLog.i(TAG, "CreateTwinningActivationCodeRequestBody", "CreateTwinningActivationCodeRequestBody constructor has been called");
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
