package com.common.sdk.m.controller;

import android.text.TextUtils;
import android.util.Base64;

import com.common.sdk.confuse.heartbeat.LoginUtil;
import com.common.sdk.framework.http.HttpCallBack;
import com.common.sdk.framework.pay.PayOrder;
import com.common.sdk.framework.web.SdkWebManager;
import com.common.sdk.open.utils.StringDecoder;

import java.util.HashMap;

import org.json.JSONObject;

class PayOrderCallback implements HttpCallBack {

	final PlatformManager platformManager;

	final HashMap orderParams;

	PayOrderCallback(PlatformManager platformManager, HashMap orderParams) {
		this.platformManager = platformManager;
		this.orderParams = orderParams;
	}

	@Override
	public void onSuccess(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			int code = jsonObject.optInt(StringDecoder.decode(""));
			String message = jsonObject.optString(StringDecoder.decode(""));
			if (code != 200) {
				platformManager.callback.onPayFail(message);
				return;
			}

			JSONObject payData = jsonObject.optJSONObject(StringDecoder.decode(""));

			if (payData == null) {
				platformManager.callback.onPayFail(StringDecoder.decode(""));
				return;
			}

			// The tips dialog retries the order itself once it is confirmed.
			if (LoginUtil.handleAuthTips(platformManager.context, payData, new PayDialogListener(this))) {
				return;
			}

			String orderNo = payData.optString(StringDecoder.decode(""));
			String partnerData = payData.optString(StringDecoder.decode(""));
			String webOrderUrl = payData.optString(StringDecoder.decode(""));

			if (!TextUtils.isEmpty(webOrderUrl)) {
				webOrderUrl = new String(Base64.decode(webOrderUrl.getBytes(), Base64.DEFAULT));
			} else {
				webOrderUrl = StringDecoder.decode("");
			}

			PayOrder payOrder = new PayOrder();
			payOrder.setMoney((String) orderParams.get(StringDecoder.decode("")));
			payOrder.setOrderNo((String) orderParams.get(StringDecoder.decode("")));
			payOrder.setOrderTitle((String) orderParams.get(StringDecoder.decode("")));
			payOrder.setOrderExtra((String) orderParams.get(StringDecoder.decode("")));
			payOrder.setRoleId((String) orderParams.get(StringDecoder.decode("")));
			payOrder.setRoleName((String) orderParams.get(StringDecoder.decode("")));
			payOrder.setRoleLevel((String) orderParams.get(StringDecoder.decode("")));
			payOrder.setServerId((String) orderParams.get(StringDecoder.decode("")));
			payOrder.setServerName((String) orderParams.get(StringDecoder.decode("")));
			payOrder.setServerOrderNo(orderNo);
			payOrder.setRemark(StringDecoder.decode(""));
			OrderQueryManager.getInstance().addOrder(payOrder);
			// Without a web page the platform's own payment takes over.
			if (TextUtils.isEmpty(webOrderUrl)) {
				orderParams.put(StringDecoder.decode(""), orderNo);
				orderParams.put(StringDecoder.decode(""), partnerData);
				platformManager.platformCore.mUserPay(platformManager.context, orderParams);
			} else {
				SdkWebManager.showSdkPayDialog(platformManager.context, webOrderUrl, payOrder, new PayResultListener(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
			platformManager.callback.onPayFail(StringDecoder.decode(""));
		}
	}

	@Override
	public void onFail(int code, String msg) {
		platformManager.callback.onPayFail(msg);
	}

}
