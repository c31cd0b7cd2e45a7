/*
 * Declares one operation that sends a message identified by its id.
 */
package com.samsung.accessory.saproviders.samessage.transaction;

public interface SAMessageSender {
    boolean sendMessage(long messageId) throws Exception;
}
