/*
 * Exposes internal events through ContentProvider.call: the method name picks a singleton event,
 * its handle() runs, and the base call result is returned. The data operations (query, insert,
 * update, delete, getType) do no work and return null or 0.
 */
package com.samsung.android.fotaagent.internalevent;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.fotaagent.internalevent.event.BaseEvent;
import com.samsung.android.fotaagent.internalevent.event.DeviceConnectedEvent;
import com.samsung.android.fotaagent.internalevent.event.DeviceDisconnectedEvent;
import com.samsung.android.fotaagent.internalevent.event.LastUpdateEvent;
import com.samsung.android.fotaagent.internalevent.event.SetupWizardCompletedEvent;
import com.samsung.android.fotaagent.internalevent.event.SoftwareUpdateEvent;

public class InternalEventProvider extends ContentProvider {
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // A null or empty method name returns null before any event lookup.
        if (TextUtils.isEmpty(method)) {
            return null;
        }

        /**
         * method 이름에 해당하는 내부 Event 를 찾아 처리한다.
         */
        BaseEvent event = null;

        // Names must match exactly, case included; for example "lastUpdate" selects
        // LastUpdateEvent, while "LastUpdate" falls to default.
        switch (method) {
            case "deviceConnection":  //device connected
                String deviceConnError = arg;
                // Only the exact string "true" counts as connected; null, "false" or any other
                // value, "TRUE" included, selects the disconnected event.
                if ("true".equals(deviceConnError)) {
                    event = DeviceConnectedEvent.getInstance();
                } else {
                    event = DeviceDisconnectedEvent.getInstance();
                }
                break;

            case "setupWizardComplete": //setupwizard completed
                event = SetupWizardCompletedEvent.getInstance();
                break;

            case "softwareUpdate":
                event = SoftwareUpdateEvent.getInstance();
                break;

            case "lastUpdate":
                event = LastUpdateEvent.getInstance();
                break;
            default:
                //Unknown event
                break;
        }
        // An unknown method name leaves event null, so nothing is handled and null is returned.
        if (event == null) {
            return null;
        }

        event.handle();

        // Reached only after handle() has run, so the event is processed before the base result
        // goes back to the caller.
        return super.call(method, arg, extras);

    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        return 0;
    }
}
