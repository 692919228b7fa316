// Stand-in for the Zeus platform SDK. Remote switches and the channel name are none until set, as
// the server would send them. Billing answers unpaid unless a test's own call makes it pay. The
// other services and the Lifecycle calls are logged under its tag.
package com.zeus.core.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.zeus.core.api.base.OnRewardCallback;
import com.zeus.pay.api.OnPayListener;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayParams;

import java.util.HashMap;
import java.util.Map;

public class ZeusPlatform {
    private static final String TAG = "ZeusPlatform";
    private static final ZeusPlatform sInstance = new ZeusPlatform();

    private final Map<String, Boolean> mSwitches = new HashMap<>();
    private String mChannelName;
    private boolean mPays = false;
    private Activity mActivity;

    public static ZeusPlatform getInstance() {
        return sInstance;
    }

    public void init(Activity activity) {
        mActivity = activity;
        Log.i(TAG, "init " + activity.getPackageName());
    }

    // What the server sends.
    public void putSwitchState(String name, boolean state) {
        mSwitches.put(name, state);
    }

    public void setChannelName(String channelName) {
        mChannelName = channelName;
    }

    public boolean getSwitchState(String name) {
        return Boolean.TRUE.equals(mSwitches.get(name));
    }

    public String getChannelName() {
        return mChannelName;
    }

    // Only a test's own call makes the billing pay.
    public void setPaysForTest(boolean pays) {
        mPays = pays;
    }

    public void pay(Activity activity, PayParams payParams, OnPayListener listener) {
        Log.i(TAG, "pay " + payParams);
        if (TextUtils.isEmpty(payParams.getProductId())) {
            throw new IllegalArgumentException("pay: no product id");
        }
        if (mPays) {
            listener.onPaySuccess(new PayOrderInfo(payParams.getProductId()));
        } else {
            listener.onPayFailed(-1, "unpaid");
        }
    }

    public void gameReceivePaySuccess(PayOrderInfo payOrderInfo) {
        Log.i(TAG, "gameReceivePaySuccess " + payOrderInfo);
    }

    public void showUserCenter(Activity activity) {
        Log.i(TAG, "showUserCenter");
    }

    public void leisureGameSubject() {
        Log.i(TAG, "leisureGameSubject");
    }

    public void gotoMarket(OnRewardCallback callback) {
        mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + mActivity.getPackageName())));
    }

    public void exitGame() {
        mActivity.finish();
    }

    public static class Lifecycle {
        public static void onStart() {
            Log.i(TAG, "Lifecycle.onStart");
        }

        public static void onResume() {
            Log.i(TAG, "Lifecycle.onResume");
        }

        public static void onPause() {
            Log.i(TAG, "Lifecycle.onPause");
        }

        public static void onStop() {
            Log.i(TAG, "Lifecycle.onStop");
        }

        public static void onDestroy() {
            Log.i(TAG, "Lifecycle.onDestroy");
        }

        public static void onRestart() {
            Log.i(TAG, "Lifecycle.onRestart");
        }

        public static void onActivityResult(int requestCode, int resultCode, Intent data) {
            Log.i(TAG, "Lifecycle.onActivityResult " + requestCode);
        }

        public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Log.i(TAG, "Lifecycle.onRequestPermissionsResult " + requestCode);
        }

        public static void onNewIntent(Intent intent) {
            Log.i(TAG, "Lifecycle.onNewIntent");
        }

        public static void onConfigurationChanged(Configuration newConfig) {
            Log.i(TAG, "Lifecycle.onConfigurationChanged");
        }
    }
}
