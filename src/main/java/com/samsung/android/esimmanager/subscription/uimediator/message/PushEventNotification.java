/*
 * Wraps one PushEventType; the Lombok no-args constructor leaves it null until setType is called,
 * and the all-args one sets it directly.
 */
package com.samsung.android.esimmanager.subscription.uimediator.message;

import com.samsung.android.esimmanager.subscription.uimediator.message.data.PushEventType;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
public class PushEventNotification {
    private PushEventType type;

    public PushEventType getType() {
        return type;
    }

    public void setType(PushEventType type) {
        this.type = type;
    }
}
