/*
 * Builds an alert dialog that lists the permission groups behind a set of requested runtime
 * permissions, each row showing the group's icon and label above a fixed message, with cancel and
 * settings buttons. createRuntimePermissionDialog maps each permission to a group with
 * getPermissionGroup and looks up that group's info from the package manager. It hands the
 * resulting list to PermissionPopupAdapter, which inflates and fills one row per group. Both
 * buttons report to the same click listener. Touches outside the dialog do not dismiss it, while a
 * cancel goes to the separate cancel listener.
 */
package com.samsung.android.weather.ui.common.content.precondition.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.ui.common.R;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class WXOEMGrantPopup {
	
    /**
     * Returns null below API 23 and for any permission other than fine location, coarse location
     * or phone state. Both location permissions map to the same group, which is what lets the
     * caller collapse them into one row.
     */
    public static String getPermissionGroup(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }

        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)
                || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            return Manifest.permission_group.LOCATION;

        } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            return Manifest.permission_group.PHONE;

        } else {
            return null;
        }
    }

    public static AlertDialog createRuntimePermissionDialog(Activity activity, String[] requestPermissions
            , DialogInterface.OnClickListener onClickListener, DialogInterface.OnCancelListener cancelListener) {

        // Adds one entry per requested permission group, so asking for fine and coarse location
        // lists the location group once. A NameNotFoundException stops the loop, and the dialog is
        // still built from the entries added so far.
        ArrayList<PermissionGroupInfo> permissionGroupList = new ArrayList<>();
        ArrayList<String> addedGroups = new ArrayList<>();
        try {
            PackageManager pm = activity.getPackageManager();
            for (String permission : requestPermissions) {
                String group = getPermissionGroup(permission);
                // An unmapped permission yields null, and that null is recorded like any other
                // group, so later unmapped permissions are skipped here.
                if (addedGroups.contains(group)) {
                    continue;
                }
                addedGroups.add(group);
                permissionGroupList.add(pm.getPermissionGroupInfo(group, PackageManager.GET_META_DATA));
            }
        } catch (PackageManager.NameNotFoundException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }

        PermissionPopupAdapter adapter = new PermissionPopupAdapter();
        adapter.setData(permissionGroupList);
        LayoutInflater vi = activity.getLayoutInflater();
        View view = vi.inflate(R.layout.wx_permission_popup_list, null);

        ListView listView = (ListView) view.findViewById(R.id.permission_popup_listview);
        listView.setAdapter(adapter);
        listView.setSelector(android.R.color.transparent);

        TextView messageTextView = (TextView) view.findViewById(R.id.permission_message);
        // The message text is fixed and does not change with which groups are listed.
        messageTextView.setText(R.string.runtime_location_permission_desc);

        AlertDialog.Builder oemGrantPopupBuilder = new AlertDialog.Builder(activity);
        oemGrantPopupBuilder.setCustomTitle(null);
        oemGrantPopupBuilder.setView(view);
        // Both buttons share onClickListener, so the listener tells them apart by its which
        // argument (DialogInterface.BUTTON_NEGATIVE or BUTTON_POSITIVE).
        oemGrantPopupBuilder.setNegativeButton(R.string.dialog_cancel_button, onClickListener);
        oemGrantPopupBuilder.setPositiveButton(R.string.widget_setting, onClickListener);

        AlertDialog oemGrantPopupDialog = oemGrantPopupBuilder.create();
        // Only outside touches are blocked; the back key still cancels the dialog and runs
        // cancelListener.
        oemGrantPopupDialog.setCanceledOnTouchOutside(false);
        oemGrantPopupDialog.setOnCancelListener(cancelListener);

        return oemGrantPopupDialog;
    }


     static class PermissionPopupAdapter extends BaseAdapter {

        ArrayList<PermissionGroupInfo> mData = new ArrayList<>();

        /**
         * Keeps the caller's list itself rather than a copy, so later changes to that list show up
         * in the adapter.
         */
        public void setData(ArrayList<PermissionGroupInfo> data){
            mData = data;
        }

        @Override
        public int getCount() {
            return this.mData.size();
        }

        @Override
        public Object getItem(int position) {
            return this.mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids follow row order rather than the group shown.
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            // Only a missing row is inflated. Every row, whether new or recycled, then goes
            // through modifyView, so a reused view never keeps the icon or label of its previous
            // position.
            if(null == v){
                v = createView(parent.getContext(), position, v);
            }

            v = modifyView(parent.getContext(), position, v);

            return v;
        }

        public View modifyView(Context context, int position, View view){
             // Relies on the ViewHolder tag set in createView, so any view passed here must have
             // been built there.
             ViewHolder vh = (ViewHolder)view.getTag();

            PermissionGroupInfo item = mData.get(position);

            // MULTIPLY tints the icon's pixels with the permission icon color while keeping their
            // transparency.
            vh.permission_icon.setColorFilter(ContextCompat.getColor(context, R.color.col_permission_icon), PorterDuff.Mode.MULTIPLY);
            vh.permission_icon.setImageResource(item.icon);

            String permission_string = context.getResources().getString(item.labelRes);
            vh.permission_name.setText(permission_string);

            return view;
        }

        public View createView(Context context, int position, View v){
            ViewHolder vh = new ViewHolder();

            LayoutInflater vi = LayoutInflater.from(context);
            v = vi.inflate(R.layout.wx_permission_popup_list_item, null);

            vh.permission_icon = (ImageView) v.findViewById(R.id.permission_icon);
            vh.permission_name = (TextView) v.findViewById(R.id.permission_name);

            v.setTag(vh);

            return v;
        }

        /**
         * Holds the row's two child views so findViewById runs once per inflated row, not on every
         * bind.
         */
        private static class ViewHolder {
            ImageView permission_icon;
            TextView permission_name;
        }
    }

}
