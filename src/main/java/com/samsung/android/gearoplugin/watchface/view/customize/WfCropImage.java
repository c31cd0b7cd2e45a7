/*
 * Hosts the watch-face photo crop screen. It builds a WfCropView as the GL content pane, picks a
 * ClocksSetup to set up the action bar, and wires the cancel and save buttons to one listener.
 * Save posts message 103 to mMenuHandler. The handled save reaches doHandlerSave, which adds the
 * source URI to the message's intent, returns it as RESULT_OK and closes. Cancel posts message 104
 * and finishes at once.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.gearrplugin.R;
import com.samsung.android.hostmanager.aidl.ClocksSetup;

import java.util.List;

public class WfCropImage extends WfCropBaseActivity {

    private static final String TAG = "WfCropImage";
    private boolean isTizen5 = false;

    /**
     * Both action-bar buttons share this listener; any view other than save_btn is treated as
     * cancel.
     */
    private final View.OnClickListener mActionBarListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.save_btn) {
                mMenuHandler.sendEmptyMessage(103);
            } else {
                mMenuHandler.sendEmptyMessage(104);
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.samsung.android.gearoplugin.R.layout.cropimage);
        // isMyStyle is set before WfCropView is built because its value is passed into the view's
        // constructor.
        isMyStyle = false;
        mCropView = new WfCropView(this, isMyStyle);
        getGLRoot().setContentPane(mCropView);
        isFromShareVia
                = getIntent().getBooleanExtra("isFromShareVia", false);
        ClocksSetup curClockSetup;
        // The assignment inside the condition stores the device check in isTizen5. When it is true
        // the setup comes from the watch-face list; otherwise it comes from the idle clock setup.
        if (isTizen5 = WatchfaceUtils.isNewWatchfaceSupport(HostManagerUtils.getCurrentDeviceID(getApplicationContext()))) {
            curClockSetup = getMyPhotoSetup();
            setActionBar(curClockSetup);
        } else {
            curClockSetup = ClockUtils.getIdleClockSetup(getApplicationContext());
            setActionBar(curClockSetup);
        }

        View cancelButton = findViewById(R.id.cancel_btn);
        View doneButton = findViewById(R.id.save_btn);
        cancelButton.setOnClickListener(mActionBarListener);
        doneButton.setOnClickListener(mActionBarListener);
        isFromShareVia = false;
        initMainHandler();
        setCropParameters();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On every configuration change, keeps the done action view dimmed to 60% opacity while it
        // is disabled.
        if (!mIsDoneActionViewEnabled) {
            if (null != mDoneActionView) {
                mDoneActionView.setAlpha(0.6f);
            }
        }
    }

    /**
     * Returns the first entry whose package name passes isMyPhotoPackage, or null when no entry
     * matches.
     */
    private ClocksSetup getMyPhotoSetup() {
        List<ClocksSetup> list =
                WFModelManager.getInstance().getWatchFaceListWithUpdateInfo();
        for (ClocksSetup setup : list) {
            if (WatchfaceUtils.isMyPhotoPackage(setup.getPackageName())) {
                return setup ;
            }
        }
        return null;

    }

    @Override
    protected void doHandlerSave(Message message) {
        // message.obj must hold an Intent; any other object makes this cast throw a
        // ClassCastException.
        Intent intent = (Intent) message.obj;
        intent.putExtra("src_uri", mSrcUri);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
