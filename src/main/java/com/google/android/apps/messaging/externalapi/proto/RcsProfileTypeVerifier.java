/*
 * Tells the protobuf runtime which raw numbers are known RcsProfileType values; the enum's
 * internalGetVerifier hands out the one shared INSTANCE.
 */
package com.google.android.apps.messaging.externalapi.proto;

import com.google.protobuf.Internal;

final class RcsProfileTypeVerifier implements Internal.EnumVerifier {
    static final Internal.EnumVerifier INSTANCE = new RcsProfileTypeVerifier();

    private RcsProfileTypeVerifier() {
    }

    @Override // com.google.protobuf.Internal.EnumVerifier
    public final boolean isInRange(int i) {
        // Only 0 through 3 pass; UNRECOGNIZED's -1 or, say, 4 get null from forNumber and yield
        // false.
        if (AppSettingsResponse.RcsProfileType.forNumber(i) != null) {
            return true;
        }
        return false;
    }
}
