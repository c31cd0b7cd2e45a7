/*
 * Lets the user pick watch apps to hide and then sends that choice to the connected watch.
 * onCreate reads the app list from the launching intent, drops the entry whose package and class
 * names are both the hard-coded clock settings identifier, and copies the rest into HideAppsSetup
 * items. That one list object is shared by the fragment and its adapter, so row clicks, select-all
 * and deselect-all all change the items that getCountChecked, updateSelectionMenu and
 * sendDataToGear read. The apply button stores the list through HostManagerInterface, sends a JSON
 * hide request, and closes the screen 100 ms later.
 */
package com.samsung.android.gearoplugin.activity.watchapps;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.HideAppsSetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HMHideAppsLayout extends BaseFragment {
    public static final String TAG = HMHideAppsLayout.class.getSimpleName();
    /**
     * Filled in onCreate and handed to the adapter as the same reference, so a checked flag set
     * anywhere is seen everywhere; onCreate must run before onCreateView builds the adapter.
     */
    private ArrayList<HideAppsSetup> mHideAppsSetupList;
    public HostManagerInterface mHostManagerInterface = null;
    private HMHideAppsLayoutAdapter mAdapter;
    private LargeSizeTextView mApplyButton;
    private Context mContext;
    /**
     * Read once in onCreate and used by sendDataToGear for both the store call and the message's
     * deviceId field.
     */
    private String mDeviceId = null;
    private ListView mListView;
    private MenuItem mMenuItem;
    private CheckBox mSelectAllCheckBox;
    private View mSelectAllView;
    private LargeSizeTextView mSelectedCountView;

    public HMHideAppsLayout() {
    }

    /**
     * Expects the activity's intent to carry a parcelable list under "watch_app_hide_list",
     * because its size is read straight away.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        setHasOptionsMenu(true);
        this.mHostManagerInterface = HostManagerInterface.getInstance();
        this.mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        Intent intent = getActivity().getIntent();
        new ArrayList();
        ArrayList<MyAppsSetup> mHideAppList = intent.getParcelableArrayListExtra("watch_app_hide_list");
        Log.d(TAG, "mHideAppList :" + mHideAppList.size());
        this.mHideAppsSetupList = new ArrayList<>();
        Iterator<MyAppsSetup> it = mHideAppList.iterator();
        while (it.hasNext()) {
            MyAppsSetup temp = it.next();
            // An item is skipped only when both its package name and its class name match; an item
            // that matches on package alone is kept.
            if (temp.getPackageName().equals("com.samsung.clocksetting") && temp.getClassName().equals("com.samsung.clocksetting")) {
                continue;
            } else {
                // Each kept item becomes a HideAppsSetup built from its name, package, class,
                // image name and hide state, in the same order as the intent list.
                this.mHideAppsSetupList.add(new HideAppsSetup(temp.getName(), temp.getPackageName(), temp.getClassName(), temp.getImageName(), temp.getHideState()));
            }
        }
    }

    /**
     * Binds one row per shared list item; icons are loaded once, in list order, so icon index i
     * always belongs to item i.
     */
    public class HMHideAppsLayoutAdapter extends ArrayAdapter<HideAppsSetup> {
        private LayoutInflater inflater;
        private Context mContext;
        private ArrayList<Drawable> mHideAppIconsList = null;
        private ArrayList<HideAppsSetup> mHideAppsSetupList;
        private ArrayList<Integer> mSelectedItems;

        public HMHideAppsLayoutAdapter(Context context, int resource, ArrayList<HideAppsSetup> mHideAppsSetupList2) {
            super(context, resource, mHideAppsSetupList2);
            this.mContext = context;
            this.mHideAppsSetupList = mHideAppsSetupList2;
            this.mSelectedItems = new ArrayList<>();
            this.inflater = LayoutInflater.from(this.mContext);
            // Runs before any getView call, so mHideAppIconsList is full by the time rows are
            // bound.
            saveAppsIcons();
        }

        @NonNull
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            final ViewHolder holder;
            // A new row is inflated only when no recycled view is offered; otherwise the
            // ViewHolder stored in its tag is reused.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.item_hide_watchapp, parent, false);
                holder = new ViewHolder();
                holder.mTextView = (TextView) convertView.findViewById(R.id.hide_watchapp_name);
                holder.mAppIcon = (ImageView) convertView.findViewById(R.id.hide_app_icon);
                holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.cb);
                holder.mItemLayout = (RelativeLayout) convertView.findViewById(R.id.listitem_layout);
                holder.mItemDivider = (RelativeLayout) convertView.findViewById(R.id.hideapps_item_divider);
                // A layout direction of 1 is right-to-left, and gravity 5 right-aligns the name to
                // match.
                if (this.mContext.getResources().getConfiguration().getLayoutDirection() == 1) {
                    holder.mTextView.setGravity(5);
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Background shape depends on position: a single row is rounded all round, the first
            // row on top, the last on the bottom. Only the last row's divider is hidden; every
            // other row shows it again.
            holder.mItemDivider.setVisibility(0);
            if (this.mHideAppsSetupList.size() == 1) {
                convertView.setBackgroundResource(R.drawable.rounded_corner_ripple_effect);
            } else if (position == 0) {
                convertView.setBackgroundResource(R.drawable.top_round_corner_ripple_effect);
            } else if (position == this.mHideAppsSetupList.size() - 1) {
                convertView.setBackgroundResource(R.drawable.bottom_rounded_corner_ripple_effect);
                holder.mItemDivider.setVisibility(8);
            } else {
                convertView.setBackgroundResource(R.drawable.list_ripple_effect);
            }
            holder.mTextView.setText(this.mHideAppsSetupList.get(position).getName());
            holder.mAppIcon.setImageDrawable(this.mHideAppIconsList.get(position));
            // A checked row hides its icon (8 is GONE) and shows a ticked box; an unchecked row
            // shows the icon again (0 is VISIBLE), which also resets recycled rows.
            if (this.mHideAppsSetupList.get(position).isChecked()) {
                holder.mAppIcon.setVisibility(8);
                holder.mCheckBox.setChecked(true);
            } else {
                holder.mAppIcon.setVisibility(0);
                holder.mCheckBox.setChecked(false);
            }
            // The listener is replaced on every bind so it captures this bind's position and
            // holder; a recycled row never toggles the item it showed before.
            holder.mItemLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Toggles the model only if the position is still inside the list.
                    if (HMHideAppsLayoutAdapter.this.mHideAppsSetupList.size() > position) {
                        HMHideAppsLayoutAdapter.this.mHideAppsSetupList.get(position).toggleChecked();
                    }
                    // Called after the toggle so the "n/m" counter and the select-all box show the
                    // new count.
                    HMHideAppsLayout.this.updateSelectionMenu();
                    if (holder != null) {
                        // Flips the checkbox in place instead of calling notifyDataSetChanged;
                        // because the model was toggled just before, the view and the model still
                        // agree.
                        holder.mCheckBox.setChecked(!holder.mCheckBox.isChecked());
                        if (holder.mCheckBox.isChecked()) {
                            holder.mAppIcon.setVisibility(8);
                        } else {
                            holder.mAppIcon.setVisibility(0);
                        }
                    }
                }
            });
            return convertView;
        }

        public int getCount() {
            return this.mHideAppsSetupList.size();
        }

        /**
         * For each item, fetches the image bytes by image name from HostManagerInterface, writes
         * them to a file and decodes them into a drawable; items with no bytes get the app's
         * default icon. With three items where only the second returns null, the list becomes
         * [decoded, default, decoded].
         */
        public void saveAppsIcons() {
            com.samsung.android.gearoplugin.util.Log.i(HMHideAppsLayout.TAG, "saveClockIcons() mWappItemsList");
            // On a repeat call the old icon list is emptied and dropped before a new one is built.
            if (this.mHideAppIconsList != null) {
                this.mHideAppIconsList.clear();
                this.mHideAppIconsList = null;
                System.gc();
            }
            this.mHideAppIconsList = new ArrayList<>();
            if (this.mHideAppsSetupList != null) {
                int count = this.mHideAppsSetupList.size();
                com.samsung.android.gearoplugin.util.Log.d(HMHideAppsLayout.TAG, " count = " + count);
                for (int i = 0; i < count; i++) {
                    String imgFileName = this.mHideAppsSetupList.get(i).getImageName();
                    com.samsung.android.gearoplugin.util.Log.d(HMHideAppsLayout.TAG, "count = " + i + " ::App imgFileName :: " + imgFileName);
                    byte[] imgData = HostManagerInterface.getInstance().getImageByteArray(HostManagerUtils.getCurrentDeviceID(this.mContext), imgFileName);
                    if (imgData != null) {
                        HostManagerUtils.copyAppImageFile(this.mContext, imgFileName, imgData);
                        Drawable drawable = new BitmapDrawable(this.mContext.getApplicationContext().getResources(), BitmapFactory.decodeByteArray(imgData, 0, imgData.length));
                        try {
                            // The list holds exactly i entries at this point, so inserting at
                            // index i appends.
                            this.mHideAppIconsList.add(i, drawable);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.d(HMHideAppsLayout.TAG, "imgData is null, Adding dummy drawable icon");
                        this.mHideAppIconsList.add(i, HMHideAppsLayout.this.getActivity().getApplicationContext().getResources().getDrawable(R.drawable.galaxy_wearable));
                    }
                }
            } else {
                com.samsung.android.gearoplugin.util.Log.d(HMHideAppsLayout.TAG, "saveAppsIcons() mWappItemsList is null");
            }
        }

        /**
         * Caches a row's child views so they are not looked up again on every bind.
         */
        private class ViewHolder {
            private ImageView mAppIcon;
            private CheckBox mCheckBox;
            private RelativeLayout mItemDivider;
            private RelativeLayout mItemLayout;
            private TextView mTextView;

            private ViewHolder() {
            }
        }
    }

    /**
     * Builds the list and the apply button, attaches the adapter to the shared list, and then sets
     * up the select-all header.
     */
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View v = inflater.inflate(R.layout.activity_hideapps, container, false);
        getActivity().setTitle(R.string.empty_string);
        initActionBar("");
        this.mListView = (ListView) v.findViewById(R.id.hideapps_list);
        this.mApplyButton = (LargeSizeTextView) v.findViewById(R.id.apply_btn);
        this.mApplyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.d(HMHideAppsLayout.TAG, "hide apps apply");
                // Logs an analytics event holding the number of checked apps and whether
                // select-all is ticked, as 1 or 0.
                SALogUtil.insertSALog("652", 6504L, "Hide app", "number of hidden apps : " + HMHideAppsLayout.this.getCountChecked() + " Select all : " + (HMHideAppsLayout.this.mSelectAllCheckBox.isChecked() ? 1 : 0));
                // Stops further row clicks while the choice is sent and the screen is closing.
                HMHideAppsLayout.this.mListView.setEnabled(false);
                // A JSON failure is only printed, so the screen still closes after the delay.
                try {
                    HMHideAppsLayout.this.sendDataToGear();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Closes the screen through the activity's back handling 100 ms after the send
                // returns.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        HMHideAppsLayout.this.getActivity().onBackPressed();
                    }
                }, 100);
            }
        });
        this.mAdapter = new HMHideAppsLayoutAdapter(getActivity(), R.layout.setup_delete_callreject_list_item, this.mHideAppsSetupList);
        if (this.mListView != null) {
            this.mListView.setAdapter(this.mAdapter);
        }
        // Must come after mAdapter is assigned, because the select-all listener calls selectAll
        // and deselectAll, which notify the adapter.
        startActionMode();
        return v;
    }

    /**
     * Inflates the select-all header, wires its checkbox, and sets the counter's first value.
     */
    public void startActionMode() {
        Log.d(TAG, "startActionMode");
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.actionbar_hide_apps, null);
        this.mSelectAllCheckBox = (CheckBox) view.findViewById(R.id.select_all_checkbox);
        this.mSelectedCountView = (LargeSizeTextView) view.findViewById(R.id.select_all_textview);
        // Style 1 is Typeface.BOLD.
        this.mSelectedCountView.setTypeface(Typeface.create("sec-roboto-condensed", 1));
        this.mSelectedCountView.setText("Select Apps");
        this.mSelectAllView = view.findViewById(R.id.custom_layout);
        this.mSelectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                int listSize = HMHideAppsLayout.this.mHideAppsSetupList.size();
                // Selects all when any item is unchecked and clears all only when every item is
                // checked: with 5 items, 3 checked gives selectAll and 5 checked gives
                // deselectAll.
                if (listSize > HMHideAppsLayout.this.getCountChecked()) {
                    HMHideAppsLayout.this.selectAll();
                } else {
                    HMHideAppsLayout.this.deselectAll();
                }
                HMHideAppsLayout.this.updateSelectionMenu();
            }
        });
        // Replaces the "Select Apps" placeholder at once with the counter, for example "0/4".
        updateSelectionMenu();
    }

    /**
     * Counts checked items by scanning the whole shared list on each call.
     */
    int getCountChecked() {
        int checkCount = 0;
        for (int i = 0; i < this.mHideAppsSetupList.size(); i++) {
            if (this.mHideAppsSetupList.get(i).isChecked()) {
                checkCount++;
            }
        }
        return checkCount;
    }

    public void selectAll() {
        for (int i = 0; i < this.mHideAppsSetupList.size(); i++) {
            this.mHideAppsSetupList.get(i).setChecked(true);
        }
        // Redraws every visible row so its checkbox and icon match the new flags.
        this.mAdapter.notifyDataSetChanged();
    }

    public void deselectAll() {
        for (int i = 0; i < this.mHideAppsSetupList.size(); i++) {
            this.mHideAppsSetupList.get(i).setChecked(false);
        }
        this.mAdapter.notifyDataSetChanged();
    }

    /**
     * Shows "selected/total" and ticks the select-all box only when every item is checked: 2 of 5
     * shows "2/5" unticked, 5 of 5 shows "5/5" ticked. An empty list shows "0/0" and disables the
     * header controls. Does nothing before startActionMode has set mSelectedCountView.
     */
    public void updateSelectionMenu() {
        boolean isAllSelected = true;
        int listSize = this.mHideAppsSetupList.size();
        int selectedCount = getCountChecked();
        if (this.mSelectedCountView != null) {
            this.mSelectedCountView.setText(String.format("%d/%d", new Object[]{Integer.valueOf(selectedCount), Integer.valueOf(listSize)}));
            if (listSize > 0) {
                this.mSelectAllView.setEnabled(true);
                this.mSelectAllCheckBox.setEnabled(true);
                this.mSelectedCountView.setEnabled(true);
                // Because listSize is above 0 here, this reduces to selectedCount == listSize.
                if (!(listSize != 0 && selectedCount == listSize)) {
                    isAllSelected = false;
                }
                updateSelectAllState(isAllSelected);
                return;
            }
            this.mSelectAllView.setEnabled(false);
            this.mSelectAllCheckBox.setEnabled(false);
            this.mSelectedCountView.setEnabled(false);
        }
    }

    private void updateSelectAllState(boolean isAllSelected) {
        this.mSelectAllCheckBox.setChecked(isAllSelected);
    }

    private void setVisibility(boolean isvisible) {
        if (this.mMenuItem != null) {
            this.mMenuItem.setVisible(isvisible);
        }
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    /**
     * Stores the checked flags through setHideAppsInMyAppSetup, then builds the payload from what
     * getMyAppsSetup returns rather than from mHideAppsSetupList. Each app becomes {"appid": class
     * name, "hide": hide state}, wrapped with msgId "mgr_hide_apps_req", the device ID and the
     * array under "data".
     */
    private void sendDataToGear() throws JSONException {
        Log.d(TAG, "start sendDataToGear()");
        for (int i = 0; i < this.mHideAppsSetupList.size(); i++) {
            Log.d(TAG, "mHideAppsSetupList  ::" + this.mHideAppsSetupList.get(i).getName() + "   " + this.mHideAppsSetupList.get(i).isChecked());
        }
        this.mHostManagerInterface.setHideAppsInMyAppSetup(this.mDeviceId, this.mHideAppsSetupList);
        // Read after the store call, so the payload is built from the setup as it stands after the
        // update.
        ArrayList<MyAppsSetup> currentMyAppsSetupList = this.mHostManagerInterface.getMyAppsSetup(this.mDeviceId);
        JSONArray ja = new JSONArray();
        Iterator<MyAppsSetup> it = currentMyAppsSetupList.iterator();
        while (it.hasNext()) {
            MyAppsSetup appItem = it.next();
            JSONObject jo = new JSONObject();
            // The watch-side ID is the class name, not the package name.
            jo.put("appid", appItem.getClassName());
            jo.put("hide", appItem.getHideState());
            ja.put(jo);
        }
        Log.d(TAG, "send using Id mgr_host_message_delivery_req");
        JSONObject jsonToHideApps = new JSONObject();
        try {
            jsonToHideApps.put("msgId", "mgr_hide_apps_req");
            jsonToHideApps.put("deviceId", this.mDeviceId);
            jsonToHideApps.put("data", ja);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "send using Id mgr_host_message_delivery_req  " + jsonToHideApps);
        // Looks up the current device ID again instead of using mDeviceId, and sends the message
        // as a string with 5055 as the numeric argument.
        this.mHostManagerInterface.sendJSONDataFromApp(HostManagerUtils.getCurrentDeviceID(getActivity()), 5055, jsonToHideApps.toString());
    }
}
