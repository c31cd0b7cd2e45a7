/*
 * Holds one built request: its type, path, attributes, numeric id, timeout and result callback,
 * all fixed by OutgoingCommandBuilder.build because the constructor is package-private.
 * buildJsonData turns the first four into the wire JSON, while the timeout and callback are only
 * exposed through getters for whatever sends the command and delivers its reply.
 */
package com.samsung.android.bixbywatch.data.outgoingcommand;

import com.samsung.android.bixbywatch.data.mapper.DataObject;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class OutgoingCommand {
    private CommandType mCommandType;
    private String mUri;
    private JSONObject mQueryParams;
    private int mRequestId;
    private int mCommandTimeout;

    private OutgoingCommandCallback mCallback;

    OutgoingCommand(CommandType commandType,
                    String uri,
                    JSONObject queryParams,
                    int commandId,
                    int commandTimeout,
                    OutgoingCommandCallback callback) throws JSONException {
        this.mCommandType = commandType;
        // A null path fails here with a NullPointerException reading "uri is null"; the other
        // arguments, including the callback, are stored without a check.
        this.mUri = Objects.requireNonNull(uri, "uri is null");
        this.mQueryParams = queryParams;
        this.mRequestId = commandId;
        this.mCommandTimeout = commandTimeout;
        this.mCallback = callback;
    }

    public String buildJsonData() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("request_type", mCommandType);
        jsonObject.put("request_uri", mUri);
        // The id is sent as a string, so request 7 becomes "7"; the enum above is written by its
        // name, such as "GET".
        jsonObject.put("request_id", String.valueOf(mRequestId));
        jsonObject.put("attributes", mQueryParams);
        return jsonObject.toString();
    }

    public CommandType getCommandType() {
        return mCommandType;
    }

    public String getCommand() {
        return mUri;
    }

    public int getRequestId() {
        return mRequestId;
    }

    public int getCommandTimeOut() {
        return mCommandTimeout;
    }

    public OutgoingCommandCallback getCallback() {
        return mCallback;
    }

    public interface OutgoingCommandCallback {
        void onSuccess(DataObject response);

        void onError(int errorCode, String error);
    }
}
