/*
 * Presents a notice loaded from PepperMintManager under the "notices" key, either as a full-image
 * background or as a titled text card with a "view more" button. initView registers the listener
 * first and then loads the content into ppmt. The button opens the first link entry whose type is
 * "url" or "intent". Both the button and close clear the per-device "notices_tip_show" preference
 * before doNextTip. canShow requires both available notices content and that preference.
 */
package com.samsung.android.gearoplugin.activity.tips.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.setting.items.TipView;
import com.samsung.android.gearoplugin.activity.tips.RecommendationTip;
import com.samsung.android.gearoplugin.activity.tips.TipInterface;
import com.samsung.android.gearoplugin.pm.peppermint.IPpmtContents;
import com.samsung.android.gearoplugin.pm.peppermint.PepperMintManager;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.log.Log;

public class NoticesTip extends RecommendationTip {
    private static final String TAG = ApplicationUpdateTip.class.getSimpleName();
    private static final String TIPS_NAME = "Notices Tip";
    private String mDeviceID;
    private int mPriority;
    /**
     * Set in initView and null before then or when no notices content exists, which the button
     * handler checks.
     */
    private IPpmtContents ppmt;

    public NoticesTip(final TipView v, int priority) {
        super(v);
        mDeviceID = HostManagerUtils.getCurrentDeviceID(v.getContext());
        mPriority = priority;
    }

    @Override
    protected void initView() {
        mTipView.setListener(new TipView.IHandler() {
            @Override
            public void onButtonClick() {
                Log.d(TAG, "onButtonClick");
                if (ppmt != null) {
                    // url and urlType are parallel arrays read by the same index. The loop stops
                    // at the first "url" or "intent" entry and skips other types; if none match,
                    // nothing opens.
                    String url[] = ppmt.getUrl();
                    String urlType[] = ppmt.getUrlType();
                    ppmt.getId();
                    for (int i = 0; i < url.length; i++) {
                        if (urlType[i].equals("url")) {
                            String url1 = url[i];
                            // A "url" entry is parsed into a URI and opened with ACTION_VIEW by
                            // whichever activity handles it.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url1));
                            mTipView.getContext().startActivity(intent);
                            break;
                        } else if (urlType[i].equals("intent")) {
                            try {
                                // An "intent" entry ignores the URL string and loads the class
                                // named by ppmt.getClassName by reflection. It opens as a
                                // second-level fragment with "from" set to "from_ppmt"; an unknown
                                // class name is only logged, and the loop still ends.
                                Class<?> cls = Class.forName(ppmt.getClassName());
                                Navigator.startSecondLvlFragment(mTipView.getContext(), cls, new Navigator.IntentHandler() {
                                    @Override
                                    public void addDataToIntent(Intent intent) {
                                        intent.putExtra("from", "from_ppmt");
                                    }
                                });
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                }

                // The preference is cleared after any button press, even when nothing opened, so
                // canShow returns false from then on for this device.
                setPref(mDeviceID, "notices_tip_show", false);
                doNextTip();
            }

            @Override
            public void onClose() {
                Log.d(TAG, "onClose");
                setPref(mDeviceID, "notices_tip_show", false);
                doNextTip();
            }

            @Override
            public void onClick() {
                Log.d(TAG, "onClick");
            }
        });
        // Fetched after the listener is set; the handler reads ppmt only when clicked, so it sees
        // this value.
        ppmt = PepperMintManager.getInstance().getContent("notices");
        if (ppmt != null) {
            String type = PepperMintManager.getInstance().checkType("notices", ppmt.getType());
            // The raw type is mapped by checkType. A full-image notice hides the title, content
            // and button, leaving close as the only way to dismiss it.
            if (type.equals("FULL_IMAGE_TYPE")) {
                mTipView.setBackground(ppmt.getImage(), true);
                mTipView.setTitleVisibility(View.GONE);
                mTipView.setContentVisibility(View.GONE);
                mTipView.setButtonVisibility(View.GONE);
            } else {
                // A null content title leaves whatever content the view already had.
                if (ppmt.getContentTitle() != null) {
                    mTipView.setContent(ppmt.getContentTitle());
                }
                mTipView.setTitle(R.string.samsung_apps_notice);
                mTipView.setButtonText(R.string.mobile_network_view_more);
                mTipView.setButtonVisibility(View.VISIBLE);
            }
        } else  {
            // With no notice content, the view is left unconfigured and the flow moves straight to
            // the next tip.
            doNextTip();
        }
    }

    @Override
    protected void show_() {
        Log.d(TAG, "show");
        mTipView.show();
    }

    @Override
    public boolean isShown() {
        return mTipView.isShown();
    }

    @Override
    protected boolean canShow() {
        // The content is fetched again here, so canShow and initView can see different results if
        // the manager's content changes between calls.
        return PepperMintManager.getInstance().getContent("notices") != null && getPref(mDeviceID, "notices_tip_show");
    }

    @Override
    public String toString() {
        return NoticesTip.class.getSimpleName();
    }

    @Override
    public int getPriority() {
        return mPriority;
    }

    @Override
    public TipInterface getInstance() {
        return this;
    }
}
