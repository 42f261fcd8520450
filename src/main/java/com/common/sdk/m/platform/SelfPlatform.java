package com.common.sdk.m.platform;

import android.content.Context;

import com.common.sdk.m.controller.PlatformCore;
import com.common.sdk.m.model.bean.MsdkBean;
import com.common.sdk.open.utils.StringDecoder;

public class SelfPlatform extends PlatformCore{

	@Override
	public void mInit(Context context) {
		// 退出由 exitGameS 自己弹框，不再先弹系统退出框
		MsdkBean config = new MsdkBean();
		config.setShowExit(1);
		setPlatformConfig(config);
		doInitS(context);
	}
	@Override
	public void mUserLogin(Context context) {
		userLoginS(context);
	}
	@Override
	public void mUserSwitch(Context context) {
		userSwitchS(context);
	}
	@Override
	public void mUserLogout(Context context) {
		// 经 SdkManager 登出：清掉登录信息后回调 onLogoutSuccess
		sdkCore.userLogout();
	}
	@Override
	public void mExitGame(Context context) {
		exitGameS(context);
	}

	@Override
	public void mOpenUserNameAuth(Context context, boolean via) {
		openUserNameAuth4S(context, via);
	}

	@Override
	public boolean isOldSdk() {
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		sdkCore.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		sdkCore.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		sdkCore.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		sendLog(StringDecoder.decode(""));
		sdkCore.destroy(context);
	}

}
