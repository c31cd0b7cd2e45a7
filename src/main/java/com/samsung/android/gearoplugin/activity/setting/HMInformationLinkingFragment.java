/*
 * Shows the information-linking text: it inflates the report_diagnostic_data layout, fills its
 * description view with information_linking_description and titles the action bar with
 * information_linking_text.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class HMInformationLinkingFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.report_diagnostic_data, container, false);
        TextView textView = view.findViewById(R.id.description);
        textView.setText(getString(R.string.information_linking_description));
        initActionBar(getString(R.string.information_linking_text));

        return view;
    }
}
