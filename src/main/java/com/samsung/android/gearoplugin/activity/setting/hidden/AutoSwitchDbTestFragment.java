/*
 * Shows every row of the auto-switch database in a list for inspection. onCreateView inflates the
 * layout, then onActivityCreated keeps the activity as the context and calls init, either right
 * away when the host manager interface is available or from a queued connection callback once it
 * connects. init has getDataFromDb turn each cursor row into a map keyed by column name, with both
 * id columns turned into device names, and binds the list to the ListView through a SimpleAdapter.
 * The database manager is opened and closed inside each read, and onDestroy closes it again.
 */
package com.samsung.android.gearoplugin.activity.setting.hidden;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;
import com.samsung.android.hostmanager.sharedlib.database.AutoSwitchDbManager;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class AutoSwitchDbTestFragment extends BaseFragment
{
    public static final String TAG = "AutoSwitchDbTestFragment";

    /**
     * Stays null until onActivityCreated runs, and init passes it to both the database manager and
     * the adapter.
     */
    private Context mContext;

    public AutoSwitchDbTestFragment()
    {
    }

    private View mRootView;

    private ArrayList<HashMap<String,String>> mDataList;

    private AutoSwitchDbManager mDbManager;

    /**
     * FROM and TO pair by position: owner_id fills the device name view, time fills the time view
     * and from_id fills the changed-device name view, so both arrays must keep the same length and
     * order.
     */
    private final String[] FROM = {
            "owner_id",
            "time",
            "from_id"
    };
    private final int[] TO = {R.id.auto_switch_db_device_name, R.id.auto_switch_db_time, R.id.auto_switch_db_change_device_name};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_auto_switch_db_test, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        Log.d(TAG, "onActivityCreated()");
        mContext = getActivity();

        if (HostManagerInterface.getInstance().IsAvailable() == false) {
            HostManagerInterface.getInstance().addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {
                @Override
                public void onConnected() {
                    Log.d(TAG, "onConnected");
                    AutoSwitchDbTestFragment.this.init();
                }
            }, 0);
            HostManagerInterface.getInstance().init(HostManagerApplication.getAppContext());
        } else {
            init();
        }
    }

    private void init()
    {
        Log.d(TAG, "init()");
        // mRootView is set in onCreateView, which runs before onActivityCreated, so it is set
        // whichever path reaches init.
        ListView autoSwitchDbListView
                = (ListView) mRootView.findViewById(R.id.auto_switch_db_listview);

        // A new list on each call, so running init again replaces the rows instead of appending to
        // them.
        mDataList = new ArrayList<>();

        getDataFromDb();

        ListAdapter listAdapter =
                new SimpleAdapter(mContext, mDataList,
                        R.layout.item_auto_switch_db, FROM, TO);

        autoSwitchDbListView.setAdapter(listAdapter);
    }

    private void getDataFromDb()
    {
        // Kept in a field so onDestroy can also close it.
        mDbManager = new AutoSwitchDbManager(mContext);
        try {
            mDbManager.open();
            Cursor cursor = mDbManager.fetch();
            try {
                // A null or empty cursor leaves the list empty, and the adapter then shows no
                // rows.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        // Any exception while reading a row ends the loop in the inner catch; rows
                        // added before it stay in the list.
                        String ownerId = cursor.getString(cursor.getColumnIndex("owner_id"));
                        String time = cursor.getString(cursor.getColumnIndex("time"));
                        String fromId = cursor.getString(cursor.getColumnIndex("from_id"));

                        HashMap<String, String> hashElement = new HashMap<>();

                        hashElement.put("owner_id", SharedCommonUtils.getDeviceName(ownerId));
                        hashElement.put("time", time);
                        hashElement.put("from_id", SharedCommonUtils.getDeviceName(fromId));

                        mDataList.add(hashElement);
                    } while (cursor.moveToNext());
                }
            } catch(Exception ex) {
                DLog.w(TAG, "getDataFromDb() : Exception occurred");
                ex.printStackTrace();
            }
            finally {
                // The cursor is closed whether the loop finished or threw.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch(Exception ex) {
            // Reached when open or fetch throws; the list stays empty and the fragment still shows
            // the empty list.
            DLog.w(TAG, "getDataFromDb() : Exception - Cannot open database");
            ex.printStackTrace();
        }
        finally {
            // Closed after every read, so the close in onDestroy runs a second time on the same
            // manager.
            mDbManager.close();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Null when init never ran, for example if the connection callback never fired.
        if (mDbManager != null) {
            mDbManager.close();
            mDbManager = null;
        }
    }
}
