/*
 * Shows a read-only text screen: it takes a title and a body string from the hosting activity's
 * launch intent extras, under the keys defined in EsimSettingsTestFragment, puts the body into the
 * details text view and uses the title for the action bar.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class EsimSettingsDetailTestFragment extends BaseFragment {

    private static final String TAG = EsimSettingsDetailTestFragment.class.getSimpleName();

    private View mRootView = null;

    private String mTitle = null;

    private String mDetails = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.esim_settings_detail_test, container, false);
        TextView view = null;

        Intent intent = getActivity().getIntent();
        Bundle extras = intent.getExtras();
        Log.d(TAG, "getActivity().getIntent() : " + intent);
        // The empty-string defaults mean a missing title or body key shows up as blank text rather
        // than null.
        mTitle =  extras.getString(EsimSettingsTestFragment.TITLE_NAME, "");
        mDetails = extras.getString(EsimSettingsTestFragment.DATA, "");
        view = mRootView.findViewById(R.id.tv_details);
        view.setText(mDetails);
        // The title is set after the body text, and only once the view is inflated.
        initActionBar(mTitle);
        return mRootView;
    }
}
