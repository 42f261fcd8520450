package com.common.sdk.m.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.common.sdk.m.CommonSdkCallback;
import com.common.sdk.m.confuse.ad.WxModule;
import com.common.sdk.m.interfaces.MsdkInterface;
import com.common.sdk.m.model.AppConfigLoader;
import com.common.sdk.m.model.bean.MAppBean;
import com.common.sdk.open.interfaces.AdCallback;
import com.common.sdk.open.interfaces.CommonCallback;

import java.util.HashMap;

import org.json.JSONObject;

public class MsdkCore implements MsdkInterface {
    public MsdkController sdkController = new MsdkController();

    @Override
    public void doInit(Context context, String paramsJson, CommonSdkCallback callback) {
        this.sdkController.doInit(context, paramsJson, callback);
    }

    @Override
    public void userLogin(Context context) {
        this.sdkController.userLogin(context);
    }

    @Override
    public void userSwitch(Context context) {
        this.sdkController.userSwitch(context);
    }

    @Override
    public void userPay(Context mActivity, HashMap<String, String> map) {
        this.sdkController.userPay(mActivity, map);
    }

    @Override
    public void roleEnterGame(HashMap<String, String> map) {
        MsdkController.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MsdkCore.this.sdkController.roleEnterGame(map);
            }
        });
    }

    @Override
    public void roleCreate(HashMap<String, String> map) {
        MsdkController.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MsdkCore.this.sdkController.roleCreate(map);
            }
        });
    }

    @Override
    public void roleLevelUp(HashMap<String, String> map) {
        MsdkController.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MsdkCore.this.sdkController.roleLevelUp(map);
            }
        });
    }

    @Override
    public void roleChangeName(HashMap<String, String> map) {
        MsdkController.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MsdkCore.this.sdkController.roleChangeName(map);
            }
        });
    }

    @Override
    public void serverSelect(HashMap<String, String> map) {
        MsdkController.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MsdkCore.this.sdkController.serverSelect(map);
            }
        });
    }

    @Override
    public void userLogout(Context context) {
        this.sdkController.userLogout(context);
    }

    @Override
    public void doExitGame(Context context) {
        this.sdkController.doExitGame(context);
    }

    @Override
    @Deprecated
    public void openUserNameAuth(Context context, boolean z) {
    }

    @Deprecated
    public void openSdkCustomerService(Context context) {
    }

    @Deprecated
    public void openUserSuperVip(Context context) {
    }

    public void handle(Activity mActivity, JSONObject config, CommonCallback commonCallback) {
        this.sdkController.dispatchConfig(mActivity, config, commonCallback);
    }

    public void showSplashAd(Activity mActivity, JSONObject config, AdCallback adCallback) {
        this.sdkController.showSplashAd(mActivity, config, adCallback);
    }

    public void loadBannerAd(Activity mActivity, JSONObject config, AdCallback adCallback) {
        this.sdkController.loadBannerAd(mActivity, config, adCallback);
    }

    public void destroyBannerAd(Activity mActivity, JSONObject config, AdCallback adCallback) {
        this.sdkController.destroyBannerAd(mActivity, config, adCallback);
    }

    public void loadInterstitialAd(Activity mActivity, JSONObject config, AdCallback adCallback) {
        this.sdkController.loadInterstitialAd(mActivity, config, adCallback);
    }

    public void showInterstitialAd(Activity mActivity, JSONObject config, AdCallback adCallback) {
        this.sdkController.showInterstitialAd(mActivity, config, adCallback);
    }

    public void loadNativeAd(Activity mActivity, JSONObject config, AdCallback adCallback) {
        this.sdkController.loadNativeAd(mActivity, config, adCallback);
    }

    public void destroyNativeAd(Activity mActivity, JSONObject config, AdCallback adCallback) {
        this.sdkController.destroyNativeAd(mActivity, config, adCallback);
    }

    public void loadRewardAd(Activity mActivity, JSONObject config, AdCallback adCallback) {
        this.sdkController.loadRewardAd(mActivity, config, adCallback);
    }

    public void showRewardAd(Activity mActivity, JSONObject config, AdCallback adCallback) {
        this.sdkController.showRewardAd(mActivity, config, adCallback);
    }

    public void loadFullVideoAd(Activity mActivity, JSONObject config, AdCallback adCallback) {
        this.sdkController.loadFullVideoAd(mActivity, config, adCallback);
    }

    public void showFullVideoAd(Activity mActivity, JSONObject config, AdCallback adCallback) {
        this.sdkController.showFullVideoAd(mActivity, config, adCallback);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        this.sdkController.onConfigurationChanged(configuration);
    }

    public void onCreate(Context context, Bundle savedInstanceState) {
        this.sdkController.onCreate(context, savedInstanceState);
    }

    @Override
    public void onStart() {
        this.sdkController.onStart();
    }

    public void onBackPressed() {
        this.sdkController.onBackPressed();
    }

    @Override
    public void onResume() {
        this.sdkController.onResume();
    }

    @Override
    public void onPause() {
        this.sdkController.onPause();
    }

    @Override
    public void onStop() {
        this.sdkController.onStop();
    }

    @Override
    public void onDestroy() {
        this.sdkController.onDestroy();
    }

    @Override
    public void onRestart() {
        this.sdkController.onRestart();
    }

    public void onSaveInstanceState(Bundle outState) {
        this.sdkController.onSaveInstanceState(outState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        this.sdkController.onRestoreInstanceState(savedInstanceState);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        this.sdkController.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.sdkController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        this.sdkController.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        this.sdkController.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Deprecated
    public void sendredpacket(String type) {
    }

    public MAppBean getAppConfig(Context context) {
        return AppConfigLoader.load(context);
    }

    public String getSdkVer(Context context) {
        return getAppConfig(context).getSdkVer();
    }

    public String getGid(Context context) {
        return getAppConfig(context).getGid();
    }

    public String getMid(Context context) {
        return getAppConfig(context).getMid();
    }

    public String getPid(Context context) {
        return getAppConfig(context).getPid();
    }

    public String getPMid(Context context) {
        return getAppConfig(context).getP_mid();
    }

    public String getWechatAppId() {
        return WxModule.appId;
    }
}
