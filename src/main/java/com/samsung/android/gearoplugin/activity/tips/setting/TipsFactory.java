/*
 * Maps a fixed priority number to the tip that fills that slot: 0 through 10 each construct one
 * tip class with that priority, and 11 delegates to TipsSetting.setS1orADTTips. Any other number
 * yields null.
 */
package com.samsung.android.gearoplugin.activity.tips.setting;

import android.content.Context;

import com.samsung.android.gearoplugin.activity.setting.items.TipView;
import com.samsung.android.gearoplugin.activity.tips.TipInterface;
import com.samsung.android.gearoplugin.activity.tips.ui.ApplicationRecommendationTip;
import com.samsung.android.gearoplugin.activity.tips.ui.ApplicationUpdateTip;
import com.samsung.android.gearoplugin.activity.tips.ui.BixbyTip;
import com.samsung.android.gearoplugin.activity.tips.ui.GearUpdateRecommendationTip;
import com.samsung.android.gearoplugin.activity.tips.ui.HomeStructureTip;
import com.samsung.android.gearoplugin.activity.tips.ui.NetworkNotAvailableTip;
import com.samsung.android.gearoplugin.activity.tips.ui.NoeSIMTip;
import com.samsung.android.gearoplugin.activity.tips.ui.NoticesTip;
import com.samsung.android.gearoplugin.activity.tips.ui.SamsungHealthTip;
import com.samsung.android.gearoplugin.activity.tips.ui.SamsungPayTip;
import com.samsung.android.gearoplugin.activity.tips.ui.SimChangeDetectedTip;

public class TipsFactory {

    /**
     * Builds the tip for one priority slot; the priority is passed into the tip so that
     * getPriority reports the same number. Only slots 2, 3, 4 and 11 use the context argument,
     * while tv is passed in every case. Example: priority 6 returns new SamsungHealthTip(tv, 6),
     * and priority 12 returns null.
     */
    public static TipInterface getTips(TipView tv, Context context, int priority) {

        TipInterface tips;

        switch (priority) {
            case 0: {
                tips = new GearUpdateRecommendationTip(tv, priority);
                break;
            }
            case 1: {
                tips = new NoticesTip(tv, priority);
                break;
            }
            case 2: {
                tips = new SimChangeDetectedTip(tv, context, priority);
                break;
            }
            case 3: {
                tips = new NoeSIMTip(tv, context, priority);
                break;
            }
            case 4: {
                tips = new NetworkNotAvailableTip(tv, context, priority);
                break;
            }
            case 5: {
                tips = new HomeStructureTip(tv, priority);
                break;
            }
            case 6: {
                tips = new SamsungHealthTip(tv, priority);
                break;
            }
            case 7: {
                tips = new SamsungPayTip(tv, priority);
                break;
            }
            case 8: {
                tips = new BixbyTip(tv, priority);
                break;
            }
            case 9: {
                tips = new ApplicationRecommendationTip(tv, priority);
                break;
            }
            case 10: {
                tips = new ApplicationUpdateTip(tv, priority);
                break;
            }
            case 11: {
                // The tip for slot 11 is chosen by TipsSetting rather than fixed here, and its
                // result is returned as is.
                tips = TipsSetting.setS1orADTTips(tv, context, priority);
                break;
            }

            default: {
                // A negative number or one above 11 gives null, with no exception.
                tips = null;
                break;
            }
        }

        return tips;
    }

}
