package com.common.sdk.m.controller;

import android.os.Bundle;

import com.common.sdk.framework.interfaces.SdkResultCallback;
import com.common.sdk.open.utils.StringDecoder;

class PayResultListener implements SdkResultCallback {

	final PayOrderCallback payOrderCallback;

	PayResultListener(PayOrderCallback payOrderCallback) {
		this.payOrderCallback = payOrderCallback;
	}

	@Override
	public void onSuccess(Bundle ext) {
		payOrderCallback.platformManager.callback.onPaySuccess(ext);
	}

	@Override
	public void onFail(String msg) {
		payOrderCallback.platformManager.callback.onPayFail(msg);
	}

	@Override
	public void onCancel(String msg) {
		payOrderCallback.platformManager.callback.onPayFail(StringDecoder.decode(""));
	}
}
