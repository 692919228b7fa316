/*
 * Robolectric tests that launch GameActivity and check what reaches the SDKs and the native game.
 * ShadowGameActivity replaces the JNI hooks with recorders that append to one static list, and the
 * tests compare that list and the log lines each SDK writes under its tag. launch clears the list
 * before building the activity, and tearDown resets the process-wide singletons (network receiver,
 * ad blocking, billing) so one test's state does not reach the next.
 */
package com.dallerel.TileMaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zeus.ads.api.ZeusAds;
import com.zeus.ads.api.ZeusAds.AdType;
import com.zeus.config.api.ZeusConfig;
import com.zeus.core.api.ZeusPlatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameActivityTest.ShadowGameActivity.class)
public class GameActivityTest {

    /** Records the calls that reach the native game. */
    @Implements(GameActivity.class)
    public static class ShadowGameActivity extends ShadowActivity {
        /**
         * The list is static, so the static hooks and every activity instance write to it; it
         * outlives each test, which is why launch and some tests clear it first.
         */
        static final List<String> nativeCalls = new ArrayList<>();

        /**
         * Each entry is the hook's name plus its arguments, separated by spaces, such as
         * "APIBuyOkJNI 20003 1", which is the form the assertions compare.
         */
        @Implementation
        protected void APISetNotchWidthJNI(int width) {
            nativeCalls.add("APISetNotchWidthJNI " + width);
        }

        @Implementation
        protected void APIStartPlayVideoJNI() {
            nativeCalls.add("APIStartPlayVideoJNI");
        }

        @Implementation
        protected void APIBuyOkJNI(int nID, int nCount) {
            nativeCalls.add("APIBuyOkJNI " + nID + " " + nCount);
        }

        @Implementation
        protected void APIBuyFailJNI() {
            nativeCalls.add("APIBuyFailJNI");
        }

        @Implementation
        protected static void APIPlayVideoOkJNI() {
            nativeCalls.add("APIPlayVideoOkJNI");
        }

        @Implementation
        protected static void APICloseAdJNI() {
            nativeCalls.add("APICloseAdJNI");
        }
    }

    private ActivityController<GameActivity> controller;
    private GameActivity activity;

    private GameActivity launch() {
        ShadowGameActivity.nativeCalls.clear();
        // setup() drives create, start, resume and visible, so the engine is up and the first
        // Lifecycle logs are written.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    @After
    public void tearDown() {
        // Without this the singleton receiver keeps its context, and the next test's register
        // would return early because m_context is still set.
        NetWorkMonitorManager.getInstance().unregister(activity);
        // Ad blocking and paying are held by process-wide singletons, so a flag that one test sets
        // is cleared here.
        ZeusAds.getInstance().setBlockAd(false, false);
        ZeusPlatform.getInstance().setPaysForTest(false);
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * An int field comes back boxed, so assertEquals(1, ...) compares two Integers.
     */
    private static Object staticField(String name) throws Exception {
        Field field = GameActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private void touch(int x, int y) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void startSetsUpAndForwardsLifecycle() {
        launch();
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        assertTrue(logs("GameAnalytics").contains("configureBuild 1.0.0"));
        assertTrue(logs("GameAnalytics").contains("initializeWithGameKey YOUR_GA_GAME_KEY"));
        // Sends a new intent and a configuration change while resumed, so their Lifecycle lines
        // fall between the first onResume and onPause.
        controller.newIntent(new Intent()).configurationChange(new Configuration());
        activity.onActivityResult(7, 0, null);
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        controller.pause().stop().restart().resume().pause().stop().destroy();
        // init comes before the first onStart, and the restart cycle logs onRestart before onStart
        // and onResume.
        assertEquals(List.of("init com.dallerel.TileMaster", "Lifecycle.onStart", "Lifecycle.onResume",
                "Lifecycle.onNewIntent", "Lifecycle.onConfigurationChanged", "Lifecycle.onActivityResult 7",
                "Lifecycle.onRequestPermissionsResult 1", "Lifecycle.onPause", "Lifecycle.onStop",
                "Lifecycle.onRestart", "Lifecycle.onStart", "Lifecycle.onResume", "Lifecycle.onPause",
                "Lifecycle.onStop", "Lifecycle.onDestroy"), logs("ZeusPlatform"));
        // The ad wrapper logs only resume, pause and destroy, so stop and restart leave nothing
        // under its tag.
        assertEquals(List.of("onResume", "onPause", "onResume", "onPause", "onDestroy"), logs("xqge_ad"));
    }

    private void changeNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type means no active network; otherwise a connected network of that type
        // becomes the active one before the broadcast.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered on the main looper, so idling it runs onReceive before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void networkChangesReachGameUntilPaused() throws Exception {
        launch();
        changeNetwork(ConnectivityManager.TYPE_WIFI);
        assertEquals(1, staticField("m_nNetState"));
        changeNetwork(ConnectivityManager.TYPE_MOBILE);
        assertEquals(2, staticField("m_nNetState"));
        changeNetwork(-1);
        assertEquals(0, staticField("m_nNetState"));
        // After pause a network change no longer reaches the stored state, so it stays 0.
        controller.pause();
        changeNetwork(ConnectivityManager.TYPE_WIFI);
        assertEquals(0, staticField("m_nNetState"));
    }

    @Test
    public void networkStateBeforeEngineIsDropped() throws Exception {
        Field field = GameActivity.class.getDeclaredField("m_myGameActivity");
        field.setAccessible(true);
        // Clearing the static activity reference makes NetworkState run as if no activity had been
        // created.
        field.set(null, null);
        int before = (int) staticField("m_nNetState");
        // Sends a value unlike the current one, so an unchanged field shows the call was dropped:
        // 0 or 2 before sends 1, and 1 before sends 2.
        GameActivity.NetworkState(before == 1 ? 2 : 1);
        assertEquals(before, staticField("m_nNetState"));
    }

    @Test
    public void bannerShowsAndHides() {
        launch().ShowbannerAD();
        assertTrue(ZeusAds.getInstance().isShown(AdType.BANNER));
        activity.hideBanner();
        assertFalse(ZeusAds.getInstance().isShown(AdType.BANNER));
    }

    @Test
    public void nativeAdShowsAtScreenPosition() {
        assertFalse(launch().canShowNative());
        activity.loadNatived();
        assertTrue(activity.canShowNative());
        // The rectangle is given in game units (x 40, y 800, width 320, height 100), and
        // ShowNativeAd then shows it scaled to the screen.
        assertEquals(0, activity.getNativeXY(40, 800, 320, 100));
        activity.ShowNativeAd();
        // The right edge is game x 40 + 320 = 360, scaled; the bottom adds the scaled height 100
        // to the scaled top, and each is rounded down separately.
        Rect expected = new Rect(activity.getScreenByGameX(40), activity.getScreenByGameY(800),
                activity.getScreenByGameX(360), activity.getScreenByGameY(800) + activity.getScreenByGameY(100));
        assertTrue(logs("ZeusAds").contains("show NATIVE at " + expected));
        activity.HideNativeAd();
        assertFalse(ZeusAds.getInstance().isShown(AdType.NATIVE));
    }

    @Test
    public void interstitialCloseReachesNative() {
        launch().loadAD();
        assertTrue(activity.canShowAD());
        activity.showAD();
        activity.stopAD();
        assertTrue(ZeusAds.getInstance().isShown(AdType.INTERSTITIAL));
        ZeusAds.getInstance().closeAd(AdType.INTERSTITIAL);
        // APISetNotchWidthJNI 0 is the launch's report of a window without a cutout; the close
        // reaches the game only after closeAd.
        assertEquals(List.of("APISetNotchWidthJNI 0", "APICloseAdJNI"), ShadowGameActivity.nativeCalls);
    }

    @Test
    public void rewardVideoStartAndRewardReachNative() {
        assertFalse(launch().canPlayVideo());
        activity.loadVideo();
        assertTrue(activity.canPlayVideo());
        activity.playVideo();
        // The user's close of the video brings the reward and then the close, after the start that
        // playVideo recorded.
        ZeusAds.getInstance().closeAd(AdType.REWARD_VIDEO);
        assertEquals(List.of("APISetNotchWidthJNI 0", "APIStartPlayVideoJNI", "APIPlayVideoOkJNI", "APICloseAdJNI"),
                ShadowGameActivity.nativeCalls);
    }

    @Test
    public void adScenesAndTouchesReachAds() {
        launch().yunBuAdScenes(3);
        activity.loadNatived();
        activity.getNativeXY(0, 800, 640, 100);
        activity.ShowNativeAd();
        // Game y 790 is above the ad's top at game y 800 and 810 is inside it, so the log expects
        // one click.
        touch(activity.getScreenByGameX(10), activity.getScreenByGameY(790));
        touch(activity.getScreenByGameX(10), activity.getScreenByGameY(810));
        // The ad spans the full game width, so its right edge is getScreenByGameX(640), the screen
        // width.
        assertEquals(List.of("ad scene 3", "show NATIVE at " + new Rect(0, activity.getScreenByGameY(800),
                activity.getScreenByGameX(640), activity.getScreenByGameY(800) + activity.getScreenByGameY(100)),
                "native ad clicked"), logs("ZeusAds"));
    }

    @Test
    public void remoteConfigAnswersWhatPlatformHolds() {
        launch();
        // Before any value is set, a switch reads false, the channel null and isShowAD 0;
        // afterwards isShowAD returns the settlementNext value 2.
        assertFalse(activity.getYunBuState("showGift"));
        assertNull(activity.getYunChannel());
        assertEquals(0, activity.isShowAD());
        ZeusPlatform.getInstance().putSwitchState("showGift", true);
        ZeusPlatform.getInstance().setChannelName("gp");
        ZeusConfig.getInstance().putInt("settlementNext", 2);
        assertTrue(activity.getYunBuState("showGift"));
        assertEquals("gp", activity.getYunChannel());
        assertEquals(2, activity.isShowAD());
    }

    @Test
    public void levelEventsReachAnalytics() {
        launch().logStartLevel("1");
        activity.logWinLevel("1");
        activity.logLoseLevel("2");
        activity.logQuitLevel("3");
        activity.logUnlockNewLevel("4");
        // onLevelStart is sent an empty info string, hence the trailing space after the level id.
        assertEquals(List.of("onLevelStart 1 ", "onLevelFinish 1", "onLevelFailed 2", "onLevelGiveUp 3",
                "onUnlockLevel 4"), logs("ZeusAnalytics"));
    }

    @Test
    public void gameLogEventsReachGameAnalytics() {
        launch().setGameLogEvent("tutorial");
        activity.setGameLogEvent2("world1", "level5");
        // subList(2, 6) skips the build and init lines from launch. Each event writes a
        // progression line and then a design line; the two-part one is joined with a colon, and
        // its design id keeps only the first part.
        assertEquals(List.of("progression Complete tutorial", "design tutorial", "progression Complete world1:level5",
                "design world1"), logs("GameAnalytics").subList(2, 6));
    }

    @Test
    public void purchasePaysOnlyWhenPaid() {
        // With billing unpaid, sendBuyIap still returns true, and the deluxe id goes to the
        // platform as product 3 at price 168.
        assertTrue(launch().sendBuyIap("com.tile.match.master.mahjong.triple.free.gp.deluxe"));
        assertTrue(logs("ZeusPlatform").contains(
                "pay PayParams{price=168, productId=3, productName=高级礼包, productDesc=获得许多道具和金币}"));
        ZeusPlatform.getInstance().setPaysForTest(true);
        activity.sendBuyIap("com.tile.match.master.mahjong.triple.free.gp.deluxe");
        activity.sendBuyIap("com.tile.match.master.mahjong.triple.free.gp.advanced");
        assertTrue(logs("ZeusPlatform").contains("gameReceivePaySuccess PayOrderInfo{productId=3}"));
        // Deluxe is credited to the game as 20003 and advanced as 20002, each once; the unpaid
        // first attempt adds no entry.
        assertEquals(List.of("APISetNotchWidthJNI 0", "APIBuyOkJNI 20003 1", "APIBuyOkJNI 20002 1"),
                ShadowGameActivity.nativeCalls);
    }

    @Test
    public void purchaseRulesBlockAdsAndCredit() throws Exception {
        ShadowGameActivity.nativeCalls.clear();
        // An activity that is built but not created still returns true for an unknown id and
        // reports a failure to the game.
        assertTrue(Robolectric.buildActivity(GameActivity.class).get().sendBuyIap("unknown"));
        assertEquals(List.of("APIBuyFailJNI"), ShadowGameActivity.nativeCalls);
        launch();
        ZeusPlatform.getInstance().setPaysForTest(true);
        activity.sendBuyIap("com.tile.match.master.mahjong.triple.free.gp.starter");
        activity.loadAD();
        assertTrue(activity.canShowAD());
        // After no.ads is bought, the loaded interstitial reports not ready and showAD shows
        // nothing.
        activity.sendBuyIap("com.tile.match.master.mahjong.triple.free.gp.no.ads");
        assertFalse(activity.canShowAD());
        activity.showAD();
        assertFalse(ZeusAds.getInstance().isShown(AdType.INTERSTITIAL));
        Method getBuyId = GameActivity.class.getDeclaredMethod("getBuyId", String.class);
        getBuyId.setAccessible(true);
        assertEquals(0, getBuyId.invoke(activity, "99"));
        assertEquals(List.of("APISetNotchWidthJNI 0", "APIBuyOkJNI 20006 1", "APIBuyOkJNI 20005 1"),
                ShadowGameActivity.nativeCalls);
    }

    @Test
    public void platformServicesAnswer() {
        launch().contactus();
        activity.showMoreContent();
        activity.goStoreComment();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.dallerel.TileMaster", market.getDataString());
        assertFalse(activity.isFinishing());
        activity.quitGame();
        assertTrue(activity.isFinishing());
        assertTrue(logs("ZeusPlatform").containsAll(List.of("showUserCenter", "leisureGameSubject")));
    }

    @Test
    public void notchWidthReachesNativeOnceEngineIsUp() {
        // Built but not created, so the engine is not up and setNotchWidth records nothing.
        GameActivity notCreated = Robolectric.buildActivity(GameActivity.class).get();
        ShadowGameActivity.nativeCalls.clear();
        notCreated.setNotchWidth(30);
        assertEquals(List.of(), ShadowGameActivity.nativeCalls);
        launch().setNotchWidth(30);
        // Launch reports 0 from its window before the explicit 30 is passed on.
        assertEquals(List.of("APISetNotchWidthJNI 0", "APISetNotchWidthJNI 30"), ShadowGameActivity.nativeCalls);
    }
}
