/*
 * Routes messages coming back from the device. Replies are matched to waiting callers by request
 * id, and POST-type messages are passed to every registered observer. A caller wraps its
 * OutgoingCommand with createEventListener and stores it with accumulateOutgoingCommand before the
 * reply arrives. callEvent or callSelfResponse then reads the "attributes", "request_type",
 * "request_id" and "result" fields and triggers that listener, which runs the command's callback
 * and then drops itself from the pending table.
 */
package com.samsung.android.bixbywatch.sap;

import android.text.TextUtils;
import android.util.SparseArray;

import com.samsung.android.bixbywatch.data.mapper.DataObject;
import com.samsung.android.bixbywatch.data.outgoingcommand.CommandType;
import com.samsung.android.bixbywatch.data.outgoingcommand.OutgoingCommand;
import com.samsung.android.bixbywatch.util.PLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandEvent {
    private static final String TAG = "CommandEvent";

    /**
     * onError reports the ordinal as the error code: RESULT_FAIL is 0 and RESULT_TIMEOUT is 1.
     * Reordering the constants changes the codes callers receive.
     */
    public enum Error {
        RESULT_FAIL("Result fail"),
        RESULT_TIMEOUT("Time out");

        String message;

        Error(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public interface CommandEventListener {
        void onReceived(DataObject object);

        void onError(int errorCode, String message);
    }

    /**
     * Pending listeners are keyed by request id. append is fastest when ids arrive in rising
     * order, and a repeated id replaces the earlier listener.
     */
    private SparseArray<CommandEventListener> commandEventListeners = new SparseArray<>(100);

    private List<DeviceInterface.DataObserver> observerList = new ArrayList<>();

    /**
     * The callback runs before the entry is removed. A null command yields a listener that ignores
     * both events and leaves its entry in place.
     */
    public CommandEventListener createEventListener(OutgoingCommand outgoingCommand) {
        return new CommandEventListener() {
            @Override
            public void onReceived(DataObject data) {
                if(outgoingCommand != null) {
                    outgoingCommand.getCallback().onSuccess(data);
                    removeOutgoingCommand(outgoingCommand.getRequestId());
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if(outgoingCommand != null) {
                    outgoingCommand.getCallback().onError(errorCode, message);
                    removeOutgoingCommand(outgoingCommand.getRequestId());
                }
            }
        };
    }

    public void accumulateOutgoingCommand(int requestId, CommandEventListener listener) {
        commandEventListeners.append(requestId, listener);
    }

    public void removeOutgoingCommand(int requestId) {
        commandEventListeners.remove(requestId);
    }

    public void registerObserver(DeviceInterface.DataObserver observer) {
        observerList.add(observer);
    }

    public void unregisterObserver(DeviceInterface.DataObserver observer) {
        observerList.remove(observer);
    }

    public void clearObservers() {
        observerList.clear();
    }

    /**
     * Unlike callEvent, no result check is made: the attributes are always delivered as a success.
     */
    public void callSelfResponse(DataObject object) {
        DataObject dataObject;
        int requestId;
        JSONObject attributes;

        try {
            attributes = (JSONObject) object.get("attributes");
            PLog.v(TAG, "callSelfResponse", "object : " + attributes.toString());

            dataObject = new DataObject(attributes.toString());
            PLog.v(TAG, "callSelfResponse", "dobject : " + dataObject.toString());

            // The id arrives as a string; a non-numeric value throws NumberFormatException.
            String sRequestId = object.getString("request_id");
            requestId = Integer.parseInt(sRequestId);

            commandEventListeners.get(requestId).onReceived(dataObject);
        } catch (JSONException e) {
            PLog.e(TAG, "callSelfResponse", "Error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void callEvent(DataObject object) {
        DataObject dataObject;
        String reqType;
        String requestUri;
        JSONObject attributes;
        try {
            attributes = (JSONObject) object.get("attributes");
            PLog.v(TAG, "callEvent", "object : " + attributes.toString());

            dataObject = new DataObject(attributes.toString());
            PLog.v(TAG, "callEvent", "dobject : " + dataObject.toString());

            reqType = object.getString("request_type");
            PLog.v(TAG, "callEvent", "requestType : " + reqType);
            // POST messages are not matched to a pending request. Each non-null observer gets the
            // request URI and the attributes.
            if (reqType != null && reqType.equals(CommandType.POST.name())) {
                requestUri = object.getString("request_uri");
                for (DeviceInterface.DataObserver observer : observerList) {
                    if (observer != null) {
                        observer.onReceived(requestUri, dataObject);
                    }
                }
            } else {
                String sRequestId = object.getString("request_id");
                int requestId = Integer.parseInt(sRequestId);
                PLog.d(TAG, "callEvent", "request_id : " + requestId);

                PLog.v(TAG, "callEvent", "r object : " + object.get("attributes").toString());

                // JSONObject.get throws when "result" is absent, so such a reply ends in the catch
                // below. Any result other than "success" (case ignored) fails the request. For
                // example, {"result":"fail","resultMessage":"busy"} reaches the listener as code 0
                // with "busy", and an empty message gives "Result fail".
                JSONObject resultJsonObj = (JSONObject) object.get("result");
                if(resultJsonObj != null && !resultJsonObj.getString("result").equalsIgnoreCase("success")) {
                    String resultMessage = resultJsonObj.optString("resultMessage");
                    if(TextUtils.isEmpty(resultMessage)) {
                        onError(requestId, Error.RESULT_FAIL);
                    } else {
                        onError(requestId, Error.RESULT_FAIL, resultMessage);
                    }
                    // Returning here keeps a failed reply from also being reported as a success.
                    return;
                }

                commandEventListeners.get(requestId).onReceived(dataObject);
            }
        } catch (Exception e) {
            PLog.e(TAG, "callEvent", "Error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void onError(int requestId, Error error) {
        onError(requestId, error, error.getMessage());
    }

    public void onError(int requestId, Error error, String message) {
        // The code passed on is the enum ordinal, not a value from the device.
        commandEventListeners.get(requestId).onError(error.ordinal(), message);
    }
}
