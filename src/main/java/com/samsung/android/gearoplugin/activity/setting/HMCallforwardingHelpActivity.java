/*
 * Help screen for call forwarding that shows the automatic forwarding explanation when the current
 * device supports it, or the manual forwarding explanation otherwise.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class HMCallforwardingHelpActivity extends BaseFragment {
    private static final String TAG = HMCallforwardingHelpActivity.class.getSimpleName();

    public HMCallforwardingHelpActivity() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        String id = HostManagerUtils.getCurrentDeviceID(this.getContext());
        // The device ID and support flag are read each time the view is built, so the text follows
        // whichever device is current at that moment.
        boolean mSupportAuto =  CallforwardingUtil.isSupportAutoCallForward(id);
        Log.d(TAG, "mSupportAuto : " + mSupportAuto);
        View view = inflater.inflate(R.layout.activity_setting_callforwarding_help, container, false);
        TextView imageTextView = (TextView)view.findViewById(R.id.image_desc);
        if(mSupportAuto) {
            // Both branches append a trailing newline, so the two texts get the same spacing below
            // them.
            imageTextView.setText(this.getResources().getString(R.string.enable_auto_call_forwarding_msg1)+"\n");
        } else {
            imageTextView.setText(this.getResources().getString(R.string.manual_call_forwarding_popup_desc)+"\n");
        }


        return view;
    }
}
