package com.common.sdk.m.platform;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.common.sdk.m.interfaces.PlatformLogInterface;
import com.common.sdk.main.utils.MCommonUtil;
import com.common.sdk.main.utils.SdkLog;
import com.common.sdk.open.utils.StringDecoder;

import java.util.HashMap;

public class PlatformLogger implements PlatformLogInterface{
	
	private Context context;
	public PlatformLogger(Context c){
		context = c;
	}

	@Override
	public void LogInit(Context context) {
		
	}

	@Override
	public void LogLogin(Bundle extraMap) {
		String loginType = extraMap.getString(StringDecoder.decode(""));
		String state = extraMap.getString(StringDecoder.decode(""));
		if(StringDecoder.decode("").equals(state)){
			SdkLog.logMarked(StringDecoder.decode("")+extraMap.toString());
		}
	}

	@Override
	public void LogRegister(Bundle extraMap) {
		String loginType = extraMap.getString(StringDecoder.decode(""));
		String state = extraMap.getString(StringDecoder.decode(""));
		if(StringDecoder.decode("").equals(state)){
			SdkLog.logMarked(StringDecoder.decode("")+extraMap.toString());
		}
		try{MCommonUtil.logRegisterSuccess(context);}catch(Exception e){e.printStackTrace();}
	}

	@Override
	public void LogPayFinish(Bundle extraMap) {
		String orderNo = extraMap.getString(StringDecoder.decode(""));
		String state = extraMap.getString(StringDecoder.decode(""));
		if(StringDecoder.decode("").equals(state)){
			SdkLog.logMarked(StringDecoder.decode("")+extraMap.toString());
		}
		MCommonUtil.logOrderSuccess(orderNo);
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

}
