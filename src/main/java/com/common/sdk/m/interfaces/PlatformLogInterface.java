/*
 * Reporting hooks, one per event. Init gets a Context; login, register and pay completion get a
 * Bundle; role events get the role map; the rest mirror Activity lifecycle callbacks. All return
 * void, so reporting cannot pass anything back to the caller.
 */
package com.common.sdk.m.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

/**
 * 平台数据上报（打点）接口
 */
public interface PlatformLogInterface {

    void LogInit(Context context);

    void LogLogin(Bundle bundle);

    void LogRegister(Bundle bundle);

    void LogPayFinish(Bundle bundle);

    void LogStart();

    void LogResume();

    void LogPause();

    void LogStop();

    void LogRestart();

    void LogNewIntent(Intent intent);

    void LogActivityResult(int requestCode, int resultCode, Intent data);

    void LogConfigurationChanged(Configuration newConfig);

    void LogDestroy();

    void LogRoleCreate(HashMap<String, String> roleInfo);

    void LogRoleEnterGame(HashMap<String, String> roleInfo);

    void LogRoleLevelUp(HashMap<String, String> roleInfo);
}
