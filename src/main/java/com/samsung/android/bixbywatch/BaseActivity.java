/*
 * Base activity for the app's screens: on creation it hides the soft keyboard, applies the app
 * theme, sets a fixed device id and hands itself to the shared connection manager. Subclasses can
 * opt into finishing when disconnected, checked on every start, and can set a title that reaches
 * both the activity and a custom app bar.
 */
package com.samsung.android.bixbywatch;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.samsung.android.bixbywatch.sap.SAPConnectionManager;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.widget.ExtendedAppBar.AppBarAssistant;

public class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivity";

    private boolean mIsDeviceConnected = true;
    private boolean mFinishOnDisconnected = false;

    protected String mDeviceId;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Keyboard stays hidden on entry, and the window resizes when it appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Passing true lets this style override attributes the theme already defines.
        getTheme().applyStyle(R.style.BixbyWatchAppTheme, true);
        mDeviceId = "Watch";
        // The screens' commands open their own watch link when none exists.
        SAPConnectionManager.getInstance().setContext(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both conditions must hold; with the default flags the screen stays open.
        if (mIsDeviceConnected == false && mFinishOnDisconnected) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void setFinishOnDisconnected(boolean finish) {
        PLog.d(TAG, "setFinishOnDisconnected()", "mFinishOnDisconnected: " + finish);
        mFinishOnDisconnected = finish;
    }

    protected void setTitle(String title) {
        setActivityTitle(title);
        // Needs a content view containing this toolbar id to be set first.
        Toolbar appBarToolBar = (Toolbar)findViewById(R.id.app_bar_tool_bar);
        AppBarAssistant appBarAssistant = new AppBarAssistant(this, appBarToolBar);
        appBarAssistant.setCustomView(R.layout.layout_common_app_bar_container, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        appBarAssistant.setTitle(title);
    }

    /**
     * Sets only the activity title and leaves the app bar untouched.
     */
    protected void setActivityTitle(String title) {
        super.setTitle(title);
    }
}
