/*
 * An Android activity that connects a native game library, loaded when the class initializes, to
 * ad, analytics, remote-config and payment SDKs. The native side calls its public methods to load
 * and show ads, log level events, read remote switches and start purchases, and results go back
 * through the declared native methods. A purchase runs sendBuyIap, then getShopInfo, which fills
 * four shared product fields, then payInfo, which sends those fields to ZeusPlatform.pay; on
 * success getBuyId turns the returned product id into a game buy id. Lifecycle callbacks are
 * forwarded to the ad wrapper and ZeusPlatform.Lifecycle, and onCreate must run before any ad
 * method because it creates m_adSDK and sets the static instance.
 */
package com.dallerel.TileMaster;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import com.gameanalytics.sdk.GAProgressionStatus;
import com.gameanalytics.sdk.GameAnalytics;
import com.dallerel.xqgelib.XQGEActivity;
import com.zeus.ads.api.ZeusAds;
import com.zeus.analytics.api.ZeusAnalytics;
import com.zeus.config.api.ZeusConfig;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.api.base.OnRewardCallback;
import com.zeus.pay.api.OnPayListener;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayParams;

import java.util.Map;

public class GameActivity extends XQGEActivity {

    //游戏部分
    private final String TAG = "xqge_tile";

    private final static boolean GAME_DEBUG = false;
    static final int RC_REQUEST = 20001;
    private AdmobAndroid m_adSDK;

    private long mQuitGameTime = 0L;
    private String m_sProductId = "";            //计费信息使用
    private String m_sProductName = "";          //计费信息使用
    private String m_sProductDesc = "";        //计费信息使用
    private int m_nPrice = 0;                     //计费信息使用

    private boolean m_bFireBaseRemoteCfgIsGet = false;
    Map<String, String> m_mapFirebaseRemoteCfg = null;

    /**
     * Set in onCreate and read by NetworkState, getContext and ShowNativeAd; until onCreate runs
     * it is null, which NetworkState checks for and getContext returns as is.
     */
    private static GameActivity m_myGameActivity;

    static {
        // Runs in the static initializer, so the native methods declared below are bound before
        // any instance exists; if the library cannot be loaded the class fails to initialize.
        System.loadLibrary("game");
    }

    //记录网络状态变化,仅在NDK初始化后更新
    public static void NetworkState(final int nState)
    {
        // A state is stored only when it differs from the current one and the native side reports
        // it is initialized; states sent earlier are dropped, so m_nNetState keeps its previous
        // value, which starts at 0.
        if(m_nNetState != nState && m_myGameActivity != null && m_myGameActivity.getNDKIsInit()) {
            m_nNetState = nState;
        }
    }

    /**
     * Rectangle in game coordinates, stored by getNativeXY and converted to screen pixels only
     * when ShowNativeAd runs; until then all four values are 0.
     */
    private int m_nX = 0;
    private int m_nY = 0;
    private int m_nWidth = 0;
    private int m_nHeight = 0;
    private static int m_nNetState = 0;						//记录当前的网络状态.

    /**
     * Only caches the rectangle for the next ShowNativeAd call and always returns 0.
     */
    public int getNativeXY(int nX,int nY,int nWidth,int nHeight){
        m_nX = nX;
        m_nY = nY;
        m_nWidth = nWidth;
        m_nHeight = nHeight;
        return 0;
    }

    public void hideBanner() {
        m_adSDK.hideBanner();
    }
    //显示底部横条
    public void ShowbannerAD() {
        LOGI("YunBu: ShowbannerAD " );
        m_adSDK.ShowBanner();
    }

    //显示原生广告
    public void ShowNativeAd(){
        // x and width are scaled with the X helper, y and height with the Y helper, so the native
        // ad gets a screen-pixel rectangle matching the game-space box passed to getNativeXY.
        int nX = m_myGameActivity.getScreenByGameX(m_nX);
        int nY = m_myGameActivity.getScreenByGameY(m_nY);
        int nWidth = m_myGameActivity.getScreenByGameX(m_nWidth);
        int nHeight = m_myGameActivity.getScreenByGameY(m_nHeight);

        m_adSDK.showNativeADS(nX,nY,nWidth,nHeight);

    }

    //隐藏原生广告
    public void HideNativeAd() {
        m_adSDK.hideNativeADS();
    }

    //展示后端推送的图标
    public void showMoreContent() {
        Log.i(TAG,"showMoreContent: GameActivity.java");
        ZeusPlatform.getInstance().leisureGameSubject();
    }


    /**
     * 插屏广告
     */

    public void loadAD() {
        Log.d(TAG,"loadAD");
        m_adSDK.loadADInterstitialStatic();
    }

    public void showAD() {
        LOGI("YunBu: showAD");
        m_adSDK.showADInterstitial(true);
    }

    public void stopAD() {
        LOGI("stopAD");

    }

    public boolean canShowAD() {
        LOGI("YunBu: canShowAD");
        return m_adSDK.canShowAD();
    }

    /**
     * Returns the instance stored by onCreate, or null if no activity has been created yet.
     */
    static Context getContext() {
        return m_myGameActivity;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is passed to the ad wrapper first, and its result is ignored, so the ad side
        // cannot stop the event from reaching the normal dispatch.
        m_adSDK.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public String getAppStoreUrl() {
        return "";
    }

    public String getChannel() {
        return "No";
    }

    //当前安装的版本名称
    private String getVersionName(Context context) {
        //获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo ;
        // If the package lookup throws, the stack trace is printed and this initial value is
        // returned unchanged.
        String version = "";
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
            version = packInfo.versionName; //版本名
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    //初始化GA
    private void initGameAnalytics() {
        String GA_GameKey = "YOUR_GA_GAME_KEY";
        String GA_SecretKey = "YOUR_GA_SECRET_KEY";

        //获取安装版本
        String versionName = getVersionName(m_myGameActivity);
        // The build version is configured before initializeWithGameKey, as GameAnalytics requires;
        // an exception from either call is only printed, so onCreate continues without analytics.
        try {
            GameAnalytics.configureBuild(versionName);
            GameAnalytics.initializeWithGameKey(m_myGameActivity, GA_GameKey, GA_SecretKey);
            Log.i(TAG, "GameAnalytics.initializeWithGameKey finished!");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取远程开关状态
    public boolean getYunBuState(String stateName) {
        // The switch value comes from the ZeusPlatform remote config and is returned unchanged
        // after logging.
        boolean bState = ZeusPlatform.getInstance().getSwitchState(stateName);
        Log.d(TAG,"YunBu State = "+ stateName + " is" + bState);
        return bState;
    }

    //获取云控channel
    public String getYunChannel() {
        String channelName = ZeusPlatform.getInstance().getChannelName();
        Log.d(TAG,"getYunChannel = "+ channelName);
        return channelName;
    }

    public native void APISetNotchWidthJNI(int width);

    public native void APIStartPlayVideoJNI();

    public native void APIBuyOkJNI(int nID, int nCount);

    public native void APIBuyFailJNI();

    public native void APIBuyJNI(int nID, String sKey);

    public static native void APIPlayVideoOkJNI();

    public static native void APICloseAdJNI();

    @Override
    public void setNotchWidth(int width) {
        try {
            // A notch width sent before the native side is initialized is dropped; exceptions are
            // logged here so they do not reach the caller.
            if (getNDKIsInit()) {
                APISetNotchWidthJNI(width);
            }
        } catch (Exception e) {
            Log.e(TAG, "setNotchWidth", e);
        }
    }

    /**
     * 云部分的内容
     */

    public boolean canShowNative() {
        Log.i(TAG,"YunBu:Native can play native ad ");
        return m_adSDK.canShowNative();
    }
    public boolean canPlayVideo() {
        LOGI("YunBu: canPlayVideo");
        boolean isShow = m_adSDK.rewardVideoEnable();
        Log.i(TAG,"YunBu: canPlayVideo : is " + isShow);
        return isShow;
    }
    public void loadVideo() {
        Log.d(TAG,"loadVideo");
        m_adSDK.loadADRewardVideo();
    }
    public void loadNatived() {
        Log.d(TAG,"YunBu: loadNatived ");
        m_adSDK.loadNativeAd();
    }
    public void playVideo() {
        Log.i(TAG, "YunBu: playVideo:  ");
        m_adSDK.showADRewardVideo();
    }
    //yunbuzhanshi.
    public void yunBuAdScenes(int value) {
        m_adSDK.yunBuAdScenes(value);
    }


    //Should we show okad for level finish.
    int isShowAD() {
        // Reads the remote integer "settlementNext" and hands it to the caller unchanged.
        int value = ZeusConfig.getInstance().getInt("settlementNext");
        Log.d(TAG, "YunBu: Ad  isShowAd  value = " + value );
        return value;
    }
    public void logLoseLevel(String levelID) {
        Log.d(TAG,"YunBu:LOGEVENT logLoseLevel  id = "+ levelID);
        ZeusAnalytics.getInstance().onLevelFailed(levelID);
    }
    public void logQuitLevel(String levelID) {
        Log.d(TAG,"YunBu:LOGEVENT logQuitLevel  id = "+ levelID);
        ZeusAnalytics.getInstance().onLevelGiveUp(levelID);
    }
    public void logStartLevel(String levelID) {
        Log.d(TAG,"YunBu:LOGEVENT logStartLevel  id = "+ levelID);
        ZeusAnalytics.getInstance().onLevelStart(levelID,"");
    }
    public void logUnlockNewLevel(String levelID) {
        Log.d(TAG,"YunBu:LOGEVENT logUnlockNewLevel  id = "+ levelID);
        ZeusAnalytics.getInstance().onUnlockLevel(levelID);
    }
    public void logWinLevel(String levelID) {
        Log.d(TAG,"YunBu:LOGEVENT logWinLevel  id = "+ levelID);
        ZeusAnalytics.getInstance().onLevelFinish(levelID);
    }

    //GA打点
    public void setGameLogEvent(String eventId) {
        try {
            Log.i(TAG, "setGameLogSecondEvent setGameLogEvent: String 1 =  " + eventId);
            // The same id is sent twice, once as a Complete progression event and once as a design
            // event; any exception is logged and swallowed.
            GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Complete, eventId);
            GameAnalytics.addDesignEventWithEventId(eventId);
        } catch (Exception e) {
            Log.e(TAG, "setGameLogEvent GA 失败", e);
        }
    }

    public void setGameLogEvent2(String eventId, String eventId2) {
        try {
            // The progression event carries both ids as two levels, while the design event uses
            // only the first id.
            GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Complete, eventId, eventId2);
            GameAnalytics.addDesignEventWithEventId(eventId);
        } catch (Exception e) {
            Log.e(TAG, "setGameLogEvent2 GA失败", e);
        }
    }

    /**
     * 联系客服
     */
    public void contactus() {
        ZeusPlatform.getInstance().showUserCenter(this);
    }

    /**
     * GP商店评价
     */
    public void goStoreComment() {
        // The reward callback ignores its message, so the game learns nothing about the result.
        ZeusPlatform.getInstance().gotoMarket(
                new OnRewardCallback() {
                    @Override
                    public void  onReward(String message) {
                    }
                }
        );
    }


    //隐私政策
    public void goPrivacyPolicy() {}
    //用户服务协议
    public void goTermServer() {}
    /**
     * 退出
     */
    public void quitGame() {
        // Exit failures are printed and the method returns normally.
        try {
            Log.d(TAG,"yun bu exit");
            ZeusPlatform.getInstance().exitGame();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 内购部分
     */

    /**
     * 1.开始购买指定id的道具
     */
    public boolean sendBuyIap(String id) {
        //只有直购的数据
        //直购的商品pid
        getShopInfo(id);
        // getShopInfo must run first because payInfo reads the fields it sets; an id matching no
        // case leaves the fields as the previous call set them, or at their initial values.
        try {
            payInfo();
        }catch (Exception e) {
            // Only exceptions thrown while building or sending the order reach this path; failure
            // or cancel reported later through the listener does not call APIBuyFailJNI.
            APIBuyFailJNI();
        }
        // The result is true whatever happens to the payment.
        return true;
    }


    /**
     * 2.获取商品信息
     * @param id 商品ID
     */
    private void getShopInfo(String id) {
        // Maps a store product id to the channel product id, name, description and price that
        // payInfo sends; for example the id ending ".gp.no.ads" sets product id "6", name 去广告 and
        // price 18.
        switch (id) {
            case "com.tile.match.master.mahjong.triple.free.gp.novice":
                m_sProductId = "1";
                m_sProductName = "新手礼包";
                m_sProductDesc = "获得小量道具和金币";
                m_nPrice = 18;
                break;
            case "com.tile.match.master.mahjong.triple.free.gp.starter":
                m_sProductId = "5";
                m_sProductName = "初学礼包";
                m_sProductDesc = "获得初学礼包";
                m_nPrice = 6;
                break;
            case "com.tile.match.master.mahjong.triple.free.gp.advanced":
                m_sProductId = "2";
                m_sProductName = "中级礼包";
                m_sProductDesc = "获得一些道具和金币";
                m_nPrice = 58;
                break;
            case "com.tile.match.master.mahjong.triple.free.gp.deluxe":
                m_sProductId = "3";
                m_sProductName = "高级礼包";
                m_sProductDesc = "获得许多道具和金币";
                m_nPrice = 168;
                break;
            case "com.tile.match.master.mahjong.triple.free.gp.master":
                m_sProductId = "8";
                m_sProductName = "大师礼包";
                m_sProductDesc = "获得大师礼包";
                m_nPrice = 118;
                break;
            case "com.tile.match.master.mahjong.triple.free.gp.growth":
                m_sProductId = "7";
                m_sProductName = "成长礼包";
                m_sProductDesc = "获得成长礼包";
                m_nPrice = 42;
                break;
            case "com.tile.match.master.mahjong.triple.free.gp.gift":
                m_sProductId = "13";
                m_sProductName = "刷新道具x10";
                m_sProductDesc = "获得刷新道具x10";
                m_nPrice = 12;
                break;
            case "com.tile.match.master.mahjong.triple.free.gp.no.ads":
                m_sProductId = "6";
                m_sProductName = "去广告";
                m_sProductDesc = "移除弹出式广告";
                m_nPrice = 18;
                break;
            case "com.tile.match.master.mahjong.triple.free.gp.coins.199":
                m_sProductId = "10";
                m_sProductName = "1000金币";
                m_sProductDesc = "获得1000金币";
                m_nPrice = 12;
                break;
            case "com.tile.match.master.mahjong.triple.free.gp.prop1.199":
                m_sProductId = "11";
                m_sProductName = "回撤道具x10";
                m_sProductDesc = "获得回撤道具x10";
                m_nPrice = 12;
                break;
            case "com.tile.match.master.mahjong.triple.free.gp.prop2.199":
                m_sProductId = "12";
                m_sProductName = "提示道具x10";
                m_sProductDesc = "获得提示道具x10";
                m_nPrice = 12;
                break;
            case "com.tile.match.master.mahjong.triple.free.gp.value":
                m_sProductId = "9";
                m_sProductName = "超值礼包";
                m_sProductDesc = "获得超值礼包";
                m_nPrice = 288;
                break;
        }
    }

    /**
     * 3.获取ID
     * 部分礼包购买后会屏蔽广告
     * return Buy Id.
     */
    private int getBuyId(String key) {
        // Turns the channel product id returned by a successful payment into the buy id passed to
        // the native side; for example "10" gives 20010, "5" gives 20006 and "6" gives 20005,
        // while a key matching no case leaves 0.
        int buyID = 0;
        switch (key) {
            case "1":
                buyID = 20001;
                break;
            case "2":
                buyID = 20002;
                break;
            case "3":
                buyID = 20003;
                break;
            case "4":
                buyID = 20004;
                break;
            case "5":
                buyID = 20006;
                break;
            case "6":
                buyID = 20005;
                break;
            case "7":
                buyID = 20007;
                break;
            case "8":
                buyID = 20008;
                break;
            case "9":
                buyID = 20009;
                break;
            case "10":
                buyID = 20010;
                break;
            case "11":
                buyID = 20011;
                break;
            case "12":
                buyID = 20012;
                break;
            case "13":
                buyID = 20013;
                break;
        }
        // Channel ids "3", "2" and "6" give these three buy ids, so each successful purchase of
        // one of those products calls setBlockAd before the id is returned.
        if(buyID==20003||buyID==20002||buyID==20005)
        {
            //Block ad.
            ZeusAds.getInstance().setBlockAd(true,false);
        }
        return buyID;
    }

    /**
     * 4.设置订单的信息
     */
    private void payInfo(){

        // Built from the fields getShopInfo just filled, so changing their order in sendBuyIap
        // would send the previous product.
        PayParams payParam = new PayParams();
        payParam.setPrice(m_nPrice);  //	购买商品的价格
        payParam.setProductId(m_sProductId); //	渠道商品ID
        payParam.setProductName(m_sProductName);		//	渠道商品名字
        payParam.setProductDesc(m_sProductDesc);	//	渠道商品描述
        ZeusPlatform.getInstance().pay(this, payParam, new OnPayListener() {
            @Override
            public void onPaySuccess(PayOrderInfo payOrderInfo) {
                Log.d(TAG,"YunBu: Pay  Sussccess !" + payOrderInfo.toString());
                // The order is reported to the platform first, then the returned product id is
                // mapped and the native side is told one unit was bought; for example product id
                // "13" calls APIBuyOkJNI(20013, 1).
                ZeusPlatform.getInstance().gameReceivePaySuccess(payOrderInfo);
                int buyID = getBuyId(payOrderInfo.getProductId());
                APIBuyOkJNI(buyID, 1);
            }

            @Override
            public void onPayFailed(int msgCode, String msgInfo) {
                // Failure and cancel are only logged; the native side is not notified in either
                // case.
                Log.d(TAG,"YunBu: Pay onPayFailed: code="+msgCode+",msg="+msgInfo);
            }

            @Override
            public void onPayCancel() {
                Log.d(TAG,"YunBu: Pay onPayCancel: ");
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the ad wrapper and GameAnalytics are initialized because both receive
        // m_myGameActivity, and initGameAnalytics also reads the version name through it.
        m_myGameActivity = this;
        SetHideOSBar();

        Log.i(TAG,"onCreate: " );
        //ad init
        m_adSDK = new AdmobAndroid();
        // The ad wrapper exists only from here on; any ad method called before onCreate would hit
        // a null m_adSDK.
        m_adSDK.init(m_myGameActivity, false);

        //GameAnalytics 初始化
        initGameAnalytics();

        // The platform SDK is initialized after the ad wrapper and analytics; its lifecycle
        // forwarding below starts with onStart.
        ZeusPlatform.getInstance().init(this);

        // 注册网络状态监听器
        NetWorkMonitorManager.getInstance().register(m_myGameActivity);
    }


    @Override
    public void onStart() {
        super.onStart();
        ZeusPlatform.Lifecycle.onStart();
    }

    @Override
    public void onResume() {
        Log.i(TAG,"onResume: " );

        // 注册网络状态监听器
        NetWorkMonitorManager.getInstance().register(m_myGameActivity);

        // The ad wrapper is resumed before super.onResume, while ZeusPlatform is told only after
        // the base class has resumed.
        m_adSDK.onResume();

        super.onResume();

        ZeusPlatform.Lifecycle.onResume();
    }

    @Override
    public void onPause() {
        Log.i(TAG,"onPause: ");

        // 解注册网络状态监听器
        NetWorkMonitorManager.getInstance().unregister(m_myGameActivity);

        // The ad wrapper is paused before super.onPause and ZeusPlatform afterwards, the same
        // order as in onResume.
        m_adSDK.onPause();

        super.onPause();

        ZeusPlatform.Lifecycle.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        ZeusPlatform.Lifecycle.onStop();
    }


    @Override
    public void onDestroy() {
        Log.i(TAG,"onDestroy: ");

        // 解注册网络状态监听器
        NetWorkMonitorManager.getInstance().unregister(m_myGameActivity);

        // The ad wrapper is destroyed before the base class; ZeusPlatform is told last.
        m_adSDK.onDestroy();

        super.onDestroy();

        ZeusPlatform.Lifecycle.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        ZeusPlatform.Lifecycle.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        ZeusPlatform.Lifecycle.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only ZeusPlatform receives the permission results; the base implementation is not
        // called.
        ZeusPlatform.Lifecycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        ZeusPlatform.Lifecycle.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);

        ZeusPlatform.Lifecycle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Keeps the default back handling; the platform exit flow runs only through quitGame.
        super.onBackPressed();
    }
}
