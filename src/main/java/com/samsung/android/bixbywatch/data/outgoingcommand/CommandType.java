/*
 * Request kinds a command declares; the name is sent as "request_type".
 */
package com.samsung.android.bixbywatch.data.outgoingcommand;

public enum CommandType {
    POST,
    GET
}
