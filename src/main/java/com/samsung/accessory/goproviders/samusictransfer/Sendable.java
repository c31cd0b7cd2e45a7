/*
 * Declares a single send() action for classes that start a transfer.
 */
package com.samsung.accessory.goproviders.samusictransfer;

public interface Sendable {
    void send();
}
