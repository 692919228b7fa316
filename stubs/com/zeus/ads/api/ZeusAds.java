// Stand-in for the Zeus platform SDK's ads: no ad network, only each kind's state (loaded, shown).
// setBlockAd's first flag keeps banner, native and interstitial ads from showing. The user's close
// of a shown ad (closeAd) reaches the listener, after the reward for a video watched to its end.
package com.zeus.ads.api;

import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;

import java.util.EnumSet;

public class ZeusAds {
    public enum AdType { BANNER, NATIVE, INTERSTITIAL, REWARD_VIDEO }

    public interface AdListener {
        void onAdReward(AdType type);

        void onAdClose(AdType type);
    }

    private static final String TAG = "ZeusAds";
    private static final ZeusAds sInstance = new ZeusAds();

    private final EnumSet<AdType> mLoaded = EnumSet.noneOf(AdType.class);
    private final EnumSet<AdType> mShown = EnumSet.noneOf(AdType.class);
    private final Rect mNativeRect = new Rect();
    private boolean mBlockAd = false;
    private AdListener mListener;

    public static ZeusAds getInstance() {
        return sInstance;
    }

    public void init(AdListener listener) {
        mListener = listener;
        mLoaded.clear();
        mShown.clear();
    }

    // Only the first flag is honoured here.
    public void setBlockAd(boolean blockAd, boolean blockRewardVideo) {
        mBlockAd = blockAd;
    }

    public void loadAd(AdType type) {
        mLoaded.add(type);
    }

    public boolean isReady(AdType type) {
        return mLoaded.contains(type) && !(mBlockAd && type != AdType.REWARD_VIDEO);
    }

    // rect: where a native ad is drawn, in screen coordinates.
    public boolean showAd(AdType type, Rect rect) {
        if (!isReady(type)) {
            return false;
        }
        mShown.add(type);
        if (type == AdType.NATIVE) {
            mNativeRect.set(rect);
        }
        Log.i(TAG, "show " + type + (rect == null ? "" : " at " + rect));
        return true;
    }

    public void hideAd(AdType type) {
        mShown.remove(type);
    }

    public boolean isShown(AdType type) {
        return mShown.contains(type);
    }

    // The user closes a shown ad.
    public void closeAd(AdType type) {
        if (!mShown.remove(type)) {
            return;
        }
        if (type == AdType.REWARD_VIDEO) {
            mListener.onAdReward(type);
        }
        mListener.onAdClose(type);
    }

    // Answers whether the touch fell on the native ad shown.
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean hit = mShown.contains(AdType.NATIVE) && mNativeRect.contains((int) ev.getX(), (int) ev.getY());
        if (hit) {
            Log.i(TAG, "native ad clicked");
        }
        return hit;
    }

    public void showSceneAd(int scene) {
        Log.i(TAG, "ad scene " + scene);
    }
}
