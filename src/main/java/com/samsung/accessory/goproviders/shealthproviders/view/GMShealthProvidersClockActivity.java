/*
 * A settings screen for clock display options: a show-date checkbox and a text colour choice, both
 * stored through SharedPreferencesHelper. onCreate picks a tablet or phone layout from the
 * ro.build.characteristics property, fills the views from the saved values, and registers a
 * SettingClickBroadCast for the click-data action until onDestroy. Leaving by back or by any
 * action-bar item first sends that same click-data action through FunctionUtil.sendDataToInternal.
 * The stored colour values are paired with the list positions in reverse.
 */
package com.samsung.accessory.goproviders.shealthproviders.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.shealthproviders.util.FunctionUtil;
import com.samsung.accessory.goproviders.shealthproviders.util.SharedPreferencesHelper;
import com.samsung.accessory.goproviders.shealthproviders.util.SystemPropertiesProxy;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;

public class GMShealthProvidersClockActivity extends BaseActivity {
    public static final String TAG = "SHealth_Provider - " + GMShealthProvidersSettingActivity.class.getSimpleName();
    /**
     * Created in the constructor so that onDestroy unregisters the same object that onCreate
     * registered.
     */
    private SettingClickBroadCast mClickBroadCast;

    public GMShealthProvidersClockActivity() {
        mClickBroadCast = new SettingClickBroadCast();
    }

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any characteristics string containing tablet picks the tablet layout; null or any other
        // value picks the phone layout.
        String buildCharacteristics = SystemPropertiesProxy.get(this.getApplicationContext(), "ro.build.characteristics");
        if (buildCharacteristics != null && buildCharacteristics.contains("tablet")) {
            this.setContentView(R.layout.activity_gmpedo_clock_tablet);
        } else {
            this.setContentView(R.layout.activity_gmpedo_clock);
        }

        this.getActionBar().setTitle(R.string.pedoclock);
        this.getActionBar().setDisplayHomeAsUpEnabled(true);
        this.getActionBar().setDisplayShowTitleEnabled(true);
        this.getActionBar().setIcon(R.drawable.b_wmanager_actionbar_clock);
        // Fills the subtitle with the name of the stored colour before any click happens.
        this.setTextSubColor();

        boolean isSetDate = false;
        // A failure reading the preference is printed and leaves the checkbox unchecked.
        try {
            isSetDate = SharedPreferencesHelper.getSharedHelper().getShowDate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        CheckBox mCheckBox = (CheckBox) this.findViewById(R.id.show_checkbox);
        mCheckBox.setChecked(isSetDate);
        ((LinearLayout) this.findViewById(R.id.pedoShowlayout)).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                // A tap anywhere in the row toggles the checkbox and saves the new value.
                GMShealthProvidersClockActivity.this.setCheckShow_date();
            }
        });

        ((LinearLayout) this.findViewById(R.id.pedoClockTextLayout)).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                GMShealthProvidersClockActivity.this.setTextColor();
            }
        });


        // Registered after the views are set up and removed again in onDestroy.
        final IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("sec.intent.action.RECEIVER_ACTION_CLICK_DATA");
        LocalBroadcastManager.getInstance(this).registerReceiver(mClickBroadCast, intentfilter);
    }

    protected void onPause() {
        super.onPause();
        WLOG.i(TAG, "GMClocksetting onPause()");
    }


    protected void onResume() {
        super.onResume();
        WLOG.i(TAG, "GMClocksetting onResume()");
    }


    public void onBackPressed() {
        // Sent before super.onBackPressed finishes the activity.
        FunctionUtil.sendDataToInternal("sec.intent.action.RECEIVER_ACTION_CLICK_DATA");
        super.onBackPressed();
    }


    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mClickBroadCast);
        WLOG.i(TAG, "GMClocksetting onDestory()");
    }

    public boolean onOptionsItemSelected(final MenuItem menuitem) {
        // The switch has no cases, so every menu item, including home-up, takes the same path
        // below.
        switch (menuitem.getItemId()) {
        default:
        }

        FunctionUtil.sendDataToInternal("sec.intent.action.RECEIVER_ACTION_CLICK_DATA");
        // finish is called before the superclass handler, so the activity closes whatever that
        // handler returns.
        this.finish();
        return super.onOptionsItemSelected(menuitem);
    }

    public void setTextColor() {
        // Positions in Text_colour_arry map to stored values in reverse: position 1 is stored 0,
        // and position 0 is stored 1.
        final String[] mTxtColorArr = this.getResources().getStringArray(R.array.Text_colour_arry);
        final android.app.AlertDialog.Builder mBuilder = new android.app.AlertDialog.Builder(this);
        mBuilder.setTitle(this.getString(R.string.text_color));

        int mcolor = 0;
        try {
            mcolor = SharedPreferencesHelper.getSharedHelper().getTextColour();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Preselects position 1 when the stored value is 0 and position 0 otherwise; if the read
        // failed, mcolor stays 0 and position 1 is preselected.
        mBuilder.setSingleChoiceItems(mTxtColorArr, (mcolor == 0 ? true : false) ? 1 : 0, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                // Maps the position back to a stored value: position 0 stores 1 and any other
                // position stores 0, so which=1 stores 0.
                int mcolor = which == 0 ? 1 : 0;
                try {
                    SharedPreferencesHelper.getSharedHelper().SetTextColour(mcolor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Refreshes the subtitle right after saving so it shows the new choice even if the
                // save threw.
                GMShealthProvidersClockActivity.this.setTextSubColor();
                dialog.dismiss();
            }
        });

        // Cancel has no listener, so the dialog simply closes and nothing is saved.
        mBuilder.setNegativeButton(R.string.cancel, null);
        mBuilder.show();
    }


    public void setTextSubColor() {
        int mcolor = 0;
        try {
            mcolor = SharedPreferencesHelper.getSharedHelper().getTextColour();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uses the same inversion as the dialog: stored 0 gives index 1 and anything else gives
        // index 0, so the array needs at least two entries.
        mcolor = (mcolor == 0 ? true : false) ? 1 : 0;
        String[] mTxtColorArr = this.getResources().getStringArray(R.array.Text_colour_arry);
        final TextView mTxtSubView = (TextView) this.findViewById(R.id.sub_title_text);
        // Skips the update when the layout has no sub_title_text view.
        if (mTxtSubView != null) {
            mTxtSubView.setText(mTxtColorArr[mcolor]);
        }
    }

    public void setCheckShow_date() {
        final CheckBox mCheckBox = (CheckBox) this.findViewById(R.id.show_checkbox);
        // The view is flipped before the save, so if saving throws, the checkbox shows the new
        // state while the stored value is unchanged.
        final boolean isChecked = mCheckBox.isChecked();
        mCheckBox.setChecked(!isChecked);

        try {
            SharedPreferencesHelper.getSharedHelper().SetShowDate(!isChecked);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
