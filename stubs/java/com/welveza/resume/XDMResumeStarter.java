// Stand-in for the vendor DM (FOTA) engine's resume starter; with no engine there is no session to
// resume, so the resume reports that it did not run.
package com.welveza.resume;

import android.util.Log;

import com.welveza.interfaces.XUIEventInterface;

public class XDMResumeStarter {
    private static final String TAG = "XDMResumeStarter";

    public static XDMResumeInitiator forResumeType(final XUIEventInterface.RESUME_EVENT resumeType) {
        return new XDMResumeInitiator() {
            @Override
            public boolean resumeExecute() {
                Log.i(TAG, "resumeExecute " + resumeType + ": no DM engine");
                return false;
            }
        };
    }
}
