/*
 * Converts between command parameters and the JSON text exchanged with the remote agent, and sorts
 * incoming messages. encodeCommand builds a JSON object that holds the command number as hex under
 * "Cmd" plus any extra fields, and decodeResponse pulls the ReturnCode out of the final reply.
 * handleResponse is called for each message received: progress messages are broadcast through
 * SKMSProxy.sendProgress, and a message with a ReturnCode completes the pending future. This means
 * the future completes only on the final message, and JSON errors become an SKMSException or an
 * exceptional completion.
 */
package com.samsung.accessory.saproviders.saskmsagentproxy;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.json.JSONException;
import org.json.JSONObject;

class CommandParser {

    static private final String SKMSA_KEY_RETURN_CODE = "ReturnCode";

    /**
     * getString throws JSONException when "ReturnCode" is absent, and that is rethrown as
     * SKMSException, so both a missing and an empty code fail the command.
     */
    static String decodeResponse(String response) throws SKMSException {
        try {
            JSONObject responseData = new JSONObject(response);
            String returnCode = responseData.getString(SKMSA_KEY_RETURN_CODE);
            if (returnCode.isEmpty()) {
                throw new SKMSException("Empty result");
            }
            return returnCode;
        } catch (JSONException ex) {
            throw new SKMSException(ex.getMessage());
        }
    }

    static String encodeCommand(int command, Map<String, String> fields) throws SKMSException {
        JSONObject command_request = new JSONObject();
        try {
            // The command goes out as lowercase hex with no prefix; for example 255 becomes "ff".
            command_request.put("Cmd", Integer.toHexString(command));

            if (fields != null) {
                // Fields are written after "Cmd", so a field named "Cmd" would replace the command
                // value.
                for (Map.Entry<String, String> field : fields.entrySet())
                    command_request.put(field.getKey(), field.getValue());
            }
        } catch (JSONException ex) {
            throw new SKMSException(ex.getMessage());
        }
        String command_request_str = command_request.toString();
        Log.i(SKMSAgentProxyService.APP_TAG, "Composed JSON request for Cmd: " + Integer.toHexString(command));
        return command_request_str;
    }

    static void handleResponse(String response, CompletableFuture<Object> sapClientConnectionResult) {
        try {
            JSONObject responseData = new JSONObject(response);
            String progressCode;
            // ProgressState is checked first, so a message carrying both keys is treated only as
            // progress and leaves the future pending; a message with neither key is ignored.
            if (responseData.has("ProgressState")) {
                progressCode = responseData.getString("ProgressState");
                SKMSProxy.sendProgress(progressCode);
            } else if (responseData.has("ReturnCode")) {
                sapClientConnectionResult.complete(response);
            }
        } catch (JSONException ex) {
            // A malformed message fails the pending command instead of being skipped.
            sapClientConnectionResult.completeExceptionally(ex);
        }
    }
}
