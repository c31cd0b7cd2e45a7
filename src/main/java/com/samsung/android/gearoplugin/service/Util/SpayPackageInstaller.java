/*
 * Installs one APK file through the platform PackageInstaller in three steps, which installApk
 * runs in order: create a session and register a callback for it, stream the file into the
 * session, then commit it. Results reach listeners through notifyResult, which posts to a
 * main-looper handler, so Listener.onResult runs on the main thread. The final install result
 * arrives asynchronously through the session callback. Result codes are the RESULT_ constants.
 */
package com.samsung.android.gearoplugin.service.Util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageInstaller.Session;
import android.content.pm.PackageInstaller.SessionCallback;
import android.content.pm.PackageInstaller.SessionParams;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.gearoplugin.service.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpayPackageInstaller {
    public static final int RESULT_FILE_NOT_FOUND = 1;
    public static final int RESULT_INSTALL_FAILED = 2;
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_UNKNOWN_ERROR = 3;
    private static final String TAG;
    /**
     * Main-looper handler; both the session callback and listener notifications are delivered on
     * it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    Context context;
    File apkFile;
    private List<Listener> listeners = Collections.synchronizedList(new ArrayList());
    private PackageInstaller packageInstaller;

    public interface Listener {
        void onResult(boolean success, int resultCode);
    }

    static {
        TAG = "SpayPackageInstaller";
    }

    /**
     * context must be non-null or IllegalArgumentException is thrown; apkFile is not checked here
     * and is only read by writeSession.
     */
    public SpayPackageInstaller(Context context, File apkFile) {
        if (context != null) {
            this.context = context;
            this.apkFile = apkFile;
            this.packageInstaller = context.getPackageManager().getPackageInstaller();
            return;
        }
        throw new IllegalArgumentException("Context is null!");
    }

    /**
     * Stops at the first failing step. A createSession failure is reported here as
     * RESULT_UNKNOWN_ERROR (3), while writeSession reports its own failure before returning -1.
     */
    public void installApk() {
        Log.d(TAG, "installApk() called ----->");
        int sessionId = createSession();
        if (sessionId == -1) {
            notifyResult(false, 3);
            return;
        }
        if (writeSession(sessionId) == -1) {
            return;
        }
        commitSession(sessionId);
    }

    /**
     * Returns the new session id, or -1 when creation throws. On success it registers a callback
     * that reports only this session's finish and then unregisters itself.
     */
    private int createSession() {
        Log.d(TAG, "called");
        // Mode 1 is SessionParams.MODE_FULL_INSTALL; install location 1 is
        // PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY.
        SessionParams params = new SessionParams(1);
        params.setInstallLocation(1);
        int sessionId = -1;
        boolean success;
        try {
            sessionId = this.packageInstaller.createSession(params);
            success = true;
        } catch (IOException e4) {
            e4.printStackTrace();
            success = false;
        } catch (Exception e5) {
            e5.printStackTrace();
            success = false;
        } catch (Error e6) {
            e6.printStackTrace();
            success = false;
        }
        if (success) {
            if (sessionId == -1) {
                return -1;
            }
            final int createdSessionId = sessionId;
            SessionCallback sessionCallback = new SessionCallback() {
                public void onCreated(int sessionId) {
                    Log.i(SpayPackageInstaller.TAG, sessionId + " onCreated");
                }

                public void onBadgingChanged(int sessionId) {
                    Log.i(SpayPackageInstaller.TAG, sessionId + " onBadgingChanged");
                }

                public void onActiveChanged(int sessionId, boolean active) {
                    Log.i(SpayPackageInstaller.TAG, sessionId + " onActiveChanged : " + active);
                }

                public void onProgressChanged(int sessionId, float progress) {
                    Log.i(SpayPackageInstaller.TAG, sessionId + " onProgressChanged : " + progress);
                }

                public void onFinished(int sessionId, boolean success) {
                    Log.i(SpayPackageInstaller.TAG, sessionId + " onFinished : " + success);
                    // The callback receives events for other sessions too; only the session
                    // created here yields a result, mapped to RESULT_SUCCESS (0) or
                    // RESULT_INSTALL_FAILED (2).
                    if (sessionId != createdSessionId) {
                        return;
                    }
                    SpayPackageInstaller.this.packageInstaller.unregisterSessionCallback(this);
                    SpayPackageInstaller.this.notifyResult(success, success ? 0 : 2);
                }
            };
            // Registered before the write and commit, so the finish event for this session comes
            // after registration.
            this.packageInstaller.registerSessionCallback(sessionCallback, this.handler);
            return sessionId;
        }
        return -1;
    }

    /**
     * Copies apkFile into the session in 64 KiB chunks and returns 0. On any failure it reports
     * RESULT_FILE_NOT_FOUND (1), abandons the session and returns -1.
     */
    private int writeSession(int sessionId) {
        Log.d(TAG, "called - sessionId: " + sessionId);
        boolean success = false;
        // -1 is passed to openWrite as an unknown length when apkFile is not a regular file; a
        // missing file then fails at FileInputStream and takes the failure path.
        long length = -1;
        if (this.apkFile.isFile()) {
            length = this.apkFile.length();
        }
        byte[] buffer = new byte[65536];
        OutputStream out = null;
        Session session = null;
        InputStream in = null;
        try {
            session = this.packageInstaller.openSession(sessionId);
            in = new FileInputStream(this.apkFile);
            out = session.openWrite("Name", 0, length);
            while (true) {
                int c = in.read(buffer);
                if (c == -1) {
                    break;
                }
                out.write(buffer, 0, c);
            }
            // fsync flushes the written bytes to storage before the streams are closed and the
            // session is committed.
            session.fsync(out);
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e4) {
            e4.printStackTrace();
        } catch (Error e7) {
            e7.printStackTrace();
        } finally {
            // Exceptions raised while closing are swallowed, so the copy result already held in
            // success decides the outcome.
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
                if (session != null) {
                    session.close();
                }
            } catch (Exception e10) {
            } catch (Error e11) {
            }
        }
        if (!success) {
            notifyResult(false, 1);
            this.packageInstaller.abandonSession(sessionId);
            return -1;
        }
        return 0;
    }

    /**
     * Reopens the session and commits it. The install outcome comes later through the callback
     * registered in createSession, not from this method.
     */
    private void commitSession(int sessionId) {
        Log.d(TAG, "called - sessionId: " + sessionId);
        boolean success = false;
        Session session = null;
        try {
            try {
                session = this.packageInstaller.openSession(sessionId);
                success = true;
            } catch (IOException e4) {
                e4.printStackTrace();
                success = false;
            } catch (Exception e5) {
                e5.printStackTrace();
                success = false;
            } catch (Error e6) {
                e6.printStackTrace();
                success = false;
            }
            if (!success) {
                notifyResult(false, 3);
            }
            Intent intent = new Intent();
            // Flag 67108864 is PendingIntent.FLAG_IMMUTABLE; the empty Intent only supplies the
            // IntentSender that commit needs.
            PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, intent, 67108864);
            if (session != null) {
                // The commit happens only when the session opened.
                session.commit(pendingIntent.getIntentSender());
            }
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }

    public void addListener(Listener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Listeners are called on the main looper in the order they were added. The list is cleared
     * after the loop, so each listener gets one result and must be added again for a later
     * install.
     */
    private void notifyResult(final boolean success, final int resultCode) {
        Log.d(TAG, "success: " + success + " resultCode: " + resultCode);
        this.handler.post(new Runnable() {
            public void run() {
                for (Listener listener : SpayPackageInstaller.this.listeners) {
                    listener.onResult(success, resultCode);
                }
                SpayPackageInstaller.this.listeners.clear();
            }
        });
    }
}
