// Stand-in for the GameAnalytics SDK: build, init and each event are logged under its tag.
package com.gameanalytics.sdk;

import android.app.Activity;
import android.util.Log;

public class GameAnalytics {
    private static final String TAG = "GameAnalytics";

    public static void configureBuild(String build) {
        Log.i(TAG, "configureBuild " + build);
    }

    /**
     * Ignores secretKey and only logs; the real SDK initializes event sending with both keys.
     */
    public static void initializeWithGameKey(Activity activity, String gameKey, String secretKey) {
        Log.i(TAG, "initializeWithGameKey " + gameKey);
    }

    public static void addProgressionEventWithProgressionStatus(GAProgressionStatus status, String... progression) {
        Log.i(TAG, "progression " + status + " " + String.join(":", progression));
    }

    public static void addDesignEventWithEventId(String eventId) {
        Log.i(TAG, "design " + eventId);
    }
}
