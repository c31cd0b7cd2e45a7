/*
 * Runs the screen for a scheduled do-not-disturb setting: a master switch, seven day toggles and
 * start and end time rows, all mirrored from an AdvancedFeatures object fetched through
 * HostManagerInterface. onStart binds the views and wires click handling. updateSettingValue then
 * loads the features object, updateUI paints its state, and setSwitchOnClick attaches the switch
 * listener. Each user change is pushed with settingSync under group "dndScheduled" with key
 * "enabled", "startTime", "endTime" or "day"; switch and day changes are also stored in the local
 * features object. The cached hour and minute fields are shared by the time pickers, the end-time
 * label and isCurrentTimeIncluded, which picks the toast to show. Day toggles start from the first
 * weekday given by HostManagerUtils, so positions and day indices are converted with modular
 * arithmetic throughout.
 */
package com.samsung.android.gearoplugin.activity.mirroring.advancedfeatures;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.picker.app.SeslTimePickerDialog;
import androidx.picker.widget.SeslTimePicker;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.accessory.goproviders.commonui.CustomSwitch;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class HMDnDScheduledFragment extends AdvancedFragment implements View.OnClickListener {
    private static final String TAG = HMDnDScheduledFragment.class.getSimpleName();
    /**
     * Separates day indices in the stored day string, e.g. "0,1,5".
     */
    private static final String DAY_SEPARATOR = ",";
    /**
     * Milliseconds in 24 hours, used to move an overnight end time, and a current time before the
     * start, into the next day.
     */
    private static final long ONE_DAY = 86_400_000;

    /**
     * Null until updateSettingValue fetches it; click handlers check it before use, while updateUI
     * and the switch listener are reached only after a non-null fetch.
     */
    private AdvancedFeatures mAdvancedFeatures = null;
    private SettingSingleTextWithSwitchItem mEnalbedTextView;
    private RelativeLayout mDayGroup;
    private ToggleButton mDayButton_01;
    private ToggleButton mDayButton_02;
    private ToggleButton mDayButton_03;
    private ToggleButton mDayButton_04;
    private ToggleButton mDayButton_05;
    private ToggleButton mDayButton_06;
    private ToggleButton mDayButton_07;
    /**
     * Toggles in display order: index 0 is the first weekday from
     * HostManagerUtils.getStartDayOfWeek, not necessarily day index 0.
     */
    private ToggleButton[] mButtonList;

    private ImageView mImageView_01;
    private ImageView mImageView_02;
    private ImageView mImageView_03;
    private ImageView mImageView_04;
    private ImageView mImageView_05;
    private ImageView mImageView_06;
    private ImageView mImageView_07;
    /**
     * Background images paired by index with mButtonList; shown only behind checked days.
     */
    private ImageView[] mButtonBackGround;

    private SettingDoubleTextItem mStartTextView;
    private SettingDoubleTextItem mEndTextView;

    private TextView mHelpView;
    private FrameLayout mSwitchLayout;
    private CustomSwitch mMasterSwitch;
    /**
     * Last day string parsed by updateUI, one day index per entry.
     */
    private String[] days = null;
    /**
     * Cached schedule times in 24-hour form; they stay 0 until updateUI parses them or a picker
     * sets them.
     */
    private int startHour = 0;
    private int startMinute = 0;
    private int endHour = 0;
    private int endMinute = 0;


    @Override
    public void setUpButtonListener(String screenId) {
        // Back navigation logs the stored date, start and end strings joined by ';' before closing
        // the activity; with no features object loaded it just closes.
        setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAdvancedFeatures != null) {
                    SALogUtil.insertSALog("233", 2193L, "DND Schedule",
                            mAdvancedFeatures.getDNDDate() + ";" +
                                    mAdvancedFeatures.getDNDStartTime() + ";" +
                                    mAdvancedFeatures.getDNDEndTime());
                }
                getActivity().finish();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dnd_scheduled, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Views are found through the activity's window, which by onStart holds the layout
        // inflated in onCreateView.
        mEnalbedTextView = (SettingSingleTextWithSwitchItem) getActivity().findViewById(R.id.dnd_scheduled_switch);
        mSwitchLayout = (FrameLayout) getActivity().findViewById(R.id.switch_container);
        mMasterSwitch = (CustomSwitch) getActivity().findViewById(R.id.switch_btn);
        mStartTextView = (SettingDoubleTextItem) getActivity().findViewById(R.id.dnd_scheduled_starttime);
        mEndTextView = (SettingDoubleTextItem) getActivity().findViewById(R.id.dnd_scheduled_endtime);
        mHelpView = (TextView) getActivity().findViewById(R.id.dnd_scheduled_help);
        mDayGroup = (RelativeLayout) getActivity().findViewById(R.id.day_layout);
        mDayButton_01 = (ToggleButton) getActivity().findViewById(R.id.day_0);
        mDayButton_02 = (ToggleButton) getActivity().findViewById(R.id.day_1);
        mDayButton_03 = (ToggleButton) getActivity().findViewById(R.id.day_2);
        mDayButton_04 = (ToggleButton) getActivity().findViewById(R.id.day_3);
        mDayButton_05 = (ToggleButton) getActivity().findViewById(R.id.day_4);
        mDayButton_06 = (ToggleButton) getActivity().findViewById(R.id.day_5);
        mDayButton_07 = (ToggleButton) getActivity().findViewById(R.id.day_6);
        // This order fixes the position used everywhere else: day_0 is position 0 and day_6 is
        // position 6.
        mButtonList = new ToggleButton[] {
                mDayButton_01, mDayButton_02, mDayButton_03, mDayButton_04,
                mDayButton_05, mDayButton_06, mDayButton_07
        };

        mImageView_01 = (ImageView) getActivity().findViewById(R.id.day_0_image);
        mImageView_02 = (ImageView) getActivity().findViewById(R.id.day_1_image);
        mImageView_03 = (ImageView) getActivity().findViewById(R.id.day_2_image);
        mImageView_04 = (ImageView) getActivity().findViewById(R.id.day_3_image);
        mImageView_05 = (ImageView) getActivity().findViewById(R.id.day_4_image);
        mImageView_06 = (ImageView) getActivity().findViewById(R.id.day_5_image);
        mImageView_07 = (ImageView) getActivity().findViewById(R.id.day_6_image);
        mButtonBackGround = new ImageView[] {
                mImageView_01, mImageView_02, mImageView_03, mImageView_04,
                mImageView_05, mImageView_06, mImageView_07
        };

        // The fragment itself handles time-row and day-toggle clicks in onClick; the switch is
        // wired later in setSwitchOnClick.
        mStartTextView.setOnClickListener(this);
        mEndTextView.setOnClickListener(this);
        for (ToggleButton button : mButtonList) {
            button.setOnClickListener(this);
            // Moves each toggle to the end of its parent's drawing order so it is drawn over its
            // siblings.
            button.bringToFront();
        }

        initActionBar(getString(R.string.turn_on_as_scheduled_title_text));
        setUpButtonListener("233");
        addSettingHandler("advancedfeatures");
    }

    private void setSwitchOnClick() {
        // Tapping the whole container flips the switch, which in turn fires the checked-change
        // listener below.
        mSwitchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMasterSwitch.setChecked(!mMasterSwitch.isChecked());
            }
        });

        mMasterSwitch.setClickable(true);
        // Replaces any earlier listener; this method runs on each successful updateSettingValue,
        // so the listener is registered again after every refresh.
        mMasterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d(TAG, "onCheckedChanged : " + mMasterSwitch.isChecked());
                // The new state is sent first, then the local copy and the UI are updated.
                HostManagerInterface.getInstance().settingSync(
                        21,
                        "enabled",
                        "dndScheduled",
                        String.valueOf(mMasterSwitch.isChecked()));
                if (mMasterSwitch.isChecked()) {
                    mEnalbedTextView.setText(R.string.on_text);
                    mAdvancedFeatures.setIsDndScheduledEnabled(String.valueOf(true));
                    // TYPE1 when the schedule does not cover the current time, TYPE2 when it does.
                    showToast(!isCurrentTimeIncluded() ? TOASTTYPE.TYPE1 : TOASTTYPE.TYPE2);
                    // Refetches the features object and repaints, which also registers this
                    // listener again.
                    updateSettingValue();
                    updateMenuStatus(true);
                } else {
                    mEnalbedTextView.setText(R.string.off_text);
                    mAdvancedFeatures.setIsDndScheduledEnabled(String.valueOf(false));
                    updateMenuStatus(false);
                }
                // The label reports the change that just happened: a switch that is now off was on
                // before.
                SALogUtil.insertSALog("233", 2192L, "DND Schedule_Switch",
                        ((!mMasterSwitch.isChecked()) ? "On->Off" : "Off->On"));
            }
        });
    }

    @Override
    public void onClick(View view) {
        Log.d(TAG, "onClick");
        // Stays -1 for the time rows, so the day branch below is skipped for them.
        int nPos = -1;

        if (view.getId() == R.id.dnd_scheduled_starttime) {
            startTimePicker(TIMEPICKERTYPE.START);
        } else if (view.getId() == R.id.dnd_scheduled_endtime) {
            startTimePicker(TIMEPICKERTYPE.END);
        }

        if (view.getId() == R.id.day_0) {
            nPos = 0;
        } else if (view.getId() == R.id.day_1) {
            nPos = 1;
        } else if (view.getId() == R.id.day_2) {
            nPos = 2;
        } else if (view.getId() == R.id.day_3) {
            nPos = 3;
        } else if (view.getId() == R.id.day_4) {
            nPos = 4;
        } else if (view.getId() == R.id.day_5) {
            nPos = 5;
        } else if (view.getId() == R.id.day_6) {
            nPos = 6;
        }

        // Day taps are ignored unless the local features object says the schedule is enabled; the
        // toggle's own checked state has already flipped by the time onClick runs.
        if (nPos != -1 && mAdvancedFeatures != null
                && mAdvancedFeatures.getIsDndScheduledEnabled() != null
                && Boolean.parseBoolean(mAdvancedFeatures.getIsDndScheduledEnabled())) {
                onClickDayButton(view, nPos);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void onClickDayButton(View view, int nPos) {
        Animation animationCheck = AnimationUtils.loadAnimation(getActivity(), R.anim.day_check_anim);
        Animation animationUnCheck = AnimationUtils.loadAnimation(getActivity(), R.anim.day_uncheck_anim);

        // Zero-based first weekday; position nPos shows day index (nStartDay + nPos) % 7. With
        // nStartDay 1, position 6 is day 0.
        int nStartDay = HostManagerUtils.getStartDayOfWeek() - 1;
        final int nDay = (nStartDay + nPos) % 7;
        int nColor = 0;

        // isChecked already holds the state after the tap, so checked means the day was just
        // selected.
        if (mButtonList[nPos].isChecked()) {
            mButtonBackGround[nPos].startAnimation(animationCheck);
            mButtonBackGround[nPos].setVisibility(View.VISIBLE);
            mButtonList[nPos].setTextColor(getResources().getColor(R.color.day_selected_text_color));
            mButtonList[nPos].bringToFront();
            mButtonList[nPos].invalidate();
        } else {
            mButtonBackGround[nPos].startAnimation(animationUnCheck);
            mButtonBackGround[nPos].setVisibility(View.GONE);

            // A deselected day returns to the normal text color, with Sunday and Saturday getting
            // their own colors, matching updateUI.
            nColor = getResources().getColor(R.color.day_unselected_text_color);
            if (HostManagerUtils.DAYS[nDay] == R.string.sun1) {
                nColor = getResources().getColor(R.color.day_sun_text_color);
            } else if (HostManagerUtils.DAYS[nDay] == R.string.sat1) {
                nColor = getResources().getColor(R.color.day_sat_text_color);
            }

            mButtonList[nPos].setTextColor(nColor);
            mButtonList[nPos].bringToFront();
            mButtonList[nPos].invalidate();
        }

        // Only a tap that newly selects today while the current time is inside the window shows
        // the TYPE2 toast.
        if (isCurrentTimeIncluded() && isTodaySelected(view.getId())) {
            showToast(TOASTTYPE.TYPE2);
        }
        // Every tap resends the whole day set, not just the changed day.
        sendDays();
    }

    @Override
    protected void updateSettingValue() {
        // Refetches the features object on each call; when none is available the screen closes
        // instead of painting empty state.
        mAdvancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();
        if (mAdvancedFeatures != null && getActivity() != null) {
            updateUI();
            // Runs after updateUI, so updateUI's setChecked calls on the first load fire no
            // listener; on later loads the listener from the previous load is still attached and
            // fires if the state changes.
            setSwitchOnClick();
        } else if (mAdvancedFeatures == null && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected void updateUI() {
        Log.d(TAG, "updateUI()");

        // Times are expected as "H:mm" strings such as "22:30"; parsing below stops at the first
        // null or malformed part, so fields set before it keep their new values and the rest keep
        // their old ones.
        String startTimeString = mAdvancedFeatures.getDNDStartTime();
        String endTimeString = mAdvancedFeatures.getDNDEndTime();
        String[] startTimeArray = null;
        String[] endTimeArray = null;

        if (startTimeString != null) {
            startTimeArray = startTimeString.split(":");
        }

        if (endTimeString != null) {
            endTimeArray = endTimeString.split(":");
        }

        try {
            startHour = Integer.parseInt(startTimeArray[0]);
            startMinute = Integer.parseInt(startTimeArray[1]);
            endHour = Integer.parseInt(endTimeArray[0]);
            endMinute = Integer.parseInt(endTimeArray[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int nDay = 0;
        int nStartDay = HostManagerUtils.getStartDayOfWeek() - 1;

        // Relabels every toggle in the week order and clears its checked state; the saved days are
        // applied again afterwards.
        for (int nCount = 0; nCount < 7; nCount++) {
            nDay = (nStartDay + nCount) % 7;
            String day = getResources().getString(HostManagerUtils.DAYS[nDay]);

            try {
                SpannableString spanString = new SpannableString(day);
                mButtonList[nCount].setChecked(false);
                mButtonList[nCount].setTextOn(spanString);
                mButtonList[nCount].setTextOff(spanString);
                mButtonList[nCount].setText(spanString);

                int seltextColor = getResources().getColor(R.color.day_unselected_text_color);
                if (HostManagerUtils.DAYS[nDay] == R.string.sun1) {
                    seltextColor = getResources().getColor(R.color.day_sun_text_color);
                } else if (HostManagerUtils.DAYS[nDay] == R.string.sat1) {
                    seltextColor = getResources().getColor(R.color.day_sat_text_color);
                }
                mButtonList[nCount].setTextColor(seltextColor);
                mButtonList[nCount].setText(spanString);
                setLargeTextSize(getActivity(), mButtonList[nCount],
                        getResources().getDimensionPixelSize(R.dimen.day_text_size));
            } catch (NoSuchMethodError ex) {
            }
        }

        // Stored values are day indices; each is turned back into a position. With nStartDay 1,
        // day "0" goes to position (0 - 1 + 7) % 7 = 6.
        if (!TextUtils.isEmpty(mAdvancedFeatures.getDNDDate())) {
            days = mAdvancedFeatures.getDNDDate().split(DAY_SEPARATOR);
            if (days != null) {
                for (int i = 0; i < days.length; i++) {
                    nDay = (Integer.parseInt(days[i]) - nStartDay + 7) % 7;
                    mButtonList[nDay].setChecked(true);
                    mButtonBackGround[nDay].setVisibility(View.VISIBLE);
                    mButtonList[nDay].setTextColor(getResources().getColor(R.color.day_selected_text_color));
                }
            }
        }

        // Backgrounds left visible from earlier state are hidden for every unchecked toggle.
        for (int index = 0; index < mButtonList.length; index++) {
            if (!mButtonList[index].isChecked()) {
                mButtonBackGround[index].setVisibility(View.GONE);
            }
        }

        // Nothing below runs when the enabled flag is null, so the switch and the time rows keep
        // their previous state.
        if (mAdvancedFeatures.getIsDndScheduledEnabled() != null) {
            if(Boolean.parseBoolean(mAdvancedFeatures.getIsDndScheduledEnabled())) {
                mMasterSwitch.setChecked(true);
                mEnalbedTextView.setText(R.string.on_text);
                updateMenuStatus(true);
                // The help text is set only when the current time is inside the window; other
                // cases leave the help view as it was.
                if (isCurrentTimeIncluded()) {
                    mHelpView.setText(R.string.turn_on_as_scheduled_help_text);
                }
            } else {
                mMasterSwitch.setChecked(false);
                mEnalbedTextView.setText(R.string.off_text);
                updateMenuStatus(false);
            }

            if(mAdvancedFeatures.getDNDStartTime() != null){
                mStartTextView.setSubText(getStartTime(mAdvancedFeatures.getDNDStartTime()));
                mStartTextView.setSubTextColor(getActivity().getResources().getColor(R.color.gm_color_primary));
            }
            if(mAdvancedFeatures.getDNDEndTime() != null){
                // The end label is built from the cached fields parsed above rather than the raw
                // string, so it can carry the next-day suffix.
                mEndTextView.setSubText(getEndTimeString());
                mEndTextView.setSubTextColor(getActivity().getResources().getColor(R.color.gm_color_primary));
            }
        }
    }

    /**
     * Follows the user's font scale only up to 1.2 times; see setTextSize below.
     */
    public void setLargeTextSize(Context context, TextView view, float defaultSize) {
        setTextSize(context, view, defaultSize, 1.2f);
    }

    private void setTextSize(Context context, TextView view, float defaultSize, float systemSize) {
        if (view != null) {
            // The result is defaultSize * min(scale, 1.2) / scale. With 30 px and scale 1.5: 30 /
            // 1.5 = 20, times 1.2 gives 24 px; for any scale up to 1.2 the size stays 30 px.
            float fontSize = context.getResources().getConfiguration().fontScale;
            defaultSize /= fontSize;
            if (fontSize > systemSize) {
                fontSize = systemSize;
            }
            setTextSize(view, defaultSize * fontSize);
        }
    }

    public void setTextSize(TextView view, float px) {
        if (view != null) {
            try {
                // Rounds up to a whole pixel and applies it in raw pixels, so no further font
                // scaling is applied.
                float pxValue = (float) Math.ceil(px);
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxValue);
            } catch (Exception ex) {
                Log.d(TAG, "Exception ");
            }
        }
    }

    private void startTimePicker(final TIMEPICKERTYPE type) {

        int hour = 0;
        int minute = 0;

        // The picker opens on the cached values, which are 0:00 until loaded or picked.
        if (type.equals(TIMEPICKERTYPE.START)) {
            hour = startHour;
            minute = startMinute;
        } else {
            hour = endHour;
            minute = endMinute;
        }

        createSeSlTimePicker(type, hour, minute);

    }

    private void createSeSlTimePicker(final TIMEPICKERTYPE type, int hour, int minute){
        SeslTimePickerDialog timePickerDialog = new SeslTimePickerDialog(getActivity(), R.style.timePickerTheme, new SeslTimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(SeslTimePicker view, int hourOfDay, int minute) {
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                cal.set(Calendar.MINUTE, minute);
                // The label uses the device's preferred pattern for the locale, while the value
                // sent is always 24-hour "HH:mm" with US digits, e.g. 7:05 PM is sent as "19:05".
                SimpleDateFormat sdfDateFormat = new SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(), HostManagerUtils.getSystemDateFormat(getActivity())), Locale.getDefault());
                SimpleDateFormat savedFormat = new SimpleDateFormat("HH:mm", Locale.US);
                String startTimeString = sdfDateFormat.format(cal.getTime());
                String savedTimeString = savedFormat.format(cal.getTime());
                if (type.equals(TIMEPICKERTYPE.START)) {
                    startHour = hourOfDay;
                    startMinute = minute;
                    Log.d(TAG, "start time : hour :" + hourOfDay + "// minute :" + minute);
                    mStartTextView.setSubText(startTimeString);
                    mStartTextView.setSubTextColor(getActivity().getResources().getColor(R.color.gm_color_primary));
                    // A new start can change whether the end falls on the next day, so the end
                    // label is rebuilt too.
                    mEndTextView.setSubText(getEndTimeString());
                    mEndTextView.setSubTextColor(getActivity().getResources().getColor(R.color.gm_color_primary));
                    HostManagerInterface.getInstance().settingSync(
                            21,
                            "startTime",
                            "dndScheduled",
                            savedTimeString);
                } else {
                    endHour = hourOfDay;
                    endMinute = minute;
                    Log.d(TAG, "end time : hour :" + hourOfDay + "// minute :" + minute);
                    mEndTextView.setSubText(getEndTimeString());
                    mEndTextView.setSubTextColor(getActivity().getResources().getColor(R.color.gm_color_primary));
                    HostManagerInterface.getInstance().settingSync(
                            21,
                            "endTime",
                            "dndScheduled",
                            savedTimeString);
                }

                // After either time changes, a TYPE2 toast is shown when the current time already
                // falls inside the new window.
                if (isCurrentTimeIncluded()) {
                    showToast(TOASTTYPE.TYPE2);
                }
            }
        }, hour, minute, DateFormat.is24HourFormat(getActivity()));
        timePickerDialog.show();
    }

    /**
     * Expects an "H:mm" string, places that time on today's date and formats it with the device's
     * preferred pattern.
     */
    private String getStartTime(final String time) {

        Calendar cal = Calendar.getInstance();
        String timeArray[] = time.split(":");
        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeArray[0]));
        cal.set(Calendar.MINUTE, Integer.parseInt(timeArray[1]));
        SimpleDateFormat sdfDateFormat = new SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(), HostManagerUtils.getSystemDateFormat(getActivity())), Locale.getDefault());
        Date startTime = cal.getTime();
        return sdfDateFormat.format(startTime);

    }

    /**
     * Both times are set on today's date so they compare by time of day. An end at or before the
     * start gets the next-day suffix: start 22:00 and end 06:00 give the 06:00 label plus " (" +
     * next_day + ")", and equal times get it too.
     */
    private String getEndTimeString() {
        SimpleDateFormat sdfDateFormat = new SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(), HostManagerUtils.getSystemDateFormat(getActivity())), Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, startHour);
        cal.set(Calendar.MINUTE, startMinute);
        Date startTime = cal.getTime();

        long startTimeInMillis = startTime.getTime();

        cal.set(Calendar.HOUR_OF_DAY, endHour);
        cal.set(Calendar.MINUTE, endMinute);
        Date endTime = cal.getTime();
        StringBuilder endTimeStringBuilder = new StringBuilder();
        endTimeStringBuilder.append(sdfDateFormat.format(endTime));
        long endTimeInMillis = endTime.getTime();
        if (endTimeInMillis <= startTimeInMillis) {
            endTimeStringBuilder.append(" ").append("(").append(getResources().getString(R.string.next_day)).append(")");
        }
        Log.d(TAG, "getEndTimeString() -" + endTimeStringBuilder.toString());
        return endTimeStringBuilder.toString();
    }

    private void sendDays() {
        // Indexed by day index, -1 meaning not selected; only the first seven slots are read.
        int daysNumber[] = { -1, -1, -1, -1, -1, -1, -1, -1 };
        final StringBuilder sb = new StringBuilder();
        ArrayList<String> days = new ArrayList<String>();

        int nDay = 0;
        int nStartDay = HostManagerUtils.getStartDayOfWeek() - 1;

        if (mButtonList != null) {
            for (int index = 0; index < mButtonList.length; index++) {
                // Position index shows day (nStartDay + index) % 7; storing by day index sorts the
                // output. With nStartDay 1 and positions 0 and 6 checked, days 1 and 0 are set,
                // giving "0,1".
                nDay = (nStartDay + index) % 7;
                if (mButtonList[index].isChecked()) {
                    daysNumber[nDay] = nDay;
                }
            }

            for (int index = 0; index < mButtonList.length; index++) {
                if (daysNumber[index] != -1) {
                    days.add(String.valueOf(daysNumber[index]));
                    days.add(DAY_SEPARATOR);
                }
            }
        }

        // Drops the trailing separator added after the last day.
        if (days.size() > 0) {
            days.remove(days.size() - 1);
            for (String day : days) {
                sb.append(day);
            }
            Log.d(TAG, "days : " + sb.toString());
        } else {
            // With no day left the schedule is shown as off; if the switch listener is registered
            // and the switch was on, setChecked also sends enabled=false through it.
            if (mMasterSwitch != null) {
                mMasterSwitch.setChecked(false);
            }
            if (mEnalbedTextView != null) {
                mEnalbedTextView.setText(R.string.common_off);
            }
            updateMenuStatus(false);
        }

        // The Handler posts to the calling thread's looper; the day set is written and sent 300 ms
        // later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With no day selected, every day is selected again
                if (TextUtils.isEmpty(sb.toString())) {
                    for (int index = 0; index < mButtonList.length; index++) {
                        mButtonBackGround[index].setVisibility(View.VISIBLE);
                        mButtonList[index].setChecked(true);
                        mButtonList[index].setTextColor(getResources().getColor(R.color.day_selected_text_color));
                        mButtonList[index].bringToFront();
                        mButtonList[index].invalidate();
                    }
                    // Stored form of all seven days, indices 0 through 6.
                    sb.append("0" + DAY_SEPARATOR + "1" + DAY_SEPARATOR + "2" + DAY_SEPARATOR + "3" + DAY_SEPARATOR + "4" + DAY_SEPARATOR + "5" + DAY_SEPARATOR + "6");
                }

                // Updates the local copy first, so a later check of getDNDDate matches what is
                // synced.
                mAdvancedFeatures.setDNDDate(sb.toString());

                // Key "day" carries the comma-separated day indices.
                HostManagerInterface.getInstance().settingSync(
                        21,
                        "day",
                        "dndScheduled",
                        sb.toString());
            }
        }, 300);
    }

    /**
     * Decides whether today's toggle is checked and the current time lies inside the window. The
     * window is built on today's date, keeping the seconds and milliseconds of the current time.
     */
    private boolean isCurrentTimeIncluded() {
        Calendar cal = Calendar.getInstance();
        long currentTimeInMillis = cal.getTimeInMillis();
        int currentDay = cal.get(Calendar.DAY_OF_WEEK);
        // Buttons are ordered from the locale's first day of the week
        int nStartDay = HostManagerUtils.getStartDayOfWeek() - 1;
        // Maps Calendar's DAY_OF_WEEK (Sunday = 1) to a toggle position: with nStartDay 1, Sunday
        // gives (1 - 1 - 1 + 7) % 7 = 6.
        int nPos = (currentDay - 1 - nStartDay + 7) % 7;

        cal.set(Calendar.HOUR_OF_DAY, startHour);
        cal.set(Calendar.MINUTE, startMinute);
        Log.d(TAG, "start Hour : " + startHour + "// Minute : " + startMinute);
        long startTimeInMillis = cal.getTimeInMillis();
        cal.set(Calendar.HOUR_OF_DAY, endHour);
        cal.set(Calendar.MINUTE, endMinute);
        Log.d(TAG, "start Hour : " + endHour + "// Minute : " + endMinute);
        long endTimeInMillis = cal.getTimeInMillis();

        boolean isAvailable = false;
        if (mButtonList[nPos].isChecked()) {
            // An end at or before the start is treated as running into the next day. Equal times
            // count as a full 24 hours. End moves forward one day, and now does too when it is
            // before the start. For example, with a
            // window of 22:00 to 06:00 and now at 02:00, the check becomes 22 ≤ 26 ≤ 30, so the
            // result is true.
            if (endTimeInMillis <= startTimeInMillis) {
                endTimeInMillis += ONE_DAY;
                if (currentTimeInMillis < startTimeInMillis) {
                    currentTimeInMillis += ONE_DAY;
                }
            }
            // Both ends of the window are inclusive.
            if (currentTimeInMillis >= startTimeInMillis && currentTimeInMillis <= endTimeInMillis) {
                isAvailable = true;
            }
        }
        return isAvailable;
    }

    /**
     * True only when the clicked view is today's toggle and it is now checked.
     */
    private boolean isTodaySelected(int id) {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        int nStartDay = HostManagerUtils.getStartDayOfWeek() - 1;
        int nPos = (day - 1 - nStartDay + 7) % 7;
        return mButtonList[nPos].getId() == id && mButtonList[nPos].isChecked();
    }

    /**
     * Disabled state dims the day toggles, their backgrounds and the time sub-texts to 40% alpha,
     * and disables the day group, the time rows and the dividers.
     */
    private void updateMenuStatus(boolean status) {
        float alpha = status ? 1f : 0.4F;
        if (mDayGroup != null) {
            mDayGroup.setEnabled(status);
            // day_text is looked up on each call; only its color follows the state.
            TextView dayText = (TextView) getActivity().findViewById(R.id.day_text);
            dayText.setTextColor(status ? getResources().getColor(R.color.daynight_dark_theme_text_color) : getResources().getColor(R.color.list_text_disabled) );
        }

        if (mStartTextView != null) {
            mStartTextView.setEnabled(status);
            mStartTextView.setSubTextAlpha(alpha);
        }

        if (getActivity() != null) {
            View view = null;
            view = getActivity().findViewById(R.id.dnd_scheduled_day_divider);
            if (view != null) {
                view.setEnabled(status);
            }

            view = getActivity().findViewById(R.id.dnd_scheduled_starttime_divider);
            if (view != null) {
                view.setEnabled(status);
            }
        }

        if (mEndTextView != null) {
            mEndTextView.setEnabled(status);
            mEndTextView.setSubTextAlpha(alpha);
        }

        if (mStartTextView != null) {
            mStartTextView.setSubTextColor(getResources().getColor(R.color.gm_color_primary));
        }
        if (mEndTextView != null) {
            mEndTextView.setSubTextColor(getResources().getColor(R.color.gm_color_primary));
        }

        if (mButtonList != null) {
            for (ToggleButton toggleButton : mButtonList) {
                toggleButton.setAlpha(alpha);
                toggleButton.setEnabled(status);
            }
        }

        // Relies on onStart having filled mButtonBackGround, since it is read here without a null
        // check.
        for (ImageView imageView : mButtonBackGround) {
            imageView.setAlpha(alpha);
        }
    }

    /**
     * TYPE1 shows the start-time message and TYPE2 the end-time help message, both as long toasts.
     */
    private void showToast(TOASTTYPE type) {
        String toastText = null;
        Log.d(TAG, "showToast : " + FROM_WHERE);
        if (type == TOASTTYPE.TYPE1) {
            toastText = getString(R.string.turn_on_as_scheduled_text_start_time);
        } else if (type == TOASTTYPE.TYPE2) {
            toastText = getString(R.string.turn_on_as_scheduled_help_text_end_time);
        }
        Toast.makeText(getActivity(), toastText, Toast.LENGTH_LONG).show();
    }

    /**
     * Tells the shared picker code which cached fields, label and sync key to update.
     */
    private enum TIMEPICKERTYPE {
        START,
        END
    }

    private enum TOASTTYPE {
        TYPE1,
        TYPE2
    }
}
