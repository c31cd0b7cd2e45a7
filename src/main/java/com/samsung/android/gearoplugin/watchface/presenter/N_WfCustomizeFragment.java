/*
 * Runs the watch face customize screen with its own settings and preview panes. On view creation
 * it reads a "PackageName" extra from the hosting activity's launch intent, then uses that package
 * to decide whether to show a dismissible tip banner. It also turns off the action bar's home and
 * up affordances. Its fragments are registered with the MainUiControl singleton: the preview under
 * UI id 21 on every resume, and the customise pane with the save and cancel buttons under UI id
 * 24.
 */
package com.samsung.android.gearoplugin.watchface.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.IBackPressListener;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.control.ui.MainUiControl;
import com.samsung.android.gearoplugin.watchface.view.N_WfPreviewFragment;
import com.samsung.android.gearoplugin.watchface.view.WfPreviewFragment;
import com.samsung.android.gearoplugin.watchface.view.customize.N_WfCustomizeMenuFragment;

public class N_WfCustomizeFragment extends WfCustomizeFragment  implements IBackPressListener {
    private static String TAG = N_WfCustomizeFragment.class.getSimpleName();
    private View mCustomizeTipview = null;
    private String mPackageName = null;

    @Override
    protected Fragment createSettingFragment() {
        return new N_WfCustomizeMenuFragment();
    }

    @Override
    protected WfPreviewFragment createPreviewFragment() {
        return new N_WfPreviewFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The tip container is looked up in the view that super built, so that layout must contain
        // customize_tip, or setCustomizeTip below fails on a null view.
        mCustomizeTipview = view.findViewById(R.id.customize_tip);
        Intent intent = this.getActivity().getIntent();
        // When the extra is absent, mPackageName stays null and is passed on as null to the tip
        // lookup and to the preference update.
        if (intent != null) {
            mPackageName = intent.getStringExtra("PackageName");
        }
        WFLog.dw(TAG, "oncreateView mPackageName:" + mPackageName);
        // Must run after mPackageName is read, because the tip text is chosen per package.
        setCustomizeTip();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
        } else {
            WFLog.d(TAG, "action bar null ..........");
        }
        return view;
    }

    private void setCustomizeTip() {
        String tip = WatchfaceUtils.getCustomizeTipStr(this.getContext(), mPackageName);
        // A null tip hides the banner; any other string, including an empty one, shows it.
        if (tip == null) {
            mCustomizeTipview.setVisibility(View.GONE);
        } else {
            mCustomizeTipview.setVisibility(View.VISIBLE);
            ((TextView)mCustomizeTipview.findViewById(R.id.tip_textview)).setText(tip);
            ((TextView)mCustomizeTipview.findViewById(R.id.got_it_text)).setOnClickListener(v -> {
                    WFLog.d(TAG, "setCustomizeTip:got it onclick");
                    WatchfaceUtils.updateShowCustomizeTipPref(false, this.getContext(), mPackageName);
                    mCustomizeTipview.setVisibility(View.GONE);
            });
        }
    }
    @Override
    public void onResume() {
        WFLog.i(TAG, "onResume()");
        // Registers the preview fragment under UI id 21 before super.onResume runs.
        MainUiControl.getInstance().setUI(21, mPreviewFragment);
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 3001 is forwarded to mCustomiseFragment; every other result is
        // dropped, and super.onActivityResult is not called.
        if (requestCode == 3001) {
            mCustomiseFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void setUIControl(Fragment mCustomiseFragment) {
        MainUiControl.getInstance().setUI(24, mCustomiseFragment, getSaveButton(), getCancelButton());
    }

}
