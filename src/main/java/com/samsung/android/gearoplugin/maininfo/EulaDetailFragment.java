/*
 * Fragment that shows the EULA detail text. It inflates its layout, sets the action bar title and
 * navigation button, then fills the content text view with text that SetupWizardUtils builds for
 * the current context.
 */
package com.samsung.android.gearoplugin.maininfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setupwizard.util.SetupWizardUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class EulaDetailFragment extends BaseFragment {
    /**
     * The layout is inflated without attaching it to the container, because the fragment framework
     * adds the returned view itself.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.eula_detail_fragment, container, false);
        initActionBar(getString(R.string.privacypolicy_eula_title));
        setNavigationButtonVisibility(true);
        TextView tv = (TextView) view.findViewById(com.samsung.android.gearrplugin.R.id.content_desc);
        tv.setText(SetupWizardUtils.INSTANCE.getEulaDetailText(getContext()));
        return view;
    }
}
