/*
 * Shows an alarm-stop popup on a cover window. The constructor picks a full-screen or a sized
 * dialog from the cover size code. displayDialog wires the selector button, sizes the window from
 * the cover state and sets cover mode through the manager before showing the dialog, and
 * dismissDialog hides it. Tapping the selector broadcasts an AlarmStopAlert intent through
 * BroadcastHelper. The inner dialog writes mContext and mSelector on the outer Cover.
 */
package com.samsung.accessory.goproviders.safindmyphone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.samsung.accessory.goproviders.R;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.sdk.cover.ScoverState;

public class Cover {

    // Cover size definition
    public static final int NORMAL  = 0;
    /**
     * Together with NORMAL above, these are the cover size codes the constructor takes; CLEAR and
     * LED select the full-screen dialog.
     */
    public static final int MINI    = 1;
    public static final int CLEAR   = 2;
    public static final int SMART   = 3;
    public static final int LED   = 4;

    private static final String TAG = "ClockCover";

    private final ScoverState mCoverState;
    private ScoverManager mCoverManager;
    private Context mContext;
    private final CoverDialog mDialog;
    private Button mSelector;

    /**
     * The literals 2 and 4 match CLEAR and LED. Any other code, such as SMART (3), goes to the
     * sized dialog, whose switch sets no layout for it, so setSelector later finds no button.
     */
    public Cover(Context context, int coverSize, ScoverState state, ScoverManager manager) {
        this.mCoverState = state;
        this.mCoverManager = manager;

        if((coverSize == 2) || (coverSize == 4))// clear and LED covers get a full screen dialog
            mDialog = new CoverDialog(context);
        else
            mDialog = new CoverDialog(context, coverSize);
    }

    public class CoverDialog extends Dialog {
        CoverDialog(Context context, int coverSizeType) {
            super(context);
            // Sets the outer mContext, which the selector's click handler uses to send its
            // broadcast.
            mContext = context;
            Log.i(TAG, "creating normal dialog for sView / sView Mini cover");

            Log.i(TAG, "mCoverViewSize : " + coverSizeType);
            // A window feature must be requested before setContentView, or Android throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            switch (coverSizeType) {
                case NORMAL:
                    setContentView(R.layout.activity_easy_fmpprovider_sviewcover);
                    break;
                case MINI:
                    setContentView(R.layout.alarm_alert_cover_mini);
                    break;
                default :
                    break;
            }
        }

        CoverDialog(Context context) {
            super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            mContext = context;
            Log.i(TAG, "creating full screen dialog for clear / LED view cover");
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_easy_fmpprovider_clearviewcover);
        }

        /**
         * Looks up tab_selector in whichever layout the constructor set; if that layout has no
         * such button, nothing is wired or shown.
         */
        public void setSelector() {
            mSelector = (Button) this.findViewById(R.id.tab_selector);
            if (mSelector != null) {
                mSelector.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(TAG, "Received key event for AlarmStop");
                        Intent intentstop = new Intent();
                        intentstop.setAction("AlarmStopAlert");
                        // The stop request only goes out as a broadcast; this handler does not
                        // dismiss the dialog.
                        BroadcastHelper.sendBroadcast(mContext, intentstop);
                    }
                });
                mSelector.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            boolean result = false;
            int keycode = event.getKeyCode();
            boolean isUp = (event.getAction() == KeyEvent.ACTION_UP);
            // For the listed keys, any action other than the release is consumed by returning
            // true, and the release falls through into default and reaches the dialog's normal
            // handling. For example, Volume Up down returns true at once; Volume Up up logs and
            // calls super.
            switch (keycode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_FOCUS:
            case 168: // zoom in
            case 169: // zoom out
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_POWER:
            case KeyEvent.KEYCODE_CAMERA:
                // only the key release is passed on
                if(!isUp)
                    return true;
                Log.i(TAG, "Received key event for AlarmSnooze");
            default:
                result = super.dispatchKeyEvent(event);
            }
            return result;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            Log.i(TAG, "onTouchEvent event = " + event);
            return super.onTouchEvent(event);
        }
    }

    public void displayDialog() {
        Log.i(TAG, "displayDialog");
        if (mDialog != null) {
            mDialog.getWindow().setFlags(1024, 1024);

            // Runs before show, so the button is wired and visible when the popup first appears.
            mDialog.setSelector();
            mDialog.getWindow().clearFlags(2);

            // For every cover type except 8, the window takes the width and height reported by the
            // cover state.
            if(mCoverState.getType() != 8)
                mDialog.getWindow().setLayout(mCoverState.getWindowWidth(), mCoverState.getWindowHeight());
            // With the dialog not cancelable, the Back key release passed on to super does not
            // close the popup.
            mDialog.setCancelable(false);
            // Without a cover manager the dialog is still shown, just without cover mode set on
            // its window.
            if (mCoverManager != null)
                mCoverManager.setCoverModeToWindow(mDialog.getWindow(), 1);
            mDialog.getWindow().addFlags(524288);
            mDialog.show();
            Log.i(TAG, "ClearCover popup is shown");
        }
    }

    public void dismissDialog() {
        // Any exception from dismiss is caught and logged, and the dismissed message is logged in
        // either case.
        try {
            if (mDialog != null)
                mDialog.dismiss();
        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.toString());
        }
        Log.i(TAG, "ClearCover popup is dismissed");
    }
}
