// Stand-in for the vendor androidx fork's SeslTimePicker: it wraps the platform TimePicker.
package androidx.picker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TimePicker;

public class SeslTimePicker extends FrameLayout {
    private final TimePicker mTimePicker;

    public SeslTimePicker(Context context) {
        this(context, null);
    }

    public SeslTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTimePicker = new TimePicker(context);
        addView(mTimePicker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setIs24HourView(boolean is24HourView) {
        mTimePicker.setIs24HourView(is24HourView);
    }

    public boolean is24HourView() {
        return mTimePicker.is24HourView();
    }

    public void setHour(int hour) {
        mTimePicker.setHour(hour);
    }

    public int getHour() {
        return mTimePicker.getHour();
    }

    public void setMinute(int minute) {
        mTimePicker.setMinute(minute);
    }

    public int getMinute() {
        return mTimePicker.getMinute();
    }
}
