package com.samsung.android.gearoplugin.watchface.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.control.ui.MainUiControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Watch-face customising opened on a face as the watch-face preview opens it: the face's tip shows until "Got it". */
@RunWith(RobolectricTestRunner.class)
public class N_WfCustomizeFragmentTest {
    private static final String MY_STYLE_FACE = "com.samsung.watchface.mystylet5";

    @Test
    public void customisingAMyStyleFaceShowsItsTipUntilGotIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Start.bindHostManager(app);
        HostManagerInterface.getInstance().init(app);
        shadowOf(Looper.getMainLooper()).idle();
        // as the watch-face screens do before they open customising
        MainUiControl.getInstance().setContext(app);
        // the extras WatchFacePreviewFragment.switchToCustomizationPage sends
        Intent intent = new Intent(app, HMSecondFragmentActivity.class)
                .putExtra("class", N_WfCustomizeFragment.class.getName())
                .putExtra("AppName", "My style").putExtra("PackageName", MY_STYLE_FACE)
                .putExtra("ClassName", MY_STYLE_FACE).putExtra("SettingFile", "mystyle_setting.xml")
                .putExtra("ImageFileName", "mystyle.png").putExtra("ShowStatus", true)
                .putExtra("PreloadStatus", true).putExtra("IsFromClocks", true);

        HMSecondFragmentActivity screen = Robolectric.buildActivity(HMSecondFragmentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(screen.isFinishing());
        View tip = screen.findViewById(R.id.customize_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(app.getString(R.string.customize_tip_mystyle),
                ((TextView) tip.findViewById(R.id.tip_textview)).getText().toString());
        assertTrue(screen.findViewById(R.id.tab_layout).isShown());

        tip.findViewById(R.id.got_it_text).performClick();

        assertEquals(View.GONE, tip.getVisibility());
        assertFalse(WatchfaceUtils.showCustomizeTip(app, MY_STYLE_FACE));
    }
}
