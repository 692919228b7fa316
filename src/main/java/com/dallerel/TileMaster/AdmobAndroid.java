/*
 * Maps the game's ad calls onto the ZeusAds singleton, one ad type per call, and registers itself
 * there as the listener. A reward video that actually starts, an earned reward and any closed ad
 * go to GameActivity's native hooks. init must run first, because it sets the activity that the
 * video path uses and the listener that rewards and closes need.
 */
package com.dallerel.TileMaster;

import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;

import com.zeus.ads.api.ZeusAds;
import com.zeus.ads.api.ZeusAds.AdType;

/**
 * The game's ad wrapper over ZeusAds. It tells the native side of a video's start, an earned
 * reward and a closed ad.
 */
public class AdmobAndroid implements ZeusAds.AdListener {

    private final String TAG = "xqge_ad";
    private GameActivity m_activity;

    public void init(GameActivity activity, boolean bDebug) {
        m_activity = activity;
        ZeusAds.getInstance().init(this);
        // Only the banner is loaded here; the other kinds wait for their own load calls.
        ZeusAds.getInstance().loadAd(AdType.BANNER);
    }

    public void ShowBanner() {
        ZeusAds.getInstance().showAd(AdType.BANNER, null);
    }

    public void hideBanner() {
        ZeusAds.getInstance().hideAd(AdType.BANNER);
    }

    public void loadNativeAd() {
        ZeusAds.getInstance().loadAd(AdType.NATIVE);
    }

    public boolean canShowNative() {
        return ZeusAds.getInstance().isReady(AdType.NATIVE);
    }

    public void showNativeADS(int nX, int nY, int nWidth, int nHeight) {
        // Origin plus size becomes Rect edges: x 40 with width 320 gives left 40 and right 360.
        ZeusAds.getInstance().showAd(AdType.NATIVE, new Rect(nX, nY, nX + nWidth, nY + nHeight));
    }

    public void hideNativeADS() {
        ZeusAds.getInstance().hideAd(AdType.NATIVE);
    }

    public void loadADInterstitialStatic() {
        ZeusAds.getInstance().loadAd(AdType.INTERSTITIAL);
    }

    public boolean canShowAD() {
        return ZeusAds.getInstance().isReady(AdType.INTERSTITIAL);
    }

    public void showADInterstitial(boolean bStatic) {
        ZeusAds.getInstance().showAd(AdType.INTERSTITIAL, null);
    }

    public void loadADRewardVideo() {
        ZeusAds.getInstance().loadAd(AdType.REWARD_VIDEO);
    }

    public boolean rewardVideoEnable() {
        return ZeusAds.getInstance().isReady(AdType.REWARD_VIDEO);
    }

    public void showADRewardVideo() {
        // A show that ZeusAds refuses sends nothing to the native side.
        if (ZeusAds.getInstance().showAd(AdType.REWARD_VIDEO, null)) {
            m_activity.APIStartPlayVideoJNI();
        }
    }

    public void yunBuAdScenes(int value) {
        ZeusAds.getInstance().showSceneAd(value);
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        return ZeusAds.getInstance().dispatchTouchEvent(ev);
    }

    @Override
    public void onAdReward(AdType type) {
        GameActivity.APIPlayVideoOkJNI();
    }

    @Override
    public void onAdClose(AdType type) {
        GameActivity.APICloseAdJNI();
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
    }
}
