/*
 * Debug screen with two buttons: one flips a watch-face test-mode flag kept by
 * HostManagerInterface and relabels itself between the regular and QA store, and the other loads a
 * SQLite file from the fake_server folder on external storage. init reads the stored flag and
 * wires both buttons to onClick, which dispatches by view id. The database path runs
 * selectDBDialog, then importDB, then fileCopyTask, whose restoredb runs off the main thread while
 * a modal progress dialog is up. restoredb only reads and logs watch-face rows and reports whether
 * they parsed, and the progress dialog is dismissed either way.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.hostmanager.aidl.SettingsAppInfo;
import com.samsung.android.hostmanager.watchface.common.WFLog;
import com.samsung.android.hostmanager.watchface.model.database.DbConstants;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.io.File;
import java.util.ArrayList;

public class WatchfaceTestFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = WatchfaceTestFragment.class.getSimpleName();

    private View mRootView;
    /**
     * Holds the most recently started import task; importDB replaces it on each import.
     */
    private fileCopyTask task = null;
    private Button mWatchfaceFeature = null;
    private Button mWatchfaceDB = null;
    private static final String from_server = " Galaxy Apps";
    private static final String from_qa_server = " Galaxy Apps QA";
    private static final String decsroption = "watchface_feature from";
    /**
     * Shared by fileCopyTask: onPreExecute creates it and onPostExecute dismisses it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Local copy of the test-mode flag: true labels the button with the QA store, false with the
     * regular one.
     */
    private boolean onOff = false;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = layoutInflater.inflate(R.layout.watchface_test, viewGroup, false);
        init();
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        WFLog.d(TAG, "onActivityCreated()");
    }

    /**
     * The buttons must be looked up before setText runs, because setText writes into
     * mWatchfaceFeature.
     */
    private void init() {
        String title = "Watchface Test Interface";
        initActionBar(title);
        // Starts from the stored flag, so the label matches the mode that is already set when the
        // screen opens.
        onOff = HostManagerInterface.getInstance().getWatchfaceTestModeUpdate();
        mWatchfaceFeature = (Button) mRootView.findViewById(R.id.btn_watchface_feature);
        mWatchfaceDB = (Button) mRootView.findViewById(R.id.btn_watchface_db);
        setText(onOff);
        mWatchfaceFeature.setOnClickListener(this);
        mWatchfaceDB.setOnClickListener(this);
    }


    /**
     * The server constants begin with a space, so true gives "watchface_feature from Galaxy Apps
     * QA" and false gives "watchface_feature from Galaxy Apps".
     */
    private void setText(boolean onf) {
        String server = "";
        if (onf) {
            server = decsroption + from_qa_server;
        } else {
            server = decsroption + from_server;
        }
        mWatchfaceFeature.setText(server);
    }


    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        switch (viewID) {
            case R.id.btn_watchface_db:
                selectDBDialog();
                break;
            case R.id.btn_watchface_feature:
                // Toggles first, then stores the new value and calls the forced fetch, so that
                // call runs with the updated mode; the label is refreshed last to match.
                onOff = !onOff;
                WFLog.d(TAG, "btn_watchface_feature Button clicked : " + onOff);
                HostManagerInterface.getInstance().setWatchfaceTestModeUpdate(onOff);
                HostManagerInterface.getInstance().fetchWatchFaceFromVolleyForcefully();
                setText(onOff);
                break;
            default:
                break;
        }
    }

    /**
     * Lists the fake_server folder, keeps readable, visible files ending in ".db", and picks one:
     * none shows a toast, one is imported at once, and several open a chooser.
     */
    private void selectDBDialog(){
        String catalog = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fake_server/";
        ArrayList<String> items = new ArrayList<String>();
        // path and items are filled in the same loop, so index i in the dialog's list maps to
        // path.get(i).
        final ArrayList<String> path = new ArrayList<String>();
        File f = new File(catalog);
        File[] files = f.listFiles();

        // listFiles returns null when the folder is missing or cannot be read, which is reported
        // like an empty folder.
        if (files == null) {
            Toast.makeText(getContext(), "Cannot find db file !!!", Toast.LENGTH_LONG).show();
            return;
        }

        for (int idx = 0; idx < files.length; idx++) {
            File file = files[idx];

            // Filters by name only: for example "watch.db" passes, while "watch.db.bak" and
            // ".hidden.db" are skipped.
            if (file.isHidden() || !file.canRead() || !file.getName().endsWith(".db")) {
                continue;
            }

            path.add(file.getPath());
            items.add(file.getName());
        }

        if (items.size() == 0) {
            Toast.makeText(getContext(), "Cannot find db file !!!", Toast.LENGTH_LONG).show();
            return;
        } else if (items.size() == 1) {
            // With a single match the chooser is skipped and that file is imported directly.
            File file = new File(path.get(0));
            importDB(file.getAbsolutePath());
            return;
        } else {
            int customTextSize = 19;
            // Each row is drawn from watchface_file_list, with its text view forced to 19 dip.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.watchface_file_list, R.id.text_view, items) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView textView = view.findViewById(R.id.text_view);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, customTextSize);
                    return view;
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

            builder.setTitle("Select File");
            builder.setAdapter(adapter, null);
            // The click listener maps the tapped position back through the parallel path list.
            builder.setItems(items.toArray(new CharSequence[items.size()]),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            File file = new File(path.get(which));
                            try {
                                // The Handler is created inside a dialog click callback, so it
                                // posts to that thread's looper; the import starts after this
                                // callback returns and the dialog has been dismissed.
                                Handler handler = new Handler();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        importDB(file.getAbsolutePath());
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }


    /**
     * A new task is built on every call because an AsyncTask instance can only be executed once.
     */
    private void importDB(String path) {
        task = new fileCopyTask(path);
        task.execute();
    }


    /**
     * Runs restoredb on a background thread between showing and dismissing the shared progress
     * dialog.
     */
    private class fileCopyTask extends AsyncTask<Void, Void, Boolean> {
        private String mPath;

        public fileCopyTask(String path) {
            mPath = path;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Dismisses the dialog whether restoredb returned true or false; the result is not
            // otherwise used.
            mProgressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            // The dialog is shown indeterminate and made non-cancelable below, so the user waits
            // until onPostExecute dismisses it.
            mProgressDialog = ProgressDialog.show(getContext(), "", "loading...", true);
            int customMessageSize = 19;
            TextView textView = mProgressDialog.findViewById(android.R.id.message);
            // Uses the same 19 dip size as the file chooser rows.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, customMessageSize);

            mProgressDialog.setCancelable(false);
            mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    // Prevent search button
                    return keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0;
                }
            });
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            WFLog.d(TAG, "RESTORE_DB ");
            return restoredb(mPath);
        }


        /**
         * Opens the chosen file, queries TABLE_WATCHFACE for the columns named by
         * DbConstants.WatchFaceTestMode(), and logs each row. Nothing is written back even though
         * the file is opened read-write. It returns false when the query gives no rows or when any
         * app-info JSON fails to parse, and true once every row has been walked.
         */
        public boolean restoredb(String newdbPath) {
            SQLiteDatabase newDB = SQLiteDatabase.openDatabase(newdbPath, null, SQLiteDatabase.OPEN_READWRITE);
            Cursor c = newDB.query("TABLE_WATCHFACE", DbConstants.WatchFaceTestMode(), null, null, null, null, null);

            // An empty table counts as a failure, like a null cursor, so the else branch returns
            // false.
            if (c != null && c.getCount() != 0) {
                c.moveToFirst();
                do {
                    String name = c.getString(c.getColumnIndex("NAME"));
                    String packagenmae = c.getString(c.getColumnIndex("PACKAGE"));
                    String clockShownTemp = c.getString(c.getColumnIndex("SHOWN"));
                    // parseBoolean gives true only for "true" in any letter case; null or any
                    // other text gives false.
                    boolean clockShown = Boolean.parseBoolean(clockShownTemp);
                    int watchOrder = c.getInt(c.getColumnIndex("WATCH_ORDER"));
                    String clockType = c.getString(c.getColumnIndex("CLOCK_TYPE"));
                    WFLog.d(TAG, name + "    " + packagenmae + "    " + clockShown + "    " + watchOrder + "    " + clockType);

                    byte[] blob_value = c.getBlob(c.getColumnIndex("RESULT_CLOCK_PREVIEW_INFO"));
                    // Rows without a preview blob are only logged; the compressed and JSON columns
                    // are checked only when the blob is present.
                    if (blob_value != null) {
                        String settingsAppInfoString = c.getString(c.getColumnIndex("RESULT_APP_INFO"));
                        byte[] resultItemInfoList_blob_value = c.getBlob(c.getColumnIndex("RESULT_ITEM_INFO_LIST"));
                        byte[] sampler_blob_value = c.getBlob(c.getColumnIndex("SETTINGS_ITEM_SAMPLER"));
                        if (resultItemInfoList_blob_value != null) {
                            // Both blobs are decompressed only so their text can be logged; the
                            // strings are not kept.
                            String resultItemInfo = WatchfaceUtils.decompress(resultItemInfoList_blob_value);
                            WFLog.L(TAG, "resultItemInfo =" + resultItemInfo);
                        }

                        if (sampler_blob_value != null) {
                            String sampler = WatchfaceUtils.decompress(sampler_blob_value);
                            WFLog.L(TAG, "sampler =" + sampler);
                        }

                        // An empty or null app-info string is skipped rather than treated as an
                        // error.
                        if (!TextUtils.isEmpty(settingsAppInfoString)) {
                            try {
                                Gson gson = new Gson();
                                SettingsAppInfo settingsAppInfo = gson.fromJson(settingsAppInfoString, SettingsAppInfo.class);
                                // If Gson returns null, toString throws and falls into the catch,
                                // which also ends the walk with false.
                                WFLog.L(TAG, "settingsAppInfo =" + settingsAppInfo.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                                // The cursor and database are closed before the early return,
                                // because the cleanup after the loop is not reached.
                                c.close();
                                newDB.close();
                                return false;
                            }
                        }
                    }
                } while (c.moveToNext());

            } else {
                if (c != null)
                    c.close();
                newDB.close();
                return false;
            }
            // Reached only after every row is processed without a parse failure.
            c.close();
            newDB.close();
            return true;
        }
    }


    @Override
    public void onStart() {
        // Adds nothing beyond the base class; the screen state is set up once in init.
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
