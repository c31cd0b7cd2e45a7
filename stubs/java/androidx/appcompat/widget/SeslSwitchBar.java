// Stand-in for the vendor androidx fork's SeslSwitchBar: a row with an on/off label, a progress spinner and a switch.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SeslSwitchBar extends LinearLayout implements CompoundButton.OnCheckedChangeListener {
    public interface OnSwitchChangeListener {
        void onSwitchChanged(SwitchCompat switchView, boolean isChecked);
    }

    private final TextView mTextView;
    private final ProgressBar mProgressBar;
    private final SwitchCompat mSwitch;
    private final List<OnSwitchChangeListener> mListeners = new ArrayList<OnSwitchChangeListener>();
    private String mOnText;
    private String mOffText;

    public SeslSwitchBar(Context context) {
        this(context, null);
    }

    public SeslSwitchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeslSwitchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        mOnText = context.getString(android.R.string.ok);
        mOffText = context.getString(android.R.string.cancel);
        mTextView = new TextView(context);
        addView(mTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mProgressBar = new ProgressBar(context);
        mProgressBar.setIndeterminate(true);
        mProgressBar.setVisibility(View.GONE);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mSwitch = new SwitchCompat(context);
        addView(mSwitch, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mSwitch.setOnCheckedChangeListener(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwitch.toggle();
            }
        });
        updateText(mSwitch.isChecked());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        updateText(isChecked);
        for (OnSwitchChangeListener listener : new ArrayList<OnSwitchChangeListener>(mListeners)) {
            listener.onSwitchChanged(mSwitch, isChecked);
        }
    }

    private void updateText(boolean isChecked) {
        mTextView.setText(isChecked ? mOnText : mOffText);
    }

    public void setChecked(boolean checked) {
        mSwitch.setChecked(checked);
        updateText(checked);
    }

    public boolean isChecked() {
        return mSwitch.isChecked();
    }

    public SwitchCompat getSwitch() {
        return mSwitch;
    }

    public void setSwitchBarText(int onTextResId, int offTextResId) {
        mOnText = getContext().getString(onTextResId);
        mOffText = getContext().getString(offTextResId);
        updateText(mSwitch.isChecked());
    }

    public void setProgressBarVisible(boolean visible) {
        mProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void addOnSwitchChangeListener(OnSwitchChangeListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOnSwitchChangeListener(OnSwitchChangeListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mTextView.setEnabled(enabled);
        mSwitch.setEnabled(enabled);
    }
}
