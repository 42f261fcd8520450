/*
 * Sits between the game-facing calls and whichever platform is current: each call looks up
 * CommonSdk.getPlatform() afresh and forwards to it, and most account, role, pay and lifecycle
 * events are also reported to a PlatformLogCore. The log object is created lazily by doInit or
 * onCreate, whichever runs first, and is then shared by all later calls. Methods that log check it
 * for null, so events before either call still reach the platform but are not logged. doInit sets
 * up game data, logging and OrderQueryManager, then runs the platform's prePermission and
 * beforeInit, and only on success runs the platform's own doInit with a callback that logs login,
 * switch and logout. Ad calls go to AdManager instead of the platform.
 */
package com.common.sdk.m.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.common.sdk.m.CommonSdk;
import com.common.sdk.m.CommonSdkCallback;
import com.common.sdk.m.confuse.ad.AdManager;
import com.common.sdk.m.confuse.game.GameInfo;
import com.common.sdk.open.interfaces.AdCallback;
import com.common.sdk.open.interfaces.CommonCallback;
import com.common.sdk.open.utils.OUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 把 MsdkCore 的调用交给当前平台（CommonSdk.getPlatform()），并把各事件交给平台打点（PlatformLogCore）
 */
public class MsdkController {

    /**
     * Process-wide handler bound to the main thread's looper; anything posted to it runs on the UI
     * thread, whatever thread posts it.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Null until initLogCore runs; every logging call outside wrapCallback checks it first, and
     * the wrapper relies on doInit having created it.
     */
    private PlatformLogCore logCore;

    public PlatformLogCore getLogCore() {
        return logCore;
    }

    /**
     * Looked up on every call rather than cached, so each forwarded call goes to whatever
     * CommonSdk.getPlatform() returns at that moment.
     */
    private PlatformCore platform() {
        return CommonSdk.getPlatform();
    }

    // 打点对象只创建一次
    private void initLogCore(Context context) {
        // The guard also keeps LogInit to a single run when both doInit and onCreate reach this
        // method.
        if (logCore == null) {
            logCore = new PlatformLogCore(context);
            logCore.LogInit(context);
        }
    }

    /**
     * Precondition: context must be an Activity, because it is cast for OrderQueryManager. A
     * beforeInit failure goes straight to the game's callback, not through the logging wrapper.
     */
    public void doInit(final Context context, final String paramsJson, final CommonSdkCallback callback) {
        // 游戏传入的参数即初始化数据（SdkEntry.init 读取）
        GameInfo.setInitGameData(paramsJson);
        // Created before the platform starts, so the wrapper can log the login result without a
        // null check.
        initLogCore(context);
        OrderQueryManager.getInstance().init((Activity) context);

        final PlatformCore platform = platform();
        // prePermission runs before beforeInit, and both, along with the later doInit, use the
        // instance captured above, so the sequence stays on one platform even if getPlatform
        // changes meanwhile.
        platform.prePermission(context);
        platform.beforeInit(context, new CommonCallback() {
            @Override
            public void callback(JSONObject result) {
                // Only a KEY_CODE of 1 counts as success; a missing code reads as 0 through optInt
                // and leads to onInitFail with KEY_MSG, or an empty string if that key is absent.
                if (result.optInt(OUtils.KEY_CODE) == 1) {
                    platform.doInit(context, paramsJson, wrapCallback(callback));
                } else {
                    callback.onInitFail(result.optString(OUtils.KEY_MSG));
                }
            }
        });
    }

    /**
     * 登录、切换账号、登出的结果在回调游戏前先交给打点
     */
    private CommonSdkCallback wrapCallback(final CommonSdkCallback callback) {
        // Only the three success paths for login, switch and logout add logging; every other
        // method passes straight through. Pay results are not logged here, since userPay logs the
        // order when it is placed.
        return new CommonSdkCallback() {
            @Override
            public void onInitSuccess() {
                callback.onInitSuccess();
            }

            @Override
            public void onInitFail(String msg) {
                callback.onInitFail(msg);
            }

            @Override
            public void onLoginSuccess(Bundle bundle) {
                logCore.LogLogin(bundle);
                callback.onLoginSuccess(bundle);
            }

            @Override
            public void onLoginFail(String msg) {
                callback.onLoginFail(msg);
            }

            @Override
            public void onUserSwitchSuccess(Bundle bundle) {
                // A switched account is reported with the same LogLogin call as a fresh login.
                logCore.LogLogin(bundle);
                callback.onUserSwitchSuccess(bundle);
            }

            @Override
            public void onUserSwitchFail(String msg) {
                callback.onUserSwitchFail(msg);
            }

            @Override
            public void onLogoutSuccess() {
                logCore.LogLogoutSuccess();
                callback.onLogoutSuccess();
            }

            @Override
            public void onLogoutFail(String msg) {
                callback.onLogoutFail(msg);
            }

            @Override
            public void onPaySuccess(Bundle bundle) {
                callback.onPaySuccess(bundle);
            }

            @Override
            public void onPayFail(String msg) {
                callback.onPayFail(msg);
            }

            @Override
            public void onExitGameSuccess() {
                callback.onExitGameSuccess();
            }

            @Override
            public void onExitGameFail() {
                callback.onExitGameFail();
            }
        };
    }

    public void userLogin(Context context) {
        platform().userLogin(context);
    }

    public void userSwitch(Context context) {
        platform().userSwitch(context);
    }

    public void userLogout(Context context) {
        platform().userLogout(context);
    }

    public void userPay(Context context, HashMap<String, String> map) {
        // The order map is copied into a Bundle for logging. With no log object or a null map the
        // order still goes to the platform, just unlogged. Here logging comes before the platform
        // call, unlike in the role methods.
        if (logCore != null && map != null) {
            Bundle bundle = new Bundle();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
            logCore.LogOrderCreate(bundle);
        }
        platform().userPay(context, map);
    }

    public void roleEnterGame(HashMap<String, String> map) {
        // The platform is told first and the event is logged second; roleCreate and roleLevelUp
        // follow the same order.
        platform().roleEnterGame(map);
        if (logCore != null) {
            logCore.LogRoleEnterGame(map);
        }
    }

    public void roleCreate(HashMap<String, String> map) {
        platform().roleCreate(map);
        if (logCore != null) {
            logCore.LogRoleCreate(map);
        }
    }

    public void roleLevelUp(HashMap<String, String> map) {
        platform().roleLevelUp(map);
        if (logCore != null) {
            logCore.LogRoleLevelUp(map);
        }
    }

    /**
     * Name changes and server selection are forwarded without logging.
     */
    public void roleChangeName(HashMap<String, String> map) {
        platform().roleChangeName(map);
    }

    public void serverSelect(HashMap<String, String> map) {
        platform().serverSelect(map);
    }

    public void doExitGame(Context context) {
        platform().doExitGame(context);
    }

    /**
     * 游戏的通用指令交给平台处理
     */
    public void dispatchConfig(Activity activity, JSONObject config, CommonCallback callback) {
        // The command's result reaches the caller only through callback, which the platform
        // receives unchanged.
        platform().handle(activity, config, callback);
    }

    /* ---------------- 广告 ---------------- */

    public void showSplashAd(Activity activity, JSONObject config, AdCallback callback) {
        // The ad methods differ only in the action string they pass, which is each method's own
        // name.
        AdManager.showAd(activity, config, callback, "showSplashAd");
    }

    public void loadBannerAd(Activity activity, JSONObject config, AdCallback callback) {
        AdManager.showAd(activity, config, callback, "loadBannerAd");
    }

    public void destroyBannerAd(Activity activity, JSONObject config, AdCallback callback) {
        AdManager.showAd(activity, config, callback, "destroyBannerAd");
    }

    public void loadInterstitialAd(Activity activity, JSONObject config, AdCallback callback) {
        AdManager.showAd(activity, config, callback, "loadInterstitialAd");
    }

    public void showInterstitialAd(Activity activity, JSONObject config, AdCallback callback) {
        AdManager.showAd(activity, config, callback, "showInterstitialAd");
    }

    public void loadNativeAd(Activity activity, JSONObject config, AdCallback callback) {
        AdManager.showAd(activity, config, callback, "loadNativeAd");
    }

    public void destroyNativeAd(Activity activity, JSONObject config, AdCallback callback) {
        AdManager.showAd(activity, config, callback, "destroyNativeAd");
    }

    public void loadRewardAd(Activity activity, JSONObject config, AdCallback callback) {
        AdManager.showAd(activity, config, callback, "loadRewardAd");
    }

    public void showRewardAd(Activity activity, JSONObject config, AdCallback callback) {
        AdManager.showAd(activity, config, callback, "showRewardAd");
    }

    public void loadFullVideoAd(Activity activity, JSONObject config, AdCallback callback) {
        AdManager.showAd(activity, config, callback, "loadFullVideoAd");
    }

    public void showFullVideoAd(Activity activity, JSONObject config, AdCallback callback) {
        AdManager.showAd(activity, config, callback, "showFullVideoAd");
    }

    /* ---------------- 生命周期 ---------------- */

    public void onCreate(Context context, Bundle savedInstanceState) {
        // Creates the log object before the platform's onCreate, so onStart and later callbacks
        // are logged even if doInit has not run yet.
        initLogCore(context);
        platform().onCreate(context, savedInstanceState);
    }

    public void onStart() {
        // Lifecycle methods forward to the platform first and log second; back press, state save
        // and restore, focus and permission results are forwarded without logging.
        platform().onStart();
        if (logCore != null) {
            logCore.LogStart();
        }
    }

    public void onRestart() {
        platform().onRestart();
        if (logCore != null) {
            logCore.LogRestart();
        }
    }

    public void onResume() {
        platform().onResume();
        if (logCore != null) {
            logCore.LogResume();
        }
    }

    public void onPause() {
        platform().onPause();
        if (logCore != null) {
            logCore.LogPause();
        }
    }

    public void onStop() {
        platform().onStop();
        if (logCore != null) {
            logCore.LogStop();
        }
    }

    public void onDestroy() {
        platform().onDestroy();
        if (logCore != null) {
            logCore.LogDestroy();
        }
    }

    public void onBackPressed() {
        platform().onBackPressed();
    }

    public void onSaveInstanceState(Bundle outState) {
        platform().onSaveInstanceState(outState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        platform().onRestoreInstanceState(savedInstanceState);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        platform().onWindowFocusChanged(hasFocus);
    }

    public void onConfigurationChanged(Configuration configuration) {
        platform().onConfigurationChanged(configuration);
        if (logCore != null) {
            logCore.LogConfigurationChanged(configuration);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        platform().onActivityResult(requestCode, resultCode, data);
        if (logCore != null) {
            logCore.LogActivityResult(requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        platform().onNewIntent(intent);
        if (logCore != null) {
            logCore.LogNewIntent(intent);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        platform().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
