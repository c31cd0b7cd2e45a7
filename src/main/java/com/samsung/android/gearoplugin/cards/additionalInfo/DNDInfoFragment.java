/*
 * Shows the Do Not Disturb mode details and lets the user turn the mode off. onResume refreshes
 * two sync flags through HostManagerInterface, then builds the subtitle with getEndTime.
 * getEndTime chooses between the stored display string and one that createEndTime builds from the
 * scheduled start and end times. getDuration reads the zen_duration secure setting, and a positive
 * value suppresses the end time.
 */
package com.samsung.android.gearoplugin.cards.additionalInfo;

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
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class DNDInfoFragment extends AdditionalInfoFragment {

    private static final String TAG = DNDInfoFragment.class.getSimpleName();
    private boolean mIsSyncDNDOn, mIsSupportSyncDND;

    @Override
    protected void turnOffMode() {
        AdvancedFeatures advancedFeatures = getAdvancedFeatures();
        // The sync request is sent even when no AdvancedFeatures is available. Only the local copy
        // update is skipped in that case, and the callback still fires.
        HostManagerInterface.getInstance().settingSync(21, "enabled", "dndTurnOnNow", String.valueOf(false));
        if (advancedFeatures != null) {
            advancedFeatures.setIsTurnOnNowEnabled("false");
            advancedFeatures.setEndTime("");
        }
        sendModeTurnedOffCallback();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume: ");
        // Both flags must be set before getEndTime runs, because it reads them to choose its
        // branch.
        mIsSupportSyncDND = HostManagerInterface.getInstance().settingSync(301, null, null, "check");
        mIsSyncDNDOn = HostManagerInterface.getInstance().settingSync(300, null, null, "check");
        String dndSubtext = getEndTime();
        subTitleView.setText(dndSubtext);
        super.onResume();
    }

    @Override
    protected String getMode() {
        return DND_MODE;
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
        descriptionText2.setText(getResources().getString(R.string.setting_wake_up));
        // Row 3 is used only when sounds are supported, and rows 4 to 6 are always hidden for this
        // mode.
        if (isSoundSupported()) {
            descriptionText3.setText(getResources().getString(R.string.additional_info_system_sounds));
        } else {
            description3.setVisibility(View.GONE);
        }
        description4.setVisibility(View.GONE);
        description5.setVisibility(View.GONE);
        description6.setVisibility(View.GONE);
    }

    /**
     * Returns an empty string when AdvancedFeatures is null. It also returns an empty string on
     * API 29+ when sync is supported and on and zen_duration is positive. Otherwise it uses the
     * stored display string, building one only when that string is empty.
     */
    private String getEndTime() {
        AdvancedFeatures advancedFeatures = getAdvancedFeatures();
        String endTime = "";
        if (advancedFeatures == null) {
            Log.d(TAG, "getEndTime: advanced features null!");
        } else if (Build.VERSION.SDK_INT >= 29 && mIsSupportSyncDND && mIsSyncDNDOn) {
            if (getDuration(getActivity()) > 0) {
                return endTime;    // synced DND with a set duration: no end time shown
            }
            endTime = advancedFeatures.getEndTimeDisplay();
            if (StringUtils.isEmpty(endTime)) {
                endTime = createEndTime(advancedFeatures);
            }
        } else {
            endTime = advancedFeatures.getEndTimeDisplay();
            if (StringUtils.isEmpty(endTime)) {
                endTime = createEndTime(advancedFeatures);
            }
        }
        return endTime;
    }

    private String createEndTime(AdvancedFeatures advancedFeatures) {
        String et;
        // Expects "H:mm" style strings. A missing colon or a non-numeric part throws at the split
        // index or parseInt.
        String[] startTime = advancedFeatures.getDNDStartTime().split(":");
        String[] endTime = advancedFeatures.getDNDEndTime().split(":");
        StringBuilder sb = new StringBuilder();

        // Both times are set on today's date in the same Calendar, so only hour and minute differ.
        // For example, start 22:00 and end 07:00 gives end <= start, which adds the next-day
        // label. Equal times also count as next day.
        Calendar c = Calendar.getInstance(Locale.getDefault());
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startTime[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(startTime[1]));
        Date startDate = c.getTime();
        long start = startDate.getTime();

        // The pattern is localized from the system's date format skeleton.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                DateFormat.getBestDateTimePattern(Locale.getDefault(),
                        HostManagerUtils.getSystemDateFormat(getActivity())),
                Locale.getDefault());
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(endTime[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(endTime[1]));
        Date endDate = c.getTime();
        long end = endDate.getTime();
        et = dateFormat.format(c.getTime());
        sb.append(et);
        if (end <= start) {
            sb.append(" ").append(getResources().getString(R.string.next_day));
        }
        // The formatted time, plus any next-day suffix, is wrapped in the until_time string.
        return getResources().getString(R.string.until_time, sb.toString());
    }

    public int getDuration(Context context) {
        String duration = Settings.Secure.getString(context.getContentResolver(),
                "zen_duration");

        // A missing or empty setting counts as 0, meaning no duration. A non-numeric value throws
        // NumberFormatException.
        if (TextUtils.isEmpty(duration)) {
            duration = "0";
        }

        return Integer.parseInt(duration);
    }
}
