// Stand-in for the AT&T Halo SDK notification method value sent with identity verification.
package com.att.halox.common.beans;

public enum NotificationMethod {
    list
}
