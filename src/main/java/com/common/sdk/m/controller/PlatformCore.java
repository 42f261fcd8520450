package com.common.sdk.m.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.common.sdk.framework.permission.PermissionCallback;
import com.common.sdk.framework.permission.PermissionRequester;
import com.common.sdk.m.CommonSdkCallback;
import com.common.sdk.module.confuse.login.SdkManager;
import com.common.sdk.m.interfaces.MsdkInterfaceExpand;
import com.common.sdk.m.model.bean.MsdkBean;
import com.common.sdk.open.interfaces.CommonCallback;
import com.common.sdk.open.utils.C;
import com.common.sdk.open.utils.OUtils;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class PlatformCore extends PlatformManager implements MsdkInterfaceExpand {
    public void beforeInit(Context mActivity, CommonCallback commonCallback) {
        OUtils.callback(commonCallback, 1);
    }

    public void prePermission(Context mActivity) {
    }

    @Override
    public void doInit(Context context, String params, CommonSdkCallback mCallBack) {
        setPlatform(this, context);
        super.doInit(context, params, mCallBack);
    }

    public void handle(Activity mActivity, JSONObject config, CommonCallback commonCallback) {
    }

    @Override
    public void mInit(Context context) {
    }

    @Override
    public void mExitGame(Context context) {
    }

    @Override
    public void mUserLogin(Context context) {
    }

    @Override
    public void mUserSwitch(Context context) {
    }

    @Override
    public void mUserPay(Context mActivity, HashMap<String, String> map) {
    }

    @Override
    public void mRoleEnterGame(HashMap<String, String> map) {
    }

    @Override
    public void mRoleCreate(HashMap<String, String> map) {
    }

    @Override
    public void mRoleUpgrade(HashMap<String, String> map) {
    }

    @Override
    public void mRoleUpdate(HashMap<String, String> map) {
    }

    @Override
    public void mUserLogout(Context context) {
    }

    @Override
    public void mOpenUserNameAuth(Context context, boolean z) {
    }

    @Override
    public void mOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void mOnNewIntent(Intent intent) {
    }

    @Override
    public void mOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void mOnRestart() {
    }

    public void mOnSaveInstanceState(Bundle outState) {
    }

    public void mOnRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void mOnWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void mOnConfigurationChanged(Configuration configuration) {
    }

    @Override
    public void mOnDestroy() {
    }

    @Override
    public void mOnStop() {
    }

    @Override
    public void mOnPause() {
    }

    @Override
    public void mOnResume() {
    }

    @Override
    public void mOnStart() {
    }

    public void mOnBackPressed() {
    }

    public void mOnCreate(Context mActivity, Bundle savedInstanceState) {
    }

    public MsdkBean getPlatformConfig() {
        return msdkBean;
    }

    public void setPlatformConfig(MsdkBean msdkBean) {
        this.msdkBean = msdkBean;
    }

    public String getPlatformPayData() {
        return payChannel;
    }

    public void setPlatformPayData(String str) {
        payChannel = str;
    }

    public CommonSdkCallback getPlatformCallBack() {
        return callback;
    }

    public void setPlatformCallBack(CommonSdkCallback mCallBack) {
        callback = mCallBack;
    }

    public HashMap<String, String> getRoleInfos() {
        return roleInfos;
    }

    public void setRoleInfos(HashMap<String, String> hashMap) {
        roleInfos = hashMap;
    }

    public Context getPlatformContext() {
        return context;
    }

    public void setPlatformContext(Context context) {
        this.context = context;
    }

    public SdkManager getPlatformSingle() {
        return sdkCore;
    }

    public boolean isNeedInputMoney() {
        return moneySelectEnabled;
    }

    public void setNeedInputMoney(boolean needInputMoney) {
        moneySelectEnabled = needInputMoney;
    }

    public String getExtData(Context context) {
        return C.o("");
    }

    public void requestPermissions(Activity mActivity, String[] permissions, PermissionCallback callback) {
        PermissionRequester.requestPermissionsIfNeeded(mActivity, permissions, callback);
    }
}
