/*
 * Picks the most accurate cached fix from all LocationManager providers, counting only fixes
 * younger than ten minutes and more accurate than 500 m. The work runs inside Single.fromCallable,
 * so it happens on subscription. Every thrown exception becomes an error on the Single:
 * WXLocationNotFoundException when no provider exists or no fix qualifies, and SecurityException
 * when permission is missing.
 */
package com.samsung.android.weather.infrastructure.system.location.source;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.location.exception.WXLocationNotFoundException;

import io.reactivex.Single;

import java.util.List;

public class WXLastKnownLocation {
    protected static final int DEFAULT_RADIUS = 250;
    protected static final int HIGH_COST_TIMER = 40000;
    protected static final int MAX_DISTANCE = 500;
    /**
     * In milliseconds: 600000 ms is 10 minutes, the upper bound on a fix's age.
     */
    protected static final long MAX_TIME = 600000;

    public final Single<Location> get(Context context) {
        // fromCallable delays the lookup until subscription and passes any exception thrown below
        // to the subscriber as an error.
        return Single.fromCallable(() -> {
            LocationManager lm = (LocationManager) context.getSystemService("location");
            List<String> providers = lm.getAllProviders();
            // A null or empty provider list stops the search before any cached fix is read.
            if (providers == null || providers.size() == 0) {
                SLog.d("LB", "There is no available providers");
                throw new WXLocationNotFoundException("There is no available providers");
            }
            long curTime = System.currentTimeMillis();
            Location bestResult;
            try {
                bestResult = null;
                // Starting at 500 means a fix is kept only if its accuracy is strictly below 500
                // m; each fix kept lowers this bar.
                float bestAccuracy = 500.0F;
                // Pick the most accurate location that is recent enough
                for (String provider : providers) {
                    Location location = lm.getLastKnownLocation(provider);
                    if (location != null) {
                        float accuracy = location.getAccuracy();
                        long time = curTime - location.getTime();
                        SLog.d("LB", "provider : " + provider + " accuracy : " + accuracy + " time gap : " + time);
                        // For example, gps at 30 m aged 2 min and network at 120 m aged 1 min: gps
                        // wins on accuracy. A fix aged 11 min, or one stamped in the future
                        // (negative gap), is skipped whatever its accuracy.
                        if (time >= 0 && time < MAX_TIME && accuracy < bestAccuracy) {
                            bestResult = location;
                            bestAccuracy = accuracy;
                        }
                    }
                }
            } catch (SecurityException e) {
                // Rethrown as is, so a missing permission reaches the subscriber as a
                // SecurityException, not as WXLocationNotFoundException.
                throw e;
            }
            // Reached when every cached fix is null, too old, future-dated or 500 m or worse.
            if (bestResult == null) {
                SLog.d("LB", "No suitable location candidate.");
                throw new WXLocationNotFoundException("Best location is not exist");
            }
            // The 600000 and 500 in this message are literals, so they must be edited by hand if
            // MAX_TIME or the starting accuracy changes.
            SLog.d("LB", "Candidate Best Location time gap : " + (curTime - bestResult.getTime()) + " #minTime : 600000 accuracy : " + bestResult.getAccuracy() + " minDistance : 500 provider : " + bestResult.getProvider());
            return bestResult;
        });
    }
}
