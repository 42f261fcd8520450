package com.common.sdk.m.controller;

import com.common.sdk.framework.interfaces.DialogCallback;

class PayDialogListener implements DialogCallback {

	final PayOrderCallback payOrderCallback;

	PayDialogListener(PayOrderCallback payOrderCallback) {
		this.payOrderCallback = payOrderCallback;
	}

	@Override
	public void onSuccess(String msg) {
		payOrderCallback.platformManager.userPayM(payOrderCallback.orderParams);
	}

	@Override
	public void onFail(String msg) {
		payOrderCallback.platformManager.callback.onPayFail(msg);
	}
	
}
