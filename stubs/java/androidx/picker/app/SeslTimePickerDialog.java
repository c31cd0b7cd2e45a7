// Stand-in for the vendor androidx fork's SeslTimePickerDialog: an alert dialog holding a SeslTimePicker with set and cancel buttons.
package androidx.picker.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.picker.widget.SeslTimePicker;

public class SeslTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
    public interface OnTimeSetListener {
        void onTimeSet(SeslTimePicker view, int hourOfDay, int minute);
    }

    private final SeslTimePicker mTimePicker;
    private final OnTimeSetListener mTimeSetListener;

    public SeslTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute,
            boolean is24HourView) {
        this(context, 0, listener, hourOfDay, minute, is24HourView);
    }

    public SeslTimePickerDialog(Context context, int theme, OnTimeSetListener listener, int hourOfDay, int minute,
            boolean is24HourView) {
        super(context, theme);
        mTimeSetListener = listener;
        mTimePicker = new SeslTimePicker(getContext());
        mTimePicker.setIs24HourView(is24HourView);
        mTimePicker.setHour(hourOfDay);
        mTimePicker.setMinute(minute);
        setView(mTimePicker);
        setButton(BUTTON_POSITIVE, getContext().getString(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, getContext().getString(android.R.string.cancel), this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && mTimeSetListener != null) {
            mTimePicker.clearFocus();
            mTimeSetListener.onTimeSet(mTimePicker, mTimePicker.getHour(), mTimePicker.getMinute());
        } else if (which == BUTTON_NEGATIVE) {
            cancel();
        }
    }

    public SeslTimePicker getTimePicker() {
        return mTimePicker;
    }

    public void updateTime(int hourOfDay, int minute) {
        mTimePicker.setHour(hourOfDay);
        mTimePicker.setMinute(minute);
    }
}
