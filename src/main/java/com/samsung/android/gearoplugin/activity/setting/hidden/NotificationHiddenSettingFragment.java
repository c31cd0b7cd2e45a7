/*
 * A single button cycles the integer preference "web_preview_value" through 0, 1 and 2 in the
 * "notification_service" preferences, opened through FileEncryptionUtils' encryption context. init
 * reads the stored value, labels the button with it, and each tap advances the value, saves it and
 * updates the label.
 */
package com.samsung.android.gearoplugin.activity.setting.hidden;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class NotificationHiddenSettingFragment extends BaseFragment {

    public static final String TAG = NotificationHiddenSettingFragment.class.getSimpleName();
    private Context mContext;
    private View mRootView;
    private Button mButton;
    /**
     * A cached copy of the stored preference. The click handler keeps it and the stored value in
     * step.
     */
    private int mWebVal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_notification_hidden_setting, container, false);
        mButton = (Button) mRootView.findViewById(R.id.web_preview_button);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated()");
        mContext = getActivity();
        init();
    }

    private void init() {
        Log.d(TAG, "init()");

        SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences("notification_service", Context.MODE_MULTI_PROCESS|Context.MODE_PRIVATE);
        mWebVal = sp.getInt("web_preview_value", 0);

        mButton.setText(getWebPreviewText(mWebVal));

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onWebPreviewChange()");
                // Wraps around after 2, since (2 + 1) % 3 = 0. apply() saves asynchronously, so
                // the label changes before the write finishes.
                mWebVal = (mWebVal + 1) % 3;

                SharedPreferences.Editor editor = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences("notification_service", Context.MODE_MULTI_PROCESS|Context.MODE_PRIVATE).edit();
                editor.putInt("web_preview_value", mWebVal);
                editor.apply();
                mButton.setText(getWebPreviewText(mWebVal));
            }
        });
    }

    /**
     * Only 1 and 2 have their own labels. Any other value, including an out-of-range stored one,
     * shows NOT_SUPPORT.
     */
    private String getWebPreviewText(int val) {
        String text = "NOT_SUPPORT";
        if (val == 1) {
            text = "TITLE_ONLY";
        } else if (val == 2) {
            text = "TITLE_AND_DESCRIPTION";
        }
        return text;
    }
}
