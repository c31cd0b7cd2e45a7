/*
 * Lists the connection history rows stored by BasicConnectionDbManager. Rows recorded at a
 * disconnect can open their saved position in a map app. onActivityCreated runs init at once if
 * the host manager interface is available; otherwise it queues init as a connection callback and
 * starts the interface. init fills two lists of equal length: mDataList of display maps and
 * mLocationDataOnly of Location objects. A list position therefore selects both the shown text and
 * the coordinates. getView styles each row's location view from its type, and clicks go through
 * handleLocationData to startGoogleMap.
 */
package com.samsung.android.gearoplugin.activity.setting.hidden;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.Event;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.hostmanager.sharedlib.database.BasicConnectionDbManager;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class ConnectionDbTestFragment extends BaseFragment {

    public static final String TAG = ConnectionDbTestFragment.class.getSimpleName();

    // Reason parameters in DB
    private static final String REASON_LINKLOSS = "8";
    private static final String REASON_REMOTE = "19";
    private static final String REASON_WATCH = "21";
    private static final String REASON_LOCAL = "22";

    // Reason parameters to show UI
    private static final String REASON_NAME_LINKLOSS = "link loss";
    private static final String REASON_NAME_REMOTE = "remote";
    private static final String REASON_NAME_LOCAL = "local";

    // Location type
    private static final String LOCATION_IGNORE = "IGNORE";
    private static final String LOCATION_VIEW = "Show on map";
    private static final String LOCATION_GPS_OFF = "GPS off";
    /**
     * Compared as exact text with the stored longitude and latitude. If either one equals "0.0",
     * the row is marked GPS off.
     */
    private static final String LOCATION_NOT_REGISTER = "0.0";

    private Context mContext;
    private View mRootView;
    private BasicConnectionDbManager mDbManager;
    /**
     * Index i here and in mLocationDataOnly describes the same row. getDataFromDb adds to both
     * once per cursor row.
     */
    private ArrayList<HashMap<String, String>> mDataList;
    private ArrayList<Location> mLocationDataOnly;

    /**
     * FROM and TO pair up by index, so each map key's value is copied into the TextView at the
     * same position. For example, "time" goes to connection_db_time.
     */
    private final String FROM[] = { "device_address", "location_view", "time", "state", "reason" };
    private final int TO[] = { R.id.connection_db_device_name, R.id.connection_db_location, R.id.connection_db_time,
            R.id.connection_db_state, R.id.connection_db_reason };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_connection_db_test, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated()");
        mContext = getActivity();

        // The 0 argument is passed to addConnCallbackToQ as is. init runs from onConnected once
        // the interface connects.
        if(!HostManagerInterface.getInstance().IsAvailable()){
            HostManagerInterface.getInstance().addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {
                @Override public void onConnected() {
                    Log.d(TAG,"onConnected");
                    init();
                }
            },0);
            HostManagerInterface.getInstance().init(HostManagerApplication.getAppContext());
        }else {
            init();
        }
    }
    /**
     * Must run after mContext is set. It rebuilds both lists from the database before the adapter
     * is attached.
     */
    private void init(){
        Log.d(TAG, "init()");
        ListView listView=(ListView)mRootView.findViewById(R.id.connection_db_listview);
        mDataList = new ArrayList<>();
        mLocationDataOnly = new ArrayList<>();
        getDataFromDb();

        listView.setAdapter(new SimpleAdapter(mContext, mDataList, R.layout.item_connection_db, FROM, TO) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                Log.d(TAG, "getView - position: " + position);
                View view = super.getView(position, convertView, parent);
                TextView view_button = (TextView) view.findViewById(R.id.connection_db_location);

                // Visibility, enabled state and listener are reset first because convertView may
                // be reused. Without this, a view hidden for an IGNORE row would stay hidden when
                // recycled for a "Show on map" row.
                view_button.setVisibility(View.VISIBLE);
                view_button.setEnabled(true);
                view_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "getView - onClick");
                        handleLocationData(position);
                    }
                });

                String locationViewVal = mDataList.get(position).get("location_view");
                Log.d(TAG, "getView - locationType : " + locationViewVal);

                // IGNORE rows hide the location view and GPS-off rows show it disabled. "Show on
                // map" rows keep it enabled and clickable.
                if (LOCATION_IGNORE.equals(locationViewVal)) {
                    view_button.setVisibility(View.GONE);
                } else if (LOCATION_GPS_OFF.equals(locationViewVal)) {
                    view_button.setEnabled(false);
                }

                return view;
            }
        });
    }

    /**
     * Looks up the Location at the clicked position. A row whose longitude is zero, such as a
     * non-disconnect row stored as 0,0, is treated as the ignore case and opens nothing.
     */
    private void handleLocationData(int position) {
        Location l = mLocationDataOnly.get(position);
        if (l.getLongitude() == 0 && l.getLongitude() == 0) {
            /**
             * If ignore case, we don't have to call google map.
             */
            Log.d(TAG, "It is ignore case. Nothing to do.");
        } else {
            startGoogleMap(l);
        }
    }

    /**
     * Walks the cursor from its last row back to its first, so the list shows rows in reverse
     * cursor order. Any exception stops reading; rows already added stay, and the cursor and
     * database are still closed.
     */
    private void getDataFromDb() {
        mDbManager = new BasicConnectionDbManager(mContext);
        mDbManager.open();

        Cursor cursor = null;
        try {
            cursor = mDbManager.fetch();
            if (cursor != null && cursor.moveToLast()) {
                do {
                    String address = cursor.getString(cursor.getColumnIndex("device_address"));
                    String time = cursor.getString(cursor.getColumnIndex("time"));
                    String state = cursor.getString(cursor.getColumnIndex("state"));
                    String reason = cursor.getString(cursor.getColumnIndex("reason"));
                    String longitude = cursor.getString(cursor.getColumnIndex("location_longitude"));
                    String latitude = cursor.getString(cursor.getColumnIndex("location_latitude"));
                    String locationViewType;
                    Location l = new Location("");

                    // Only disconnect rows carry a location. For example, longitude "127.0" and
                    // latitude "37.5" give "Show on map" with Location (37.5, 127.0). Text that
                    // parseDouble cannot read throws, and the catch below absorbs it.
                    if (state.equals(Event.ServiceState.DISCONNECTED.name())) {
                        if (longitude.equals(LOCATION_NOT_REGISTER) || latitude.equals(LOCATION_NOT_REGISTER)) {
                            locationViewType = LOCATION_GPS_OFF;
                        } else {
                            locationViewType = LOCATION_VIEW;
                        }
                        l.setLongitude(Double.parseDouble(longitude));
                        l.setLatitude(Double.parseDouble(latitude));
                    } else {
                        // Stores zero coordinates so handleLocationData skips this row if it is
                        // ever clicked.
                        locationViewType = LOCATION_IGNORE;
                        l.setLatitude(0);
                        l.setLongitude(0);
                    }

                    mLocationDataOnly.add(l);
                    HashMap<String, String> map = new HashMap<String, String>();
                    String bt_name = null;
                    // The "device_address" key holds the device name returned by getDeviceName,
                    // not the raw address.
                    bt_name = SharedCommonUtils.getDeviceName(address);
                    map.put("device_address", bt_name);
                    map.put("time", time);
                    map.put("state", state);
                    map.put("reason", getReason(reason));
                    map.put("location_view", locationViewType);

                    mDataList.add(map);
                } while (cursor.moveToPrevious());
            }
        } catch (Exception e) {
            Log.i(TAG, "getDataFromDb() : Exception occurred");
            e.printStackTrace();
        } finally {
            // DB should be closed
            if (cursor != null) {
                cursor.close();
            }
            mDbManager.close();
        }
    }

    /**
     * Builds a geo query URI with the device name as the pin label. For example, 37.5, 127.0 and
     * name "Watch" give geo:0,0?q=37.5,127.0(Watch). If no app handles the intent, the exception
     * is only logged.
     */
    private void startGoogleMap(Location l) {
        if (l != null) {
            String uriString = "geo:0,0?q=" + l.getLatitude() + "," + l.getLongitude() + "(" + getBTName() + ")";
            Uri gmmIntentUri = Uri.parse(uriString);
            Log.d(TAG, "uriString::" + uriString);

            try {
                Intent mapIntent = new Intent(Intent.ACTION_VIEW);
                mapIntent.setData(gmmIntentUri);
                mContext.startActivity(mapIntent);
            } catch (Exception e) {

                Log.d(TAG, "Exception occurred " + e);
            }
        }
    }

    /**
     * When the Bluetooth name is null or empty, falls back to the stored
     * "last_connnected_device_type" setting. Its default is "", so the map label may be empty.
     */
    private String getBTName() {
        String bluetoothDeviceName = HostManagerUtils.getBTName(mContext);

        Log.d(TAG, "btName=" + bluetoothDeviceName);
        if (bluetoothDeviceName == null || bluetoothDeviceName.isEmpty()) {
            String last_connected_device = Settings.System.getString(mContext, "last_connnected_device_type", "");
            bluetoothDeviceName = last_connected_device;
        }

        return bluetoothDeviceName;
    }

    /**
     * The remote and watch codes both map to "remote". Unknown codes are returned unchanged, so
     * "5" stays "5". A null code throws NullPointerException from the string switch, and
     * getDataFromDb's catch absorbs it.
     */
    private String getReason(String reason) {

        switch(reason) {
            case REASON_LOCAL:
                reason = REASON_NAME_LOCAL;
                break;
            case REASON_REMOTE:
                reason = REASON_NAME_REMOTE;
                break;
            case REASON_WATCH:
                reason = REASON_NAME_REMOTE;
                break;
            case REASON_LINKLOSS:
                reason = REASON_NAME_LINKLOSS;
                break;
            default:
                break;
        }

        Log.d(TAG, "getReason() - " + reason);
        return reason;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // getDataFromDb already closes the manager. Setting it to null here keeps onDestroy from
        // closing it again on a later call.
        if (mDbManager != null) {
            mDbManager.close();
            mDbManager = null;
        }
    }
}
