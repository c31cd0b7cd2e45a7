/*
 * Shows hint_view with a container of tappable text buttons built from a list of HintButtonInfo.
 * setButtons creates one styled TextView per entry. On click, each button logs an analytics event
 * when its info carries one, then opens the entry's target through Navigator. setButtonEnabled and
 * removeAllHintView act on whatever buttons the container currently holds.
 */
package com.samsung.android.gearoplugin.activity.setting.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;

import java.util.ArrayList;

public class HintView extends LinearLayout {
    protected LinearLayout mButtonContainer;
    private Context mContext;

    /**
     * Keeps the context but skips init, so mButtonContainer stays null; the enable and remove
     * methods check for that, but setButtons does not.
     */
    public HintView(Context context) {
        super(context);
        mContext = context;
    }

    public HintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HintView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init(context, attrs);
    }

    protected void init(Context c, AttributeSet attrs) {
        mContext = c;

        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.hint_view, this, true);

        mButtonContainer = (LinearLayout) findViewById(R.id.button_container);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setButtons(ArrayList<HintButtonInfo> infoList) {
        // Buttons are only added to an empty container, so a second call is ignored until
        // removeAllHintView clears it. An empty list adds nothing.
        if(mButtonContainer.getChildCount() == 0) {
            for(final HintButtonInfo info : infoList) {
                TextView text = new TextView(mContext);
                // Weight 1 lets the buttons share the container's spare space equally along its
                // orientation.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
                text.setText(info.getTitle());
                text.setLayoutParams(params);
                // Padding is 10dp horizontally and 4dp vertically, converted to pixels for the
                // current display density.
                text.setPadding(HostManagerUtils.convertDpToPx(mContext, 10),
                        HostManagerUtils.convertDpToPx(mContext, 4),
                        HostManagerUtils.convertDpToPx(mContext, 10),
                        HostManagerUtils.convertDpToPx(mContext, 4));
                text.setBackgroundResource(R.drawable.hint_btn_background);
                text.setTextAppearance(mContext, R.style.HintButton);
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logging needs both the screen id and the event name; the event id alone
                        // is not checked.
                        if(info.getEventName() != null && info.getScreenId() != null) {
                            SALogUtil.insertSALog(info.getScreenId(),
                                    info.getEventId(), info.getEventName());
                        }
                        // Navigation runs whether or not the log was sent, using the context
                        // stored in init or the constructor.
                        Navigator.startActivityFromResult(mContext, info.getFragmentClass(), info.getIntentHandler());
                    }
                });
                mButtonContainer.addView(text);
            }
        }
    }

    public void setButtonEnabled(boolean enable) {
        if(mButtonContainer != null) {
            for(int i = 0; i < mButtonContainer.getChildCount(); i++) {
                View v = mButtonContainer.getChildAt(i);
                v.setEnabled(enable);
            }
        }
    }

    public void removeAllHintView() {
        try {
            if (mButtonContainer != null) {
                mButtonContainer.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
