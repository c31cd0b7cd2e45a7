/*
 * Shows a "notices" cue whose content comes from PepperMintManager under the key "notices".
 * initView wires the close and button handlers, then fills the view from that content, or calls
 * doNext at once when there is none. Closing or pressing the button both store a per-device
 * preference as false, so canShow refuses the cue afterwards, and then call doNext. canShow needs
 * both the content and that preference to be true.
 */
package com.samsung.android.gearoplugin.activity.inlinecue.ui;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.inlinecue.InlineCue;
import com.samsung.android.gearoplugin.activity.inlinecue.InlineCueInterface;
import com.samsung.android.gearoplugin.activity.pm.peppermint.IPpmtContents;
import com.samsung.android.gearoplugin.activity.pm.peppermint.PepperMintManager;
import com.samsung.android.gearoplugin.activity.setting.items.InlineCueView;
import com.samsung.android.gearoplugin.util.HostManagerUtils;

public class NoticesInlineCue extends InlineCue{
    private static final String TAG = "AppUpdateInlineCue";
    private static final String TIPS_NAME = "Notices Tip";
    /**
     * Content fetched in initView and read later by the button handler; null when the manager had
     * no "notices" entry.
     */
    private IPpmtContents ppmt;
    private int mPriority;
    private String mDeviceID;

    public NoticesInlineCue(InlineCueView inlineCueView) {
        super(inlineCueView);
        // The device ID is read once here and keys every preference read and write in this class.
        mDeviceID = HostManagerUtils.getCurrentDeviceID(inlineCueView.getContext());
    }

    @Override
    protected void initView() {
        inlineCueView.setListener(new InlineCueView.IHandler() {
            @Override
            public void onClose() {
                Log.d(TAG, "onClose");
                // Clearing "notices_tip_show" for this device makes canShow return false from now
                // on.
                setPref(mDeviceID, "notices_tip_show", false);
                doNext();
            }

            @Override
            public void onButtonClick() {
                Log.d(TAG, "onButtonClick");
                if (ppmt != null) {
                    String[] url = ppmt.getUrl();
                    String[] urlType = ppmt.getUrlType();
                    ppmt.getId();
                    // Walks url and urlType as parallel arrays, so urlType must be at least as
                    // long as url. It acts on the first entry typed "url" or "intent" and skips
                    // any other type; for example types {"x","intent","url"} navigate by class
                    // name only.
                    for (int i = 0; i < url.length; i++) {
                        if (urlType[i].equals("url")) {
                            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url[i]));
                            inlineCueView.getContext().startActivity(viewIntent);
                            break;
                        } else if (urlType[i].equals("intent")) {
                            Class<?> clas = null;
                            try {
                                // The class comes from getClassName, not from url[i]; if it cannot
                                // be found, the trace is printed and the loop ends without
                                // navigating.
                                clas = Class.forName(ppmt.getClassName());
                                Navigator.startSecondLvlFragment(inlineCueView.getContext(), clas, new Navigator.IntentHandler() {
                                    @Override
                                    public void addDataToIntent(Intent intent) {
                                        intent.putExtra("from", "from_ppmt");
                                    }
                                });
                                break;
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                    }

                }
                // Runs whether or not any navigation happened, so the cue is dismissed even after
                // a failed class lookup.
                setPref(mDeviceID, "notices_tip_show", false);
                doNext();
            }

            @Override
            public void onClick() {
                Log.d(TAG, "onClick");
            }
        });

        ppmt = PepperMintManager.getInstance().getContent("notices");
        if (ppmt != null) {
            String type = PepperMintManager.getInstance().checkType("notices", ppmt.getType());
            // Full-image content shows only the background image, hiding text and button; other
            // types show the title, when present, and a "view more" button.
            if (type.equals("FULL_IMAGE_TYPE")) {
                inlineCueView.setBackground(ppmt.getImage(), true);
                inlineCueView.setContentVisibility(View.GONE);
                inlineCueView.setButtonVisibility(View.GONE);
            } else {
                if(ppmt.getContentTitle() != null) {
                    inlineCueView.setContent(ppmt.getContentTitle());
                }
                inlineCueView.setButtonText(R.string.mobile_network_view_more);
                inlineCueView.setButtonVisibility(View.VISIBLE);
            }
        } else {
            // Without content the view is left unset and control moves to the next cue.
            doNext();
        }
    }

    @Override
    protected void show_() {
        Log.d(TAG, "show");
        inlineCueView.show();
    }

    @Override
    public boolean isShown() {
        return inlineCueView.isShown();
    }

    @Override
    public boolean canShow() {
        // Queries the manager again instead of using the cached ppmt, so this works before
        // initView has run.
        return (PepperMintManager.getInstance().getContent("notices") != null && getPref(mDeviceID, "notices_tip_show"));
    }

    @Override
    public int getPriority() {
        // Returns 0 until setPriority is called.
        return mPriority;
    }

    @Override
    public void setPriority(int priority) {
        mPriority = priority;
    }

    @Override
    public InlineCueInterface getInstance() {
        return this;
    }

    @Override
    public String toString() {
        return "NoticesInlineCue";
    }
}
