// Stand-in for the vendor androidx fork's SeslDatePickerDialog: an alert dialog holding a SeslDatePicker with set and cancel buttons.
package androidx.picker.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.picker.widget.SeslDatePicker;

public class SeslDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
    public interface OnDateSetListener {
        void onDateSet(SeslDatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    private final SeslDatePicker mDatePicker;
    private final OnDateSetListener mDateSetListener;

    public SeslDatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        this(context, 0, listener, year, monthOfYear, dayOfMonth);
    }

    public SeslDatePickerDialog(Context context, int theme, OnDateSetListener listener, int year, int monthOfYear,
            int dayOfMonth) {
        super(context, theme);
        mDateSetListener = listener;
        mDatePicker = new SeslDatePicker(getContext());
        mDatePicker.init(year, monthOfYear, dayOfMonth);
        setView(mDatePicker);
        setButton(BUTTON_POSITIVE, getContext().getString(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, getContext().getString(android.R.string.cancel), this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && mDateSetListener != null) {
            mDatePicker.clearFocus();
            mDateSetListener.onDateSet(mDatePicker, mDatePicker.getYear(), mDatePicker.getMonth(),
                    mDatePicker.getDayOfMonth());
        } else if (which == BUTTON_NEGATIVE) {
            cancel();
        }
    }

    public SeslDatePicker getDatePicker() {
        return mDatePicker;
    }

    public void updateDate(int year, int monthOfYear, int dayOfMonth) {
        mDatePicker.updateDate(year, monthOfYear, dayOfMonth);
    }
}
