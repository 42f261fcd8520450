/*
 * Implements every reporting hook as a no-op and keeps the constructor's Context in a protected
 * field for subclasses. It adds logout, order-creation and reward hooks beyond the interface, also
 * empty, so calls to any hook through this type do nothing unless a subclass overrides it.
 */
package com.common.sdk.m.platform;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.common.sdk.m.interfaces.PlatformLogInterface;

import java.util.HashMap;

/**
 * 平台打点的默认基类：各事件默认不做处理，渠道的打点类继承它并按需重写
 */
public class BasePlatformLogger implements PlatformLogInterface {

    protected Context context;

    public BasePlatformLogger(Context context) {
        this.context = context;
    }

    /**
     * The parameter shadows the field, so an override that reads context here gets the argument,
     * not the constructor's value.
     */
    @Override
    public void LogInit(Context context) {
    }

    @Override
    public void LogLogin(Bundle bundle) {
    }

    @Override
    public void LogRegister(Bundle bundle) {
    }

    @Override
    public void LogPayFinish(Bundle bundle) {
    }

    @Override
    public void LogStart() {
    }

    @Override
    public void LogResume() {
    }

    @Override
    public void LogPause() {
    }

    @Override
    public void LogStop() {
    }

    @Override
    public void LogRestart() {
    }

    @Override
    public void LogNewIntent(Intent intent) {
    }

    @Override
    public void LogActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void LogConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void LogDestroy() {
    }

    @Override
    public void LogRoleCreate(HashMap<String, String> roleInfo) {
    }

    @Override
    public void LogRoleEnterGame(HashMap<String, String> roleInfo) {
    }

    @Override
    public void LogRoleLevelUp(HashMap<String, String> roleInfo) {
    }

    // 登出成功
    public void LogLogoutSuccess() {
    }

    // 下单
    public void LogOrderCreate(Bundle bundle) {
    }

    // 激励广告发放奖励
    public void LogRewarded() {
    }
}
