/*
 * Drives a chain of tips with a test tip that records each show as "name after delay ms", and the
 * end of the chain as "done", in one shared list. Tips are linked by setNext in the order given.
 * The manager's show() starts from the first tip, and each dismiss() hides the tip and calls
 * doNextTip to move on. The tests check the recorded order and delays, and which tip the manager
 * reports as current.
 */
package com.samsung.android.gearoplugin.activity.tips.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.samsung.android.gearoplugin.activity.tips.BaseTip;
import com.samsung.android.gearoplugin.activity.tips.TipInterface;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The chain of tips on the home tab's tips card: which tip is shown, and after what delay. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TipsManagerTest {
    private final List<String> shown = new ArrayList<>();

    /**
     * visible is the only state that isShown reports. applies fixes what canShow returns, so a tip
     * built with false is expected to be passed over.
     */
    private class Tip extends BaseTip {
        final String name;
        final boolean applies;
        boolean visible;

        Tip(String name, boolean applies) {
            this.name = name;
            this.applies = applies;
        }

        @Override protected boolean canShow() { return applies; }
        @Override protected void showTipContent(int delay) { visible = true; shown.add(name + " after " + delay + " ms"); }
        @Override protected void onTipsCompletion() { shown.add("done"); }
        @Override public void hide() { visible = false; }
        @Override public TipInterface getInstance() { return this; }
        /**
         * The priority is the length of the name, for example 7 for battery and 10 for watchfaces.
         */
        @Override public int getPriority() { return name.length(); }
        @Override public boolean isShown() { return visible; }

        /**
         * Acts like the user closing the tip: it hides the tip first, then hands over to the next
         * one in the chain.
         */
        void dismiss() {
            visible = false;
            doNextTip();
        }
    }

    /**
     * Links each tip to the one after it and returns the head. With a single tip nothing is
     * linked, and with no tips tips[0] throws.
     */
    private Tip chain(Tip... tips) {
        for (int i = 0; i + 1 < tips.length; i++) {
            tips[i].setNext(tips[i + 1]);
        }
        return tips[0];
    }

    @Test
    public void aTipThatDoesNotApplyIsSkippedAndTheNextShowsAtOnceThenTheRestAfterAPause() {
        Tip esim = new Tip("esim", false);
        Tip battery = new Tip("battery", true);
        Tip watchFaces = new Tip("watchfaces", true);
        TipsManager manager = new TipsManager(chain(esim, battery, watchFaces));

        // The first tip that applies shows at 0 ms even though it is second in the chain, so
        // skipping esim adds no delay.
        manager.show();
        assertSame(battery, manager.getCurrentTips());
        assertTrue(manager.isShowingCurrentTips());

        battery.dismiss();
        assertSame(watchFaces, manager.getCurrentTips());
        watchFaces.dismiss();

        // Only tips after the first one shown wait 500 ms. "done" is recorded once the last tip is
        // dismissed.
        assertEquals(List.of("battery after 0 ms", "watchfaces after 500 ms", "done"), shown);
    }

    @Test
    public void resetHidesTheCurrentTipAndReplaysTheChainFromTheFirstWithoutDelay() {
        Tip battery = new Tip("battery", true);
        Tip watchFaces = new Tip("watchfaces", true);
        TipsManager manager = new TipsManager(chain(battery, watchFaces));
        manager.show();
        battery.dismiss();

        // reset hides the current tip, and show() then starts again from the head with no delay.
        // This adds a third entry, battery at 0 ms.
        manager.reset();
        assertFalse(watchFaces.isShown());
        manager.show();

        assertSame(battery, manager.getCurrentTips());
        assertEquals(List.of("battery after 0 ms", "watchfaces after 500 ms", "battery after 0 ms"), shown);
    }
}
