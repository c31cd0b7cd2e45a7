/*
 * Appends one connection event row (device id, reason, state, current longitude and latitude) to
 * the basic connection database, with location updates running only around the insert. The row id
 * is the current row count plus one, and once both collaborators are non-null the database is
 * closed on every path.
 */
package com.samsung.android.hostmanager.database;

import android.database.Cursor;
import android.location.Location;

import com.samsung.android.hostmanager.connectionmanager.util.DLog;
import com.samsung.android.hostmanager.location.LocationController;
import com.samsung.android.hostmanager.sharedlib.database.BasicConnectionDbManager;

public class DatabaseUtils {

    private static String TAG = "DatabaseUtils";

    public static void writeBasicConnectionDb(BasicConnectionDbManager basicConnectionDbManager, LocationController locationController, String deviceId, String reason, String connectionState) {
        DLog.d(TAG, "writeBasicConnectionDb() - "+ reason +" case");
        // A null manager or controller returns early, so close is never called for it.
        if (basicConnectionDbManager == null || locationController == null) {
            DLog.d(TAG, "writeBasicConnectionDb() - dbManager or locationController is null.");
            return;
        }
        try {
            if (basicConnectionDbManager.open() != null) {
                locationController.startLocationUpdates();
                final Location currentLocation = locationController.getCurrentLocation();
                Cursor c = basicConnectionDbManager.fetch();
                try {
                    // The id comes from the fetched row count, so a cursor holding 4 rows gives
                    // the id "5"; a null location throws here and is caught below.
                    long newId = basicConnectionDbManager.insert(String.valueOf(c.getCount() + 1),
                            deviceId, reason, connectionState,
                            currentLocation.getLongitude(), currentLocation.getLatitude()
                    );
                    DLog.d(TAG, "writeBasicConnectionDb - new id: " + newId);
                } catch(Exception ex) {
                    DLog.w(TAG, "writeBasicConnectionDb - Exception occurred");
                    ex.printStackTrace();
                } finally {
                    // Location updates stop and the cursor is closed even when the insert fails,
                    // before the outer finally closes the database.
                    locationController.stopLocationUpdates();
                    c.close();
                }
            } else {
                DLog.d(TAG, "writeBasicConnectionDb() - can not open database");
            }
        } catch (Exception ex) {
            DLog.w(TAG, "writeBasicConnectionDb() - Exception: can not open database");
            ex.printStackTrace();
        } finally {
            basicConnectionDbManager.close();
        }
    }
}
