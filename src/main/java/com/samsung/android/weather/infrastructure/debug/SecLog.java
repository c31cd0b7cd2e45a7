/*
 * Writes a message to the Android log at INFO level under the "VerificationLog" tag, but only when
 * the level string equals "1". The delayed form hands the message to a main-thread handler and
 * cancels any pending one, so a burst of calls logs only the last message.
 */
package com.samsung.android.weather.infrastructure.debug;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class SecLog {
    @SuppressWarnings({"SameParameterValue", "unused"})
    public static int verification(String msg, String verificationLog) {
        if ("1".equals(verificationLog)) {
            return Log.println(Log.INFO, "VerificationLog", msg);
        }
        // Returns 0 when nothing is logged; otherwise the result is whatever Log.println returns.
        return 0;
    }

    public static void verificationDelay(String msg, long delayMillis, String verificationLog) {
        Message msgBulk = Message.obtain();
        msgBulk.what = 0;
        Bundle b = new Bundle();
        b.putString("msg", msg);
        b.putString("log_level", verificationLog);
        msgBulk.setData(b);
        // Cancelling pending what-0 messages first means a call made inside the delay replaces the
        // earlier message instead of adding a second one.
        delayHandler.removeMessages(0);
        delayHandler.sendMessageDelayed(msgBulk, delayMillis);
    }

    static Handler delayHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            verification(msg.getData().getString("msg"), msg.getData().getString("log_level"));
        }
    };
}
