/*
 * Shows an inline cue card that sends the user to a SmartThings service for the connected watch.
 * initView sets the card text, icon and close label and wires the callbacks: the button and the
 * close action both set flag 9 and call doNext, and only the button then opens the service through
 * a scapp deep link. Plain taps on the card body only log. canShow defers to
 * InlineCueUtils.canShow with the value 8.
 */
package com.samsung.android.gearoplugin.activity.inlinecue.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.inlinecue.InlineCue;
import com.samsung.android.gearoplugin.activity.inlinecue.InlineCueInterface;
import com.samsung.android.gearoplugin.activity.inlinecue.setting.InlineCueUtils;
import com.samsung.android.gearoplugin.activity.pm.webstore.MobileWebStoreUtils;
import com.samsung.android.gearoplugin.activity.setting.items.InlineCueView;
import com.samsung.android.gearoplugin.util.Log;

public class SmartThingsInlineCue extends InlineCue {
    private static final String TAG = SmartThingsInlineCue.class.getSimpleName();
    private final Context context;
    private int mPriority;

    public SmartThingsInlineCue(InlineCueView inlineCueView) {
        super(inlineCueView);
        context = this.inlineCueView.getContext();
    }

    @Override
    protected void initView() {
        this.inlineCueView.setListener(new InlineCueView.IHandler() {
            @Override
            public void onButtonClick() {
                Log.d(TAG, "onButtonClick");
                // Sets flag 9 to true on both button and close; canShow(8) also reads flag 9 ("do not
                // show again"), so this write hides this card from then on.
                InlineCueUtils.setFlag(context, true, 9);
                doNext();
                // doNext runs before the activity start, so it has already been called even if the
                // launch fails.
                launch();
            }

            @Override
            public void onClose() {
                Log.d(TAG, "onClose");
                InlineCueUtils.setFlag(context, true, 9);
                doNext();
            }

            @Override
            public void onClick() {
                // No flag is set for a body tap, so unlike the button and close actions it leaves
                // the stored state unchanged.
                Log.d(TAG, "onClick: ");
            }
        });

        String appName = context.getResources().getString(R.string.smart_things_find);

        // The card has no title; the formatted main text goes in the subtitle slot instead.
        String title = "";
        String subTitle = String.format(context.getResources().getString(R.string.smart_things_inline_cue_main_text), appName);
        String buttonString = context.getResources().getString(R.string.smart_things_inline_cue_button_text);
        setInLineCardView(title, subTitle, buttonString, R.drawable.smart_things);
        setNotNowButtonText(R.string.close_button);
    }

    private void launch() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("scapp://launch?action=service&service_code=FME"
                + "&target_id=SNID:" + MobileWebStoreUtils.getGearSerial(context)));
        // NEW_TASK is needed because the context comes from the view and may not be an Activity;
        // SINGLE_TOP and CLEAR_TOP reuse an existing instance of the target activity instead of
        // stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void show_() {
        this.inlineCueView.show();
    }

    @Override
    public int getPriority() {
        return mPriority;
    }

    @Override
    public void setPriority(int p) {
        this.mPriority = p;
    }

    @Override
    public boolean isShown() {
        return this.inlineCueView.isShown();
    }

    @Override
    public boolean canShow() {
        return InlineCueUtils.canShow(this.inlineCueView.getContext(), 8);
    }

    @Override
    public InlineCueInterface getInstance() {
        return this;
    }

}
