// Stand-in for the Zeus platform SDK's analytics: each event is logged under its tag.
package com.zeus.analytics.api;

import android.util.Log;

public class ZeusAnalytics {
    private static final String TAG = "ZeusAnalytics";
    private static final ZeusAnalytics sInstance = new ZeusAnalytics();

    public static ZeusAnalytics getInstance() {
        return sInstance;
    }

    public void onLevelStart(String levelId, String info) {
        Log.i(TAG, "onLevelStart " + levelId + " " + info);
    }

    public void onLevelFinish(String levelId) {
        Log.i(TAG, "onLevelFinish " + levelId);
    }

    public void onLevelFailed(String levelId) {
        Log.i(TAG, "onLevelFailed " + levelId);
    }

    public void onLevelGiveUp(String levelId) {
        Log.i(TAG, "onLevelGiveUp " + levelId);
    }

    public void onUnlockLevel(String levelId) {
        Log.i(TAG, "onUnlockLevel " + levelId);
    }
}
