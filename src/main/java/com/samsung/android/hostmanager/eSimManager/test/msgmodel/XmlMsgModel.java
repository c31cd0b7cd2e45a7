/*
 * Common type through which every branch lookup returns its message; ModifyProfileMsg entries are
 * assigned to it directly.
 */
package com.samsung.android.hostmanager.eSimManager.test.msgmodel;

public interface XmlMsgModel {
}
