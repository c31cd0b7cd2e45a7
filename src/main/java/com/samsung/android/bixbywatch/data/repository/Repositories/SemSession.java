/*
 * Opens a mobile service session with the profile service, reads the locally held profile, asks
 * the service to sync it, and passes the converted result to a listener before closing the
 * session. connectSes creates the session through connect, then runs ProfileApi on a worker
 * thread. Either the sync callback or an exception reports to the listener and then calls
 * disconnectSes. The session field and the listener are shared by the caller, the worker thread
 * and the service callbacks. setListener must come before connectSes, because disconnectSes clears
 * the listener once a result has been delivered.
 */
package com.samsung.android.bixbywatch.data.repository.Repositories;

import android.content.Context;

import com.samsung.android.bixbywatch.entity.sainfo.SaProfile;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.SimpleUtil;
import com.samsung.android.sdk.mobileservice.SeMobileServiceSession;
import com.samsung.android.sdk.mobileservice.SeMobileServiceSessionFactory;
import com.samsung.android.sdk.mobileservice.profile.Profile;
import com.samsung.android.sdk.mobileservice.profile.ProfileApi;
import com.samsung.android.sdk.mobileservice.profile.result.ProfileResult;

import java.util.HashMap;

public class SemSession {


    private static final String TAG = "SemSession";

    /**
     * Null means no session is open. connectSes only starts one while this is null, and
     * disconnectSes resets it so a later call starts fresh.
     */
    private SeMobileServiceSession seMobileServiceSession = null;

    /**
     * Read from worker and callback threads. setListener assigns it without synchronization.
     */
    private SemConnectionListener mListener;

    public SemSession() {
    }

    /**
     * Requests only "ProfileService", attaches the reconnect and agent-update handlers, and starts
     * connecting. It returns without waiting for the connection to complete.
     */
    private synchronized SeMobileServiceSession connect(final Context context) {

        final SeMobileServiceSession session = new SeMobileServiceSessionFactory(context,
                new SeMobileServiceSession.ConnectionResultCallback() {
                    @Override
                    public void onSuccess(HashMap<String, Integer> hashMap, boolean result) {
                        PLog.d(TAG, "ConnectionResultCallback", "onSuccess result: " + result);
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        PLog.w(TAG, "ConnectionResultCallback", "onFailure: " + errorCode);

                        // onFail runs on its own new thread, not on the callback's thread, so
                        // listeners must not assume which thread they are on.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();

                                if (mListener != null)
                                    mListener.onFail();
                            }
                        }.start();
                    }
                }).addService("ProfileService").build();

        if (session != null) {
            session.setSessionListener(new SeMobileServiceSession.ServiceConnectionListener() {
                @Override
                public void onChanged(int status, String serviceName) {
                    PLog.d(TAG, "setSessionListener", "status: " + status + ", serviceName: " + serviceName);
                    if (status == -1) {
                        //Reconnect automatically if connection is closed by any reason.
                        session.reconnect();
                    }
                }
            });

            session.setOnAgentUpdatedListener(new SeMobileServiceSession.OnAgentUpdatedListener() {
                @Override
                public void onAgentUpdated() {
                    PLog.d(TAG, "onAgentUpdated", ">> Hit <<");

                    // After an agent update, the same session object is disconnected and connected
                    // again. The session field therefore stays valid.
                    session.disconnect();
                    session.connect();
                }
            });

            session.connect();
        }

        return session;
    }


    synchronized void connectSes(final Context context) {
        // Repeated calls while a session exists do nothing, so each open session produces a single
        // profile fetch.
        if (seMobileServiceSession == null) {
            seMobileServiceSession = connect(context);
            // The profile work runs off the caller's thread, and connectSes returns before any
            // result arrives.
            new Thread() {
                @Override
                public void run() {
                    try {
                        final ProfileApi profileApi = new ProfileApi(seMobileServiceSession);

                        // Not called remote API
                        Profile prevProfile = profileApi.getProfile().getResult();

                        PLog.d(TAG, "Receive SA Profile Sync Response", ">> Hit <<");
                        // Must be called remote API
                        profileApi.requestSync(new ProfileApi.SyncResultCallback() {
                            @Override
                            public void onResult(ProfileResult profileResult) {
                                PLog.d(TAG, "Receive SA Profile Sync Response", ">> Hit <<");
                                Profile profile = profileResult.getResult();

                                // Prefers the synced profile. If it is null, the result falls back
                                // to the earlier local profile, or to null when that was missing
                                // too.
                                if (profile != null) {
                                    if (mListener != null) {
                                        mListener.onSuccess(convertToSaProfile(profile));
                                    }
                                } else {
                                    if (mListener != null) {
                                        mListener.onSuccess(prevProfile != null ? convertToSaProfile(prevProfile) : null);
                                    }
                                }

                                // Closing after the first sync result also clears the listener, so
                                // nothing more is delivered for this session.
                                disconnectSes();
                            }
                        });

                    } catch (Exception e) {
                        // Any exception while building the API, reading the profile or requesting
                        // sync is reported as onSuccess(null), not onFail. The session is then
                        // closed.
                        PLog.e(TAG, "ConnectionResultCallback", "Failed to get Profile "+ e.getMessage());
                        e.printStackTrace();

                        if (mListener != null)
                            mListener.onSuccess(null);

                        disconnectSes();
                    }
                }
            }.start();
        }
    }

    synchronized void disconnectSes() {

        // The listener is cleared before disconnecting, so callbacks that arrive later find no
        // listener and deliver nothing.
        if (mListener != null)
            mListener = null;

        if (seMobileServiceSession != null) {
            seMobileServiceSession.disconnect();
            seMobileServiceSession = null;
        }
    }

    public void setListener(SemConnectionListener listener) {
        mListener = listener;
    }

    public interface SemConnectionListener {
        void onSuccess(SaProfile sainfo);

        void onFail();
    }

    /**
     * Uses the profile name first, then the account name. When both are absent, given and family
     * names are both null.
     */
    private SaProfile convertToSaProfile(Profile profile) {
        SaProfile.Name name = new SaProfile.Name(null, null);
        if (profile.getNameInstance() != null) {
            final Profile.Name _name = profile.getNameInstance();
            name = new SaProfile.Name(_name.getGivenName(), _name.getFamilyName());
        } else if (profile.getAccountNameInstance() != null) {
            final Profile.AccountName _name = profile.getAccountNameInstance();
            name = new SaProfile.Name(_name.getGivenName(), _name.getFamilyName());
        }

        // A null nickname becomes an empty string, while the photo bytes pass through as returned.
        String nickName = SimpleUtil.emptyIfNull(profile.getNicknameInstance().getNickname());
        byte[] photo = profile.getPhotoInstance().getPhoto();

        String email = "";
        // Only the first email address is kept, and an empty list leaves the email as "".
        if (!profile.getEmailAddressInstance().getEmailAddressData().isEmpty()) {
            email = profile.getEmailAddressInstance().getEmailAddressData().get(0).getEmailAddress();
        }

        return new SaProfile("", name, nickName, null, email, photo);
    }

}
