/*
 * Forwards each Activity lifecycle callback, new intents, activity results and configuration
 * changes to the CommonSdk singleton, always calling super first. onCreate also starts SDK
 * initialization with the "params" string extra and the static callback, so the callback has to be
 * set before the activity is created.
 */
package com.common.sdk.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.common.sdk.m.CommonSdk;
import com.common.sdk.m.CommonSdkCallback;

/**
 * 游戏的 Activity：创建时初始化 SDK（参数 JSON 取自 Intent 的 "params"），并把生命周期交给 SDK
 */
public class GameActivity extends Activity {

    /**
     * Intent extra key whose string value onCreate hands to doInit as the params JSON.
     */
    public static final String EXTRA_PARAMS = "params";

    // 游戏接收 SDK 回调的对象
    public static CommonSdkCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK's onCreate is called before doInit, so the SDK receives the activity's creation
        // before initialization starts.
        CommonSdk.getInstance().onCreate(this, savedInstanceState);
        // getStringExtra returns null when the extra is absent. The callback field is read at this
        // moment, so assigning it later does not reach this init.
        CommonSdk.getInstance().doInit(this, getIntent().getStringExtra(EXTRA_PARAMS), callback);
    }

    @Override
    protected void onStart() {
        super.onStart();
        CommonSdk.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        CommonSdk.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonSdk.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonSdk.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        CommonSdk.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonSdk.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CommonSdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CommonSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CommonSdk.getInstance().onConfigurationChanged(newConfig);
    }
}
