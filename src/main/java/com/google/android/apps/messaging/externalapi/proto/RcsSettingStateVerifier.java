/*
 * Tells the protobuf runtime which raw numbers are known RcsSettingState values; the enum's
 * internalGetVerifier hands out the one shared INSTANCE.
 */
package com.google.android.apps.messaging.externalapi.proto;

import com.google.protobuf.Internal;

final class RcsSettingStateVerifier implements Internal.EnumVerifier {
    static final Internal.EnumVerifier INSTANCE = new RcsSettingStateVerifier();

    private RcsSettingStateVerifier() {
    }

    @Override // com.google.protobuf.Internal.EnumVerifier
    public final boolean isInRange(int i) {
        // Only 0, 1 and 2 pass; UNRECOGNIZED's -1 gets null from forNumber, so it counts as out of
        // range.
        if (AppSettingsResponse.RcsSettingState.forNumber(i) != null) {
            return true;
        }
        return false;
    }
}
