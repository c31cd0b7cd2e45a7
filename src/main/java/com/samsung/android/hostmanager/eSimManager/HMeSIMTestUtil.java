/*
 * Builds a canned profile-list Bundle for tests, keyed by the requested count. Count 0 yields
 * null. Counts 1 and 2 yield a fixed JSON array string with that many profiles. Any other count
 * yields a Bundle whose "list" is null.
 */
package com.samsung.android.hostmanager.eSimManager;

import android.os.Bundle;

import com.samsung.android.hostmanager.eSimManager.log.EsimLog;

public class HMeSIMTestUtil {
    private static final String TAG = HMeSIMTestUtil.class.getSimpleName();

    public static Bundle handleProfileListRes(int count) {
        EsimLog.d(TAG,"handleProfileListRes() - count : " + count);
        Bundle result = new Bundle();
        String profiles = null;

        switch (count) {
            case 0:
                // Zero returns null rather than an empty Bundle, so callers must handle a null
                // result.
                return null;

            case 1:
                profiles = "[" +
                        "{" +
                        "\"profileId\":\"0534F\"," +
                        "\"profileName\":\"884V2\"," +
                        "\"plmn\":45001," +
                        "\"providerName\":\"Samsung\"," +
                        "\"enabled\":\"enabled\"," +
                        "\"ppr\":0," +
                        "\"displayName\":\"Samsung-534F\"" +
                        "}" +
                        "]";
                break;

            case 2:
                // The second entry writes plmn as a quoted string, while the first writes it as a
                // number, so the two entries differ in the JSON type of that field.
                profiles = "[" +
                        "{" +
                        "\"profileId\":\"0534F\"," +
                        "\"profileName\":\"884V2\"," +
                        "\"plmn\":45001," +
                        "\"providerName\":\"Samsung\"," +
                        "\"enabled\":\"enabled\"," +
                        "\"ppr\":0," +
                        "\"displayName\":\"Samsung-534F\"" +
                        "}," +
                        "{" +
                        "\"profileId\":\"0393F\"," +
                        "\"profileName\":\"884V3\"," +
                        "\"plmn\":\"45001\"," +
                        "\"providerName\":\"Samsung\"," +
                        "\"enabled\":\"disabled\"," +
                        "\"ppr\":0," +
                        "\"displayName\":\"Samsung-393F\"" +
                        "}" +
                        "]";
                break;

            default:
                // Negative counts and counts above 2 leave profiles null, so the Bundle carries
                // the count under "count" while "list" holds null.
                break;
        }

        // Callers read the values back under the keys "count" and "list"; only counts 1 and 2 give
        // a non-null list.
        result.putInt("count", count);
        result.putString("list", profiles);
        return result;
    }
}
