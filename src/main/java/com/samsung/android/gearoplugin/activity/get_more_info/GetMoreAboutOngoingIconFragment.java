/*
 * Info screen with fixed title and description strings. setVideoUri sets mUri to an
 * android.resource URI made of the package name and a fixed numeric path segment, which the base
 * class then loops.
 */
package com.samsung.android.gearoplugin.activity.get_more_info;

import android.net.Uri;
import android.util.Log;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;

public class GetMoreAboutOngoingIconFragment extends BaseGetMoreInfoFragment {

    private static final String TAG = GetMoreAboutOngoingIconFragment.class.getSimpleName();

    public GetMoreAboutOngoingIconFragment() {
        //empty constructor
    }

    public static GetMoreAboutOngoingIconFragment getInstance() {
        return new GetMoreAboutOngoingIconFragment();
    }

    @Override
    void initViews(TextView titleView, TextView disView) {
        if (getActivity() != null) {
            titleView.setText(getResources().getString(R.string.get_more_info_title_ongoing_icon));
            disView.setText(getResources().getString(R.string.get_more_info_dis_ongoing_icon));
        }
    }

    @Override
    void setVideoUri() {
        if (getActivity() != null) {
            // This path is used as it is, with no name lookup or zero check. mUri is set whenever
            // an activity is attached, so setVideoView always tries to play it.
            mUri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/2131886091");
            Log.i(TAG, "URI: " + mUri);
        }
    }

    @Override
    int setLayoutResource() {
        return R.layout.get_more_info_ongoing_icon;
    }
}
