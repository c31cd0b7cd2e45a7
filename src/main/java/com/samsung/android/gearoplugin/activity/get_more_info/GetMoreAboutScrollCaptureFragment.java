/*
 * Info screen with fixed title and description strings. Its video is found by raw resource name at
 * runtime, so the base class plays it only when that resource exists in the package.
 */
package com.samsung.android.gearoplugin.activity.get_more_info;

import android.net.Uri;
import android.util.Log;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;

public class GetMoreAboutScrollCaptureFragment extends BaseGetMoreInfoFragment {

    private static final String TAG = GetMoreAboutScrollCaptureFragment.class.getSimpleName();

    public GetMoreAboutScrollCaptureFragment() {
        //empty constructor
    }

    public static GetMoreAboutScrollCaptureFragment getInstance() {
        return new GetMoreAboutScrollCaptureFragment();
    }

    @Override
    void initViews(TextView titleView, TextView disView) {
        if (getActivity() != null) {
            titleView.setText(getResources().getString(R.string.get_more_info_title_scroll_capture));
            disView.setText(getResources().getString(R.string.get_more_info_scroll_capture));
        }

    }

    @Override
    void setVideoUri() {
        if (getActivity() != null) {
            // getIdentifier returns 0 when the name is not found. The path string is built before
            // the check, but mUri is set only for a nonzero id. A missing clip therefore leaves
            // mUri null, and setVideoView does nothing.
            int videoResId = getResources().getIdentifier("tips_screen_capture",
                    "raw", getActivity().getPackageName());
            String path = "android.resource://" + getActivity().getPackageName() + "/" + videoResId;
            if (videoResId != 0) {
                mUri = Uri.parse(path);
                Log.i(TAG, "URI: " + mUri);
            }
        }
    }

    @Override
    int setLayoutResource() {
        return R.layout.get_more_info_scroll_capture;
    }
}
