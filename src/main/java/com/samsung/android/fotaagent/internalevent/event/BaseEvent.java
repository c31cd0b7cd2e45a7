package com.samsung.android.fotaagent.internalevent.event;

/**
 * An event from the host app, handled by the FOTA agent.
 */
public abstract class BaseEvent {
    public abstract void handle();
}
