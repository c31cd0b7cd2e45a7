/*
 * Reads and writes rows of a device table and an auto-switch table through the ContentResolver,
 * using BaseContentProvider's content URIs, and matches device rows mostly by the bt_id column.
 * The class keeps no state of its own. The static helpers create a fresh instance, and the
 * instance methods can be called in any order. Most update methods first query the current row by
 * bt_id and return 0 without writing when nothing would change. If the write throws
 * IllegalArgumentException, most of them call sendUpdateDBRequestIntent. When a connection-state
 * update really changes rows, sendConnectionStateUpdateBroadcast announces it. Every query method
 * turns cursor rows into DeviceRegistryData the same way, choosing a long or short constructor by
 * the cursor's column count. printAllDeviceData re-reads the whole device table for logging, and
 * only on eng builds.
 */
package com.samsung.android.uhm.framework.appregistry;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.aidl.AutoSwitchData;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields apart from the log tag, so instances can be created freely and discarded, as
 * updateDeviceRegistryConnectionState does.
 */
public class RegistryDbManagerWithProvider {
    private static final String TAG = "RegistryDbManagerWithProvider";

    /**
     * Does an upsert keyed on bt_id: it tries an update first and inserts only when the update
     * matched no row. The returned Uri is non-null only when an insert happened and succeeded. It
     * is null for an existing device that was updated, for a null or invalid device, or when the
     * insert failed. A device needs both a non-empty name and a non-empty bt_id, and otherwise
     * nothing is written.
     */
    public Uri addDeviceRegistryData(DeviceRegistryData device, Context ctx) {
        Log.i(TAG, "addDeviceRegistryData() DeviceRegistryData="+device);
        Uri ret = null;
        if (device != null) {
            if (!TextUtils.isEmpty(device.deviceName) && !TextUtils.isEmpty(device.deviceBtID)) {
                ContentValues values = new ContentValues();
                values.put("device_name", device.deviceName);
                // Optional columns are added only when set, so updating an existing row keeps its
                // stored fixed name and model name instead of overwriting them with null.
                if (device.deviceFixedName != null) {
                    values.put("device_fixed_name", device.deviceFixedName);
                }

                values.put("bt_id", device.deviceBtID);
                values.put("package_name", device.packagename);
                values.put("last_launch", device.lastLaunch);
                // A null necklet value is stored as the string "false", which keeps the column
                // non-null on both the update and the insert path.
                if (device.neckletAutoConnection == null) {
                    values.put("necklet_auto_connection", "false");
                } else {
                    values.put("necklet_auto_connection", device.neckletAutoConnection);
                }
                if (device.deviceModelName != null) {
                    values.put("model_name", device.deviceModelName);
                }
                // An auto_switch of 0 is left out, so this method can set the stored flag but
                // never clear it back to 0 on an existing row.
                if (device.deviceFeatureAutoSwitch != 0) {
                    values.put("auto_switch", device.deviceFeatureAutoSwitch);
                }

                Log.i(TAG, "addDeviceRegistryData: try to do update, if it's faled then let's do insert");
                // The value -1 marks an update that threw. Only an exact 0 means "no such row" and
                // leads to an insert, so a failed update never falls through to an insert.
                int updated = -1;

                try {
                    updated = ctx.getContentResolver().update(
                            BaseContentProvider.DEVICE_CONTENT_URI,
                            values,
                            "bt_id = ?",
                            new String[] {
                                    device.deviceBtID
                            });

                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                }

                Log.i(TAG, "addDeviceRegistryData: update count is "+updated);
                if (updated == 0) {
                    // The connected column is added only for a new row. An update of an existing
                    // device keeps its stored connection state, and that state changes only
                    // through the updateDeviceConnectionState methods.
                    values.put("connected", device.isConnected);

                    try {
                        ret = ctx.getContentResolver().insert(
                                BaseContentProvider.DEVICE_CONTENT_URI,
                                values);
                    } catch (Exception ex) {
                        Log.e(TAG, "error addDeviceRegistryData");
                    }
                }

                // This runs whether the row was updated or inserted. It clears last_launch on
                // every row and sets it on this bt_id, so the last_launch value put into values
                // above is replaced here.
                updateDeviceLastLaunchRegistryData(device.deviceBtID, ctx);
                printAllDeviceData("addDeviceRegistryData", ctx);
                Log.i(TAG,"addDeviceRegistryData, result = "+ret);
            } else {
                Log.i(TAG, "addDeviceRegistryData: device not valid");
            }
        }

        return ret;
    }

    /**
     * Writes only device_name for the given bt_id and returns the number of rows changed. An empty
     * or null name returns 0 without touching the provider. A throwing update also yields 0, after
     * a DB update request is broadcast.
     */
    public int updateDeviceNameRegistryData(String _deviceId, String _devicename, Context ctx) {
        Log.i(TAG, "updateDeviceNameRegistryData() deviceName : "+_devicename);
        if (TextUtils.isEmpty(_devicename)) {
            return 0;
        }

        ContentValues values = new ContentValues();
        values.put("device_name", _devicename);

        int count = 0;
        try {
            count = ctx.getContentResolver().update(
                BaseContentProvider.DEVICE_CONTENT_URI,
                values,
                "bt_id = ?",
                new String[] {
                        _deviceId
                });

        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            sendUpdateDBRequestIntent(ctx);
        }

        printAllDeviceData("updateDeviceNameRegistryData", ctx);
        Log.i(TAG,"updateDeviceNameRegistryData, count:"+count);
        return count;
    }

    /**
     * Changes the connected column only when it differs from the stored value. This keeps the
     * CONNECTION_UPDATED broadcast limited to real changes. For example, if the stored value is 0
     * and the call passes 1, one row is updated and the broadcast carries 1. Calling again with 1
     * returns 0 and sends nothing. Only the first row returned for the bt_id is compared.
     */
    public int updateDeviceConnectionState(String _deviceId, int _connected, Context ctx) {
        Log.i(TAG, "updateDeviceConnectionState() deviceId="+_deviceId +"  connected="+_connected);
        List<DeviceRegistryData> deviceList = queryDevicebyDeviceIdRegistryData(_deviceId, ctx);
        if (deviceList.size() == 0) {
            Log.e(TAG, "updateDeviceConnectionState() : getDeviceRegistryDataByDeviceId has 0 value");
            return 0;
        }

        DeviceRegistryData data = deviceList.get(0);
        if (data == null) {
            Log.e(TAG, "updateDeviceConnectionState() : device is null.");
            return 0;
        } else if (data != null) {
            if (data.isConnected == _connected) {
                Log.e(TAG, "updateDeviceConnectionState() : connection state is same.");
                return 0;
            }
        }

        ContentValues values = new ContentValues();
        values.put("connected", _connected);

        // -1 stays when the update throws. Because the broadcast below needs a count above 0, a
        // failed write sends the DB update request instead of the connection broadcast.
        int count = -1;
        try {
            count = ctx.getContentResolver().update(
                BaseContentProvider.DEVICE_CONTENT_URI,
                values,
                "bt_id = ?",
                new String[] {
                        _deviceId
                });

        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            sendUpdateDBRequestIntent(ctx);
        }

        Log.i(TAG, "updateDeviceConnectionState: count is "+count);
        if (count > 0) {
            Log.i(TAG, "updateDeviceConnectionState: updated. SendBroadcast!");
            // The package name comes from the row read before the write, so it reflects the stored
            // state at the time of the call.
            sendConnectionStateUpdateBroadcast(ctx, _deviceId, _connected, data.packagename);
        }

        printAllDeviceData("updateDeviceConnectionState", ctx);
        return count;
    }

    /**
     * The package name is logged but not put into the broadcast. Receivers get only deviceId and
     * the state under "conntected", the key that they read.
     */
    private void sendConnectionStateUpdateBroadcast(Context ctx, String _deviceId, int _connected, String _pkgname) {
        Log.i(TAG, "updateDeviceConnectionState: updated. deviceId = " + _deviceId + ", _connected = " + _connected + ", packageName = " + _pkgname);
        Intent intent = new Intent("com.samsung.android.uhm.db.CONNECTION_UPDATED");
        Bundle b = new Bundle();
        b.putString("deviceId", _deviceId);
        b.putInt("conntected", _connected);
        intent.putExtras(b);
        BroadcastHelper.sendBroadcast(ctx, intent);
    }

    /**
     * Stores the connection type as text in reserved_a: a value of 2 becomes "SCS" and any other
     * value becomes "BT". For example, 3 is stored as "BT". The check against the stored text
     * ignores case, so a stored "scs" counts as unchanged for 2. Unlike the state updates, this
     * method sends no broadcast and no DB update request, and it returns -1 if the update throws.
     */
    public int updateDeviceConnectionType(String _deviceId, int _connected, Context ctx) {
        String _connectedTypeString = "BT";
        if (_connected == 2) {
            _connectedTypeString = "SCS";
        }

        Log.i(TAG, "updateDeviceConnectionState() deviceId="+_deviceId +"  connecteTypeString="+_connectedTypeString);
        List<DeviceRegistryData> deviceList = queryDevicebyDeviceIdRegistryData(_deviceId, ctx);
        if (deviceList.size() == 0) {
            Log.e(TAG, "updateDeviceConnectionState() : getDeviceRegistryDataByDeviceId has 0 value");
            return 0;
        }

        DeviceRegistryData data = deviceList.get(0);
        if (data != null) {
            if (_connectedTypeString.equalsIgnoreCase(data.reserved_a)) {
                Log.e(TAG, "updateDeviceConnectionState() : _connectedType is same.");
                return 0;
            }
        }

        ContentValues values = new ContentValues();
        values.put("reserved_a", _connectedTypeString);

        int count = -1;
        try {
            count = ctx.getContentResolver().update(
                BaseContentProvider.DEVICE_CONTENT_URI,
                values,
                "bt_id = ?",
                new String[] {
                        _deviceId
                });

        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        printAllDeviceData("updateDeviceConnectionState", ctx);

        return count;
    }

    /**
     * Returns 0 when no row has this bt_id; the id is used only for that check. The update itself
     * has no selection, so the given reserved_b value is written to every row in the device table,
     * not just this device. The value is stored as passed, including null.
     */
    public int updateMarketingAgreement (String _deviceId, String _isMarketingAgreementOn, Context ctx) {
        List<DeviceRegistryData> deviceList = queryDevicebyDeviceIdRegistryData(_deviceId, ctx);
        if (deviceList.size() == 0) {
            Log.e(TAG, "updateMarketingAgreement() : getDeviceRegistryDataByDeviceId has 0 value");
            return 0;
        }

        ContentValues values = new ContentValues();
        values.put("reserved_b", _isMarketingAgreementOn);
        int count = -1;
        try {
            count = ctx.getContentResolver().update(
                    BaseContentProvider.DEVICE_CONTENT_URI,
                    values,
                    null, null);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            sendUpdateDBRequestIntent(ctx);
        }
        return count;
    }

    /**
     * Writes the name, fixed name, connection state, model name and auto-switch flag in one
     * update, and broadcasts CONNECTION_UPDATED when rows change. _devicename must not be null,
     * because equals is called on it before any write.
     */
    public int updateDeviceConnectionState(String _deviceId, String _devicename, String _deviceFixedName, int _connected, String _deviceModelName, int _autoSwitch, Context ctx) {
        Log.i(TAG, "updateDeviceConnectionState() deviceId="+_deviceId +" _devicename="+_devicename+"  connected="+_connected+" _deviceModelName="+_deviceModelName+" _autoSwitch="+_autoSwitch);
        List<DeviceRegistryData> deviceList = queryDevicebyDeviceIdRegistryData(_deviceId, ctx);
        if (deviceList.size() == 0) {
            Log.e(TAG, "updateDeviceConnectionState() : getDeviceRegistryDataByDeviceId has 0 value");
            return 0;
        }
        DeviceRegistryData data = deviceList.get(0);
        if (data == null) {
            Log.e(TAG, "updateDeviceConnectionState() : device is null.");
            return 0;
        } else if (data != null) {
            // The row is skipped only when both the connection state and the name match. A change
            // in the fixed name, model name or auto-switch flag alone does not trigger a write.
            // For example, the same state with a new name does write all five columns.
            if (data.isConnected == _connected && _devicename.equals(data.deviceName)) {
                Log.e(TAG, "updateDeviceConnectionState() : connection state is same.");
                return 0;
            }
        }

        // Every column is put unconditionally, so a null fixed name or model name clears the
        // stored value. This differs from addDeviceRegistryData, which leaves those columns out
        // when they are null.
        ContentValues values = new ContentValues();
        values.put("device_name", _devicename);
        values.put("device_fixed_name", _deviceFixedName);
        values.put("connected", _connected);
        values.put("model_name", _deviceModelName);
        values.put("auto_switch", _autoSwitch);

        int count = -1;
        try {
            count = ctx.getContentResolver().update(
                BaseContentProvider.DEVICE_CONTENT_URI,
                values,
                "bt_id = ?",
                new String[] {
                        _deviceId
                });

        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            sendUpdateDBRequestIntent(ctx);
        }
        Log.i(TAG, "updateDeviceConnectionState: count is "+count);
        if (count > 0) {
            sendConnectionStateUpdateBroadcast(ctx, _deviceId, _connected, data.packagename);
        }
        printAllDeviceData("updateDeviceConnectionState", ctx);

        return count;
    }

    /**
     * Only the first row with this package name is compared against the new state, but the update
     * applies to every row with that package name. Unlike the bt_id versions, this method sends no
     * broadcast and does not print the table. If the update throws, it returns 0.
     */
    public int updateDeviceConnectionByPackageName(String _packageName, int _connected, Context ctx) {
        Log.i(TAG, "updateDeviceConnectionByPackageName() packageName="+_packageName+"  connected="+_connected);
        List<DeviceRegistryData> deviceList = queryDevicebyPackageNameRegistryData(_packageName, ctx);
        if (deviceList.size() == 0) {
            Log.e(TAG, "updateDeviceConnectionByPackageName() : getDeviceRegistryDataByDeviceId has 0 value");
            return 0;
        }
        DeviceRegistryData data = deviceList.get(0);
        if (data != null) {
            if (data.isConnected == _connected) {
                Log.e(TAG, "updateDeviceConnectionByPackageName() : connection state is same.");
                return 0;
            }
        }

        ContentValues values = new ContentValues();
        values.put("connected", _connected);

        int count = 0;
        try {
            count = ctx.getContentResolver().update(
                    BaseContentProvider.DEVICE_CONTENT_URI,
                    values,
                    "package_name = ?",
                    new String[] {
                            _packageName
                    });
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            sendUpdateDBRequestIntent(ctx);
        }
        Log.i(TAG, "updateDeviceConnectionByPackageName updated count : " + count);

        return count;
    }

    /**
     * Stores the given string as-is in necklet_auto_connection, including null, which differs from
     * the "false" default used on add. A null bt_id returns 0 without writing.
     */
    public int updateDeviceFeatureNeckletAutoConnection(String _deviceId, String _isAvailable, Context ctx) {
        Log.i(TAG,"updateDeviceFeatureNeckletAutoConnection() deviceId="+_deviceId +"  isAvailable="+_isAvailable);
        int count = 0;
        if (_deviceId != null) {
            ContentValues values = new ContentValues();
            values.put("necklet_auto_connection", _isAvailable);

            try {
                count = ctx.getContentResolver().update(
                        BaseContentProvider.DEVICE_CONTENT_URI,
                        values,
                        "bt_id = ?",
                        new String[] {
                                _deviceId
                        });

            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
                sendUpdateDBRequestIntent(ctx);
            }

            printAllDeviceData("updateDeviceFeatureNeckletAutoConnection", ctx);
            Log.i(TAG,"updateDeviceFeatureNeckletAutoConnection, count:"+count);
        }

        return count;
    }

    /**
     * Moves the last_launch flag to one device in two steps: clear every row that has it, then set
     * it on rows with this bt_id. If the bt_id matches nothing, every flag ends cleared, and the
     * method returns 0 from the second step.
     */
    public int updateDeviceLastLaunchRegistryData(String _deviceId, Context ctx) {

        Log.i(TAG, "updateDeviceLastLaunchRegistryData() deviceId="+_deviceId);
        int count = 0;
        if (_deviceId != null) {

            // to remove previous one
            ContentValues values = new ContentValues();
            values.put("last_launch", 0);

            try {
                // The first step uses a fixed selection with no arguments. Its count is only
                // logged and is then replaced by the count from the second step, so the return
                // value reflects only the rows that were newly flagged.
                count = ctx.getContentResolver().update(
                        BaseContentProvider.DEVICE_CONTENT_URI,
                        values,
                        "last_launch = 1",
                        null);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
                // A failure here resets count and does not stop the second step, so the device can
                // still be flagged while stale flags on other rows remain.
                count = 0;
            }
            Log.i(TAG, "updateDeviceLastLaunchRegistryData_1, count:"+count);

            values.clear();
            values.put("last_launch", 1);
            try {
                count = ctx.getContentResolver().update(
                    BaseContentProvider.DEVICE_CONTENT_URI,
                    values,
                    "bt_id = ?",
                    new String[] {
                        _deviceId
                    });

            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
                sendUpdateDBRequestIntent(ctx);
            }

            printAllDeviceData("updateDeviceLastLaunchRegistryData", ctx);
            Log.i(TAG,"updateDeviceLastLaunchRegistryData_2, count:"+count);
        }

        return count;
    }

    /**
     * Passes 1 as the connection state value to the bt_id-based update, so the broadcast and
     * same-state skip rules of that method apply.
     */
    public static int updateDeviceRegistryDisconnected(Context ctx, String _deviceId) {
        return updateDeviceRegistryConnectionState(ctx, _deviceId, 1);
    }

    /**
     * Creates a throwaway instance so static callers can reach the instance method. This works
     * because the class keeps no per-instance state.
     */
    public static int updateDeviceRegistryConnectionState(Context ctx, String _deviceId, int _connected) {
        Log.i(TAG, "updateDeviceRegistryConnectionState:" + _deviceId +", connectionState = "+_connected);
        RegistryDbManagerWithProvider db = new RegistryDbManagerWithProvider();
        return db.updateDeviceConnectionState(_deviceId, _connected, ctx);
    }

    /**
     * Returns every row whose package_name equals the argument. A null package name gives an empty
     * list, but a query that throws gives null, so callers must handle both an empty list and
     * null.
     */
    public List<DeviceRegistryData> queryDevicebyPackageNameRegistryData(String _packageName, Context ctx) {
        Log.i(TAG, "queryDevicebyPackageNameRegistryData() packageName="+_packageName);

        List<DeviceRegistryData> dlist = new ArrayList<DeviceRegistryData>();
        if (_packageName != null) {
            Cursor cursor = null;

            try {
                cursor = ctx.getContentResolver().query(
                    BaseContentProvider.DEVICE_CONTENT_URI,
                    null, "package_name = ?", new String[]{_packageName}, null);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    DeviceRegistryData data;
                    Log.i(TAG, "DeviceRegistryDataList : --------------------");
                    do {
                        // More than 8 columns selects the 11-argument constructor that also reads
                        // model_name, reserved_a, reserved_b and auto_switch. A cursor with 8 or
                        // fewer columns uses the 7-argument form, so those four columns are never
                        // looked up. For example, a 7-column cursor takes the short path.
                        if (cursor.getColumnCount() > 8) {
                            data = new DeviceRegistryData(
                                    cursor.getString(cursor.getColumnIndex("package_name")),
                                    cursor.getString(cursor.getColumnIndex("device_name")),
                                    cursor.getString(cursor.getColumnIndex("device_fixed_name")),
                                    cursor.getString(cursor.getColumnIndex("bt_id")),
                                    cursor.getInt(cursor.getColumnIndex("last_launch")),
                                    cursor.getInt(cursor.getColumnIndex("connected")),
                                    cursor.getString(cursor.getColumnIndex("necklet_auto_connection")),
                                    cursor.getString(cursor.getColumnIndex("model_name")),
                                    cursor.getString(cursor.getColumnIndex("reserved_a")),
                                    cursor.getString(cursor.getColumnIndex("reserved_b")),
                                    cursor.getInt(cursor.getColumnIndex("auto_switch")));
                            dlist.add(data);
                            Log.i(TAG, "DeviceRegistryData : " + data);
                        } else {
                            // The short constructor takes device_fixed_name last instead of third,
                            // so the two calls differ in argument order as well as in length.
                            data = new DeviceRegistryData(
                                    cursor.getString(cursor.getColumnIndex("package_name")),
                                    cursor.getString(cursor.getColumnIndex("device_name")),
                                    cursor.getString(cursor.getColumnIndex("bt_id")),
                                    cursor.getInt(cursor.getColumnIndex("last_launch")),
                                    cursor.getInt(cursor.getColumnIndex("connected")),
                                    cursor.getString(cursor.getColumnIndex("necklet_auto_connection")),
                                    cursor.getString(cursor.getColumnIndex("device_fixed_name")));
                            dlist.add(data);
                            Log.i(TAG, "DeviceRegistryData : " + data);
                        }
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.i(TAG,"queryDevicebyPackageNameRegistryData, size = "+dlist.size());
        return dlist;
    }
    /**
     * Returns the rows whose bt_id equals the argument, using the same two-constructor mapping as
     * the package query. A null id or a null Context gives an empty list without querying, while a
     * query exception gives null. The update methods read only the first element of this list.
     */
    public List<DeviceRegistryData> queryDevicebyDeviceIdRegistryData(String _deviceId, Context ctx) {
        Log.e(TAG,"queryDevicebyDeviceIdRegistryData() deviceId="+_deviceId + ", ctx = " + ctx);

        List<DeviceRegistryData> dlist = new ArrayList<DeviceRegistryData>();
        if (_deviceId != null && ctx != null) {
            Cursor cursor = null;

            try {
                cursor = ctx.getContentResolver().query(
                        BaseContentProvider.DEVICE_CONTENT_URI,
                        null,
                        "bt_id = ?",
                        new String[] {_deviceId},
                        null);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    DeviceRegistryData data;
                    do {
                        if (cursor.getColumnCount() > 8) {
                            data = new DeviceRegistryData(
                                    cursor.getString(cursor.getColumnIndex("package_name")),
                                    cursor.getString(cursor.getColumnIndex("device_name")),
                                    cursor.getString(cursor.getColumnIndex("device_fixed_name")),
                                    cursor.getString(cursor.getColumnIndex("bt_id")),
                                    cursor.getInt(cursor.getColumnIndex("last_launch")),
                                    cursor.getInt(cursor.getColumnIndex("connected")),
                                    cursor.getString(cursor.getColumnIndex("necklet_auto_connection")),
                                    cursor.getString(cursor.getColumnIndex("model_name")),
                                    cursor.getString(cursor.getColumnIndex("reserved_a")),
                                    cursor.getString(cursor.getColumnIndex("reserved_b")),
                                    cursor.getInt(cursor.getColumnIndex("auto_switch")));
                            dlist.add(data);
                            Log.i(TAG, "DeviceRegistryData : " + data);
                        } else {
                            data = new DeviceRegistryData(
                                    cursor.getString(cursor.getColumnIndex("package_name")),
                                    cursor.getString(cursor.getColumnIndex("device_name")),
                                    cursor.getString(cursor.getColumnIndex("bt_id")),
                                    cursor.getInt(cursor.getColumnIndex("last_launch")),
                                    cursor.getInt(cursor.getColumnIndex("connected")),
                                    cursor.getString(cursor.getColumnIndex("necklet_auto_connection")),
                                    cursor.getString(cursor.getColumnIndex("device_fixed_name")));
                            dlist.add(data);
                            Log.i(TAG, "DeviceRegistryData : " + data);
                        }
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.i(TAG,"queryDevicebyDeviceIdRegistryData, size = "+dlist.size());
        return dlist;
    }

    /**
     * Reads only rows with category 0 from the auto-switch table into AutoSwitchData, with
     * scan_filter read as a raw blob. Any exception, including a null Context, is caught around
     * the whole body. The caller then gets the rows collected so far, possibly none, and never
     * null.
     */
    public static List<AutoSwitchData> queryAllAutoSwitchData(Context ctx) {

     List<AutoSwitchData> dlist = new ArrayList<>();
     try {
         Cursor cursor = null;

         cursor = ctx.getContentResolver().query(BaseContentProvider.AUTO_SWITCH_CONTENT_URI,
                 null, "category = 0", null, null);


         if (cursor != null) {
             if(cursor.moveToFirst()){
                 AutoSwitchData data;
                 do {
                     data = new AutoSwitchData(
                             cursor.getString(cursor.getColumnIndex("bt_id")),
                             cursor.getString(cursor.getColumnIndex("device_fixed_name")),
                             cursor.getInt(cursor.getColumnIndex("category")),
                             cursor.getInt(cursor.getColumnIndex("type")),
                             cursor.getBlob(cursor.getColumnIndex("scan_filter")),
                             cursor.getString(cursor.getColumnIndex("features")));
                     dlist.add(data);
                 }while (cursor.moveToNext());
             }
             cursor.close();
         }

         Log.d(TAG, "queryAllAutoSwitchData, size = " + dlist.size());
     }catch (Exception e){
         e.printStackTrace();
     }
     return dlist;
    }

    /**
     * Returns device rows whose auto_switch flag is 1, which addDeviceRegistryData and the full
     * connection update can set. A query exception gives null, while no matching rows gives an
     * empty list.
     */
    public List<DeviceRegistryData> queryDevicebyAutoSwitchFeatureRegistryData(Context ctx) {
        Log.e(TAG,"queryDevicebyAutoSwitchFeatureRegistryData()");

        List<DeviceRegistryData> dlist = new ArrayList<DeviceRegistryData>();

        Cursor cursor = null;

        try {
            cursor = ctx.getContentResolver().query(BaseContentProvider.DEVICE_CONTENT_URI,
                    null, "auto_switch = 1", null, null);

        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        if (cursor != null) {
            if(cursor.moveToFirst()){
                DeviceRegistryData data;
                do {
                    if (cursor.getColumnCount() > 8) {
                        data = new DeviceRegistryData(
                                cursor.getString(cursor.getColumnIndex("package_name")),
                                cursor.getString(cursor.getColumnIndex("device_name")),
                                cursor.getString(cursor.getColumnIndex("device_fixed_name")),
                                cursor.getString(cursor.getColumnIndex("bt_id")),
                                cursor.getInt(cursor.getColumnIndex("last_launch")),
                                cursor.getInt(cursor.getColumnIndex("connected")),
                                cursor.getString(cursor.getColumnIndex("necklet_auto_connection")),
                                cursor.getString(cursor.getColumnIndex("model_name")),
                                cursor.getString(cursor.getColumnIndex("reserved_a")),
                                cursor.getString(cursor.getColumnIndex("reserved_b")),
                                cursor.getInt(cursor.getColumnIndex("auto_switch")));
                        dlist.add(data);
                        Log.i(TAG, "DeviceRegistryData : " + data);
                    } else {
                        data = new DeviceRegistryData(
                                cursor.getString(cursor.getColumnIndex("package_name")),
                                cursor.getString(cursor.getColumnIndex("device_name")),
                                cursor.getString(cursor.getColumnIndex("bt_id")),
                                cursor.getInt(cursor.getColumnIndex("last_launch")),
                                cursor.getInt(cursor.getColumnIndex("connected")),
                                cursor.getString(cursor.getColumnIndex("necklet_auto_connection")),
                                cursor.getString(cursor.getColumnIndex("device_fixed_name")));
                        dlist.add(data);
                        Log.i(TAG, "DeviceRegistryData : " + data);
                    }
                }while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        Log.i(TAG,"queryDevicebyDeviceIdRegistryData, size = "+dlist.size());
        return dlist;
    }


    /**
     * Reads the whole device table with no per-row logging. printAllDeviceData depends on this, so
     * its dump is not logged twice. It returns null if the query throws, and printAllDeviceData
     * checks for that.
     */
    public List<DeviceRegistryData> queryAllDeviceRegistryData(Context ctx) {

        Log.i(TAG, "queryAllDeviceRegistryData()");
        List<DeviceRegistryData> dlist = new ArrayList<DeviceRegistryData>();
        Cursor cursor = null;

        try {
            cursor = ctx.getContentResolver().query(
                BaseContentProvider.DEVICE_CONTENT_URI,
                null, null, null, null);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        if (cursor != null) {
            if(cursor.moveToFirst()){
                DeviceRegistryData data;
                do {
                    if (cursor.getColumnCount() > 8) {
                        data = new DeviceRegistryData(
                                cursor.getString(cursor.getColumnIndex("package_name")),
                                cursor.getString(cursor.getColumnIndex("device_name")),
                                cursor.getString(cursor.getColumnIndex("device_fixed_name")),
                                cursor.getString(cursor.getColumnIndex("bt_id")),
                                cursor.getInt(cursor.getColumnIndex("last_launch")),
                                cursor.getInt(cursor.getColumnIndex("connected")),
                                cursor.getString(cursor.getColumnIndex("necklet_auto_connection")),
                                cursor.getString(cursor.getColumnIndex("model_name")),
                                cursor.getString(cursor.getColumnIndex("reserved_a")),
                                cursor.getString(cursor.getColumnIndex("reserved_b")),
                                cursor.getInt(cursor.getColumnIndex("auto_switch")));
                        dlist.add(data);
                    } else {
                        data = new DeviceRegistryData(
                                cursor.getString(cursor.getColumnIndex("package_name")),
                                cursor.getString(cursor.getColumnIndex("device_name")),
                                cursor.getString(cursor.getColumnIndex("bt_id")),
                                cursor.getInt(cursor.getColumnIndex("last_launch")),
                                cursor.getInt(cursor.getColumnIndex("connected")),
                                cursor.getString(cursor.getColumnIndex("necklet_auto_connection")),
                                cursor.getString(cursor.getColumnIndex("device_fixed_name")));
                        dlist.add(data);
                    }
                }while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        Log.i(TAG,"queryAllDeviceRegistryData, size = "+dlist.size());
        return dlist;
    }

    /**
     * Returns the rows with last_launch 1; updateDeviceLastLaunchRegistryData normally leaves that
     * set to one bt_id. The trailing null goes to the query overload that takes a
     * CancellationSignal, so the query cannot be cancelled.
     */
    public List<DeviceRegistryData> queryLastLaunchDeviceRegistryData(Context ctx) {

        Log.i(TAG, "queryLastLaunchDeviceRegistryData()");
        List<DeviceRegistryData> dlist = new ArrayList<DeviceRegistryData>();
        Cursor cursor = null;

        try {
            cursor = ctx.getContentResolver().query(
                BaseContentProvider.DEVICE_CONTENT_URI,
                null, "last_launch = 1", null, null, null);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                DeviceRegistryData data;
                Log.i(TAG, "DeviceRegistryDataList : --------------------");
                do {
                    if (cursor.getColumnCount() > 8) {
                        data = new DeviceRegistryData(
                                cursor.getString(cursor.getColumnIndex("package_name")),
                                cursor.getString(cursor.getColumnIndex("device_name")),
                                cursor.getString(cursor.getColumnIndex("device_fixed_name")),
                                cursor.getString(cursor.getColumnIndex("bt_id")),
                                cursor.getInt(cursor.getColumnIndex("last_launch")),
                                cursor.getInt(cursor.getColumnIndex("connected")),
                                cursor.getString(cursor.getColumnIndex("necklet_auto_connection")),
                                cursor.getString(cursor.getColumnIndex("model_name")),
                                cursor.getString(cursor.getColumnIndex("reserved_a")),
                                cursor.getString(cursor.getColumnIndex("reserved_b")),
                                cursor.getInt(cursor.getColumnIndex("auto_switch")));
                        dlist.add(data);
                        Log.i(TAG, "DeviceRegistryData : " + data);
                    } else {
                        data = new DeviceRegistryData(
                                cursor.getString(cursor.getColumnIndex("package_name")),
                                cursor.getString(cursor.getColumnIndex("device_name")),
                                cursor.getString(cursor.getColumnIndex("bt_id")),
                                cursor.getInt(cursor.getColumnIndex("last_launch")),
                                cursor.getInt(cursor.getColumnIndex("connected")),
                                cursor.getString(cursor.getColumnIndex("necklet_auto_connection")),
                                cursor.getString(cursor.getColumnIndex("device_fixed_name")));
                        dlist.add(data);
                        Log.i(TAG, "DeviceRegistryData : " + data);
                    }
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        Log.i(TAG,"queryLastLaunchDeviceRegistryData, size = "+dlist.size());
        return dlist;
    }


    /**
     * Deletes the rows for this bt_id and returns how many went. A null id returns 0 without
     * touching the provider. If the delete throws, the count stays 0 and no broadcast goes out.
     */
    public int deleteDeviceRegistryDataDeviceID(String _deviceId, Context ctx) {
        Log.i(TAG, "deleteDeviceRegistryDataDeviceID() deviceID="+_deviceId);
        int rowsDeleted = 0;
        if (_deviceId != null) {
            String[] args = {""};
            args[0]=_deviceId;

            try {
                rowsDeleted = ctx.getContentResolver().
                        delete(BaseContentProvider.DEVICE_CONTENT_URI, "bt_id=?", args);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }

            printAllDeviceData("deleteDeviceRegistryData", ctx);
            Log.i(TAG,"deleteDeviceRegistryData, rowsDeleted:"+rowsDeleted);
            // The detach broadcast is addressed to an explicit receiver class inside the Context's
            // own package, and it is sent with the plain Context.sendBroadcast rather than
            // BroadcastHelper.
            if (rowsDeleted != 0) {
                Intent intent = new Intent("com.samsung.android.gearplugin.fmm.action.DEVICE_DETACHED");
                intent.putExtra("device_id", _deviceId);
                intent.setComponent(new ComponentName(ctx, "com.samsung.android.hostmanager.fmm.receiver.FmmConnectionReceiver"));
                ctx.sendBroadcast(intent);
            }

        }
        return rowsDeleted;
    }

    /**
     * Logs every device row along with the caller's label, only when DEBUGGABLE is true. On eng
     * builds, every write that calls this also pays for a full-table query.
     */
    public void printAllDeviceData(String fn, Context ctx) {
        if (DEBUGGABLE()) {
            List<DeviceRegistryData> list = queryAllDeviceRegistryData(ctx);
            if (list != null) {
                Log.i(TAG, "DB:: called from " + fn);
                Log.i(TAG, "DB:: Device list!!");

                for (DeviceRegistryData data : list) {
                    Log.i(TAG, "DB:: " + data);
                }
            }
        }

    }

    public static boolean isEngBuild() {
        return Build.TYPE.equals("eng");
    }

    /**
     * Returns true only when Build.TYPE is "eng". A NoSuchMethodError from that check is logged at
     * verbose level and treated as false.
     */
    public static final boolean DEBUGGABLE() {
        boolean fromEng = false;
        try {
            fromEng = isEngBuild();
        } catch (NoSuchMethodError e) {
            Log.v(TAG, e.toString());
        }

        return  fromEng;
    }

    /**
     * Broadcasts a REQUEST_UPDATE_DB action with no extras or component, and only when
     * FileEncryptionUtils reports the user as unlocked. While the user is locked, nothing is sent
     * beyond the log line, so the request is not queued for later.
     */
    public static void sendUpdateDBRequestIntent(Context ctx) {
        boolean userUnlocked = FileEncryptionUtils.isUserUnlocked(ctx);
        Log.i(TAG, "sendUpdateDBRequestIntent() userUnlocked : " + userUnlocked);
        if (userUnlocked) {
            Intent intent = new Intent();
            intent.setAction("com.samsung.android.hostmanager.REQUEST_UPDATE_DB");
            BroadcastHelper.sendBroadcast(ctx, intent);
        }
    }
}
