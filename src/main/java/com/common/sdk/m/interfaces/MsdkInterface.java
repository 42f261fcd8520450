/*
 * Entry points the game calls. doInit takes the parameter JSON and the only CommonSdkCallback in
 * the interface, and every method returns void, so login, pay and exit results can only come back
 * through that callback. Role and server reports take string maps, openUserNameAuth takes a
 * Context and a flag, and the remaining methods forward Activity lifecycle events.
 */
package com.common.sdk.m.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.common.sdk.m.CommonSdkCallback;

import java.util.HashMap;

/**
 * SDK 对游戏提供的接口
 */
public interface MsdkInterface {

    void doInit(Context context, String paramsJson, CommonSdkCallback callback);

    void userLogin(Context context);

    void userSwitch(Context context);

    void userPay(Context context, HashMap<String, String> map);

    void roleEnterGame(HashMap<String, String> map);

    void roleCreate(HashMap<String, String> map);

    void roleLevelUp(HashMap<String, String> map);

    void roleChangeName(HashMap<String, String> map);

    void serverSelect(HashMap<String, String> map);

    void userLogout(Context context);

    void doExitGame(Context context);

    void openUserNameAuth(Context context, boolean z);

    void onConfigurationChanged(Configuration configuration);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onRestart();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
