/*
 * Operations a platform implements, each prefixed with m. Account, pay and role calls take the
 * same argument types as the game-facing ones, followed by Activity lifecycle forwards. Unlike the
 * game-facing init, mInit takes only a Context, with no parameter JSON or callback, and no method
 * returns a value.
 */
package com.common.sdk.m.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.HashMap;

/**
 * 渠道平台实现的接口（PlatformManager 转发给平台）
 */
public interface MsdkInterfaceExpand {

    void mInit(Context context);

    void mExitGame(Context context);

    void mUserLogin(Context context);

    void mUserSwitch(Context context);

    void mUserPay(Context context, HashMap<String, String> map);

    void mRoleEnterGame(HashMap<String, String> map);

    void mRoleCreate(HashMap<String, String> map);

    void mRoleUpgrade(HashMap<String, String> map);

    void mRoleUpdate(HashMap<String, String> map);

    void mUserLogout(Context context);

    void mOpenUserNameAuth(Context context, boolean z);

    void mOnActivityResult(int requestCode, int resultCode, Intent data);

    void mOnNewIntent(Intent intent);

    void mOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void mOnRestart();

    void mOnConfigurationChanged(Configuration configuration);

    void mOnDestroy();

    void mOnStop();

    void mOnPause();

    void mOnResume();

    void mOnStart();
}
