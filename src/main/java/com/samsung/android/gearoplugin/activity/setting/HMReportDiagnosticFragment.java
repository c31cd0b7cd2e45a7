/*
 * Shows the diagnostic data description. onCreateView inflates the layout, fills one TextView by
 * joining four resource strings and sets the action bar title. A blank line follows only the first
 * string. The other three are appended back to back, so any spacing between them must come from
 * the strings themselves.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class HMReportDiagnosticFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.report_diagnostic_data, container, false);
        TextView description = v.findViewById(R.id.description);
        description.setText(
                getString(R.string.setupwizard_tnc_diagnostic_010) + "\n\n"
                + getString(R.string.setupwizard_tnc_diagnostic_020)
                + getString(R.string.setupwizard_tnc_diagnostic_030)
                + getString(R.string.setupwizard_tnc_diagnostic_040));

        initActionBar(getString(R.string.diagnostic_data));
        return v;
    }
}
