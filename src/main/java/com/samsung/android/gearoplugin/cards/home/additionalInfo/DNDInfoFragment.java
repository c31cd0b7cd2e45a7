/*
 * Shows the do-not-disturb mode on the additional-info screen and lets the user turn it off.
 * onResume queries the host manager twice and stores the answers in two flags. On SDK 29 or later
 * with both flags true, the subtitle is hidden; otherwise it shows an end time taken from the
 * watch's advanced features or built from the scheduled start and end times. turnOffMode sends the
 * off setting to the watch, clears the local end time and notifies the base class through
 * sendModeTurnedOffCallback.
 */
package com.samsung.android.gearoplugin.cards.home.additionalInfo;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DNDInfoFragment extends AdditionalInfoFragment {
    private static final String TAG = DNDInfoFragment.class.getSimpleName();
    /**
     * Both flags are refreshed on every onResume and read by getEndTime, so they are only current
     * after a resume.
     */
    private boolean mIsSupportSyncDND;
    private boolean mIsSyncDNDOn;

    @Override
    protected void turnOffMode() {
        SALogUtil.insertSALog("102", 1902, "AdditionalInfo_DND_TurnOff");
        AdvancedFeatures advancedFeatures = getAdvancedFeatures();
        // Without feature data nothing is sent and no turned-off callback fires.
        if (advancedFeatures == null) {
            Log.d(TAG, "turnOffMode: advanced features null!");
            return;
        }
        HostManagerInterface.getInstance().settingSync(21,
                "enabled", "dndTurnOnNow", String.valueOf(false));
        // The local copy is cleared after the sync, so a later getEndTime finds no end time to
        // display.
        advancedFeatures.setIsTurnOnNowEnabled(String.valueOf(false));
        advancedFeatures.setEndTime("");
        sendModeTurnedOffCallback();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
        mIsSupportSyncDND = HostManagerInterface.getInstance().settingSync(301, null, null, "check");
        mIsSyncDNDOn = HostManagerInterface.getInstance().settingSync(300,null, null, "check");
        if (Build.VERSION.SDK_INT >= 29 && mIsSupportSyncDND && mIsSyncDNDOn) {
            subTitleView.setVisibility(View.GONE);
        } else {
            String endTime = getEndTime();
            // An empty end time hides the subtitle instead of showing a blank line.
            if (endTime.equals("")) {
                subTitleView.setVisibility(View.GONE);
            } else {
                subTitleView.setText(endTime);
                subTitleView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected String getModeToDisplay() {
        return getResources().getString(R.string.dnd_mode);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected void initView() {
        modeIcon.setImageResource(R.drawable.moment_bar_ic_dnd);
        // description5 is hidden only when sound is unsupported; descriptions 2 to 4 are always
        // hidden for this mode.
        if (!isSoundSupported()) {
            description5.setVisibility(View.GONE);
        }
        description2.setVisibility(View.GONE);
        description3.setVisibility(View.GONE);
        description4.setVisibility(View.GONE);
    }

    private String getEndTime() {
        AdvancedFeatures advancedFeatures = getAdvancedFeatures();
        if (advancedFeatures == null) {
            Log.d(TAG, "getEndTime: advanced features null!");
            return "";
        }
        String endTime;
        // With sync active and a positive zen_duration, no end time is returned and the subtitle
        // stays hidden.
        if (Build.VERSION.SDK_INT >= 29 && mIsSupportSyncDND && mIsSyncDNDOn && getDuration(getActivity()) > 0) {
            return "";
        }
        endTime = advancedFeatures.getEndTimeDisplay();
        if (TextUtils.isEmpty(endTime)) {
            // A schedule is used only when the flag parses as true; parseBoolean ignores case and
            // gives false for null.
            if (Boolean.parseBoolean(advancedFeatures.getIsDndScheduledEnabled())) {
                endTime = createEndTime(advancedFeatures);
            } else {
                endTime = "";
            }
        }
        return endTime;
    }

    private String createEndTime(AdvancedFeatures features) {
        // Both times must be in "H:M" form; a missing part throws an index exception and a
        // non-number throws NumberFormatException.
        String[] startTimeString = features.getDNDStartTime().split(":");
        String[] endTimeString = features.getDNDEndTime().split(":");
        long startTime, endTime;
        StringBuilder timeBuilder = new StringBuilder();
        // The calendar starts at the current moment, so only the hour and minute are replaced and
        // the date stays today.
        Calendar calendarObj = Calendar.getInstance(Locale.getDefault());
        calendarObj.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startTimeString[0]));
        calendarObj.set(Calendar.MINUTE, Integer.parseInt(startTimeString[1]));
        startTime = calendarObj.getTime().getTime();
        SimpleDateFormat formatter = new SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(),
                HostManagerUtils.getSystemDateFormat(getActivity())), Locale.getDefault());

        calendarObj.set(Calendar.HOUR_OF_DAY, Integer.parseInt(endTimeString[0]));
        calendarObj.set(Calendar.MINUTE, Integer.parseInt(endTimeString[1]));
        endTime = calendarObj.getTime().getTime();
        timeBuilder.append(formatter.format(calendarObj.getTime()));
        // If the end is not after the start, as with start 22:00 and end 07:00, the end falls on
        // the next day, so the suffix is added; equal times also count as next day.
        if (endTime <= startTime) {
            timeBuilder.append(" ");
            timeBuilder.append(getResources().getString(R.string.next_day));
        }
        return getResources().getString(R.string.until_time, timeBuilder.toString());
    }

    public int getDuration(Context context) {
        String duration = Settings.Secure.getString(context.getContentResolver(), "zen_duration");

        // A missing or empty setting counts as 0, which turns off the duration check in
        // getEndTime; a non-numeric value would still throw.
        if (TextUtils.isEmpty(duration)) {
            duration = String.valueOf(0);
        }

        return Integer.parseInt(duration);
    }

    @Override
    protected String getMode() {
        return DND_MODE;
    }
}
