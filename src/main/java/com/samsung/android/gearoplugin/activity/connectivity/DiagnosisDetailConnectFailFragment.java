/*
 * Shows the final "still having trouble" diagnosis screen, which DiagnosisFragment opens when its
 * reconnect timeout runs out. It reuses the pager's detail layout, fills in fixed text and an
 * image, and turns the layout's restart button into a contact-us button. onCreate captures the
 * device id and host activity before onCreateView builds the view and sets the titles. A click
 * logs the event and starts contact-us with that device id.
 */
package com.samsung.android.gearoplugin.activity.connectivity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;
import com.samsung.android.uhm.framework.ui.base.GeneralActivity;

public class DiagnosisDetailConnectFailFragment extends BaseFragment {

    private ImageView mFakeImage;

    private Context mContext;
    private Activity mParentActivity;

    private TextView mTitle, mDescription;
    private TextView mContactUsTextView;
    private Button mContactUs;

    private String mDeviceId;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The device id is read once here and later handed to the contact-us flow.
        mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        mContext = getContext();
        // Assumes the host context is an Activity; initTitle also needs it to be a
        // GeneralActivity.
        mParentActivity = (Activity) mContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_connectivity_diagnosis_detail, root, false);
        initUi(v);
        initTitle();
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUpButtonListener("831");
    }

    private void initTitle() {
        // The same help title is applied to the activity, the extended action bar and the support
        // action bar.
        mParentActivity.setTitle(mContext.getString(R.string.menu_connection_help));
        ((GeneralActivity) mParentActivity).getExtendedActionBar().setTitle(mContext.getString(R.string.menu_connection_help));
        ((GeneralActivity) mParentActivity).getSupportActionBar().setTitle(mContext.getString(R.string.menu_connection_help));
    }

    private void initUi(View v) {
        mFakeImage = v.findViewById(R.id.fake_image);
        mTitle = v.findViewById(R.id.diagnosis_title);
        mDescription = v.findViewById(R.id.diagnosis_description);
        mContactUsTextView = v.findViewById(R.id.textview_contact_us);
        // The layout's restart-bluetooth button is reused as the contact-us button.
        mContactUs = v.findViewById(R.id.restart_bluetooth_button);
        // Hides the separate contact-us text view so the button is the only entry point.
        mContactUsTextView.setVisibility(View.GONE);
        setContactUs();
        mTitle.setText(mContext.getString(R.string.diagnosis_title_still_have_trouble_connecting));
        mDescription.setText(mContext.getString(R.string.diagnosis_description_still_have_trouble_connecting));
        mFakeImage.setImageResource(R.drawable.connectivity_still_having_trouble_connecting);
    }

    private void setContactUs() {
        mContactUs.setOnClickListener(view -> {
            // The click is logged before contact-us is launched with the captured device id.
            DiagnosisUtil.insertContactUsClickedSALog();
            DiagnosisUtil.startContactUs(mParentActivity, mDeviceId, mContext);
        });
        // Visibility is set explicitly here rather than left to the layout's default state.
        mContactUs.setVisibility(View.VISIBLE);
        mContactUs.setText(mContext.getString(R.string.diagnosis_button_contact_us));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
