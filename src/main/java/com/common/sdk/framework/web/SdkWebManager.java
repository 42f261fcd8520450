/*
 * Static entry points that open web content either as an SdkWebDialog on the given context or as
 * an SdkWebActivity started with the url. The Sdk-prefixed variants first add parameters through
 * ParamsUtil, while the plain ones use the url as given. Empty urls are rejected up front, with
 * onFail reported where a callback exists. Dialog callers get results through a dismiss listener
 * or a custom JavaScript bridge.
 */
package com.common.sdk.framework.web;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.common.sdk.framework.interfaces.DialogCallback;
import com.common.sdk.framework.interfaces.ResultCallback;
import com.common.sdk.framework.interfaces.SdkResultCallback;
import com.common.sdk.framework.pay.PayOrder;
import com.common.sdk.framework.pay.PayWebDialog;
import com.common.sdk.framework.utils.Logger;
import com.common.sdk.framework.utils.ParamsUtil;
import com.common.sdk.framework.web.plugs.SdkWebJsInterface;
import com.common.sdk.main.utils.SdkBootstrap;
import com.common.sdk.open.utils.C;

public class SdkWebManager {

	public static String addSdkParams(Context context, String oldUrl) {
		return ParamsUtil.addParams(context, oldUrl);
	}

	public static void showAuthWebDialog(Context context, String url, boolean backEnabled, boolean transparentBackground,
	                                     final DialogCallback dialogCallback) {
		if (TextUtils.isEmpty(url)) {
			if (dialogCallback != null) {
				dialogCallback.onFail(C.o(""));
			}
			return;
		}

		//添加sdk参数
		url = addSdkParams(context, url);

		// After the SDK parameters, a fixed suffix is appended to every auth url.
		url = url + C.o("");
		Logger.info(C.o("") + url);
		final String relUrl = url;
		final SdkWebDialog dialog = new SdkWebDialog(context);
		dialog.setTransparentBackground(transparentBackground);
		dialog.setCancelOnBack(backEnabled);
		dialog.setUrl(relUrl);
		dialog.setCancelable(backEnabled);
		dialog.setCanceledOnTouchOutside(backEnabled);
		// Keyboard adjustment turns on only when the bootstrap property matches; the getProperty
		// default keeps hb non-null when the property is missing.
		String hb = SdkBootstrap.properties.getProperty(C.o(""), C.o(""));
		dialog.setKeyboardAdjust(hb.equals(C.o("")));
		// context must be an Activity, both for this cast and for jsContext.runOnUiThread below.
		dialog.setJsInterface(new SdkWebJsInterface((Activity) context) {
			@android.webkit.JavascriptInterface
			public void authInfo(final String data) {
				printLog(C.o("") + data);
				// JavaScript bridge methods are called off the UI thread, so the dialog and
				// callback work is posted to it.
				jsContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// No dismiss listener is set, so a close by the back key, by enClose or by
						// a load error reports nothing to dialogCallback; only authInfo calls
						// onSuccess.
						dialog.scheduleDismiss();
						if (dialogCallback != null) {
							dialogCallback.onSuccess(data);
						}
					}
				});
			}

			@Override
			@android.webkit.JavascriptInterface
			public void enClose() {
				printLog(C.o(""));
				jsContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.scheduleDismiss();
					}
				});
			}

			@android.webkit.JavascriptInterface
			public void exitApp() {
				printLog(C.o(""));
				jsContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						//退出app
						jsContext.finish();
						// Ends the whole process after finishing the bridge's activity.
						System.exit(0);
					}
				});
			}
		});
		dialog.show();
	}

	public static void showSdkPayDialog(Context context, String url,
	                                    PayOrder order,
	                                    SdkResultCallback sdkResultCallback) {
		// PayWebDialog takes the url, order and callback as they are; no empty-url check happens
		// here.
		PayWebDialog payWebDialog = new PayWebDialog(context, url, sdkResultCallback, order);
		payWebDialog.show();
	}

	public static void showSdkWebActivity(Context context, String oldUrl) {
		if (TextUtils.isEmpty(oldUrl)) {
			return;
		}
		SdkWebManager.showWebActivity(context, addSdkParams(context, oldUrl));
	}

	public static void showSdkWebDialog(Context context, String oldUrl, boolean backEnabled, boolean transparentBackground, final ResultCallback resultCallback) {
		if (TextUtils.isEmpty(oldUrl)) {
			if (resultCallback != null) {
				resultCallback.onFail(C.o(""));
			}
			return;
		}
		String newUrl = addSdkParams(context, oldUrl);
		SdkWebManager.showWebDialog(context, newUrl, backEnabled, transparentBackground, resultCallback);
	}

	public static void showWebActivity(Context context, String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent(context, SdkWebActivity.class);
		// NEW_TASK lets a non-Activity context, such as the application, start the activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(C.o(""), url);
		context.startActivity(intent);
	}

	public static void showWebDialog(Context context, String url, boolean backEnabled, boolean transparentBackground, final ResultCallback resultCallback) {
		if (TextUtils.isEmpty(url)) {
			if (resultCallback != null) {
				resultCallback.onFail(C.o(""));
			}
			return;
		}

		final SdkWebDialog dialog = new SdkWebDialog(context);
		dialog.setTransparentBackground(transparentBackground);
		dialog.setCancelOnBack(backEnabled);
		dialog.setUrl(url);
		dialog.setCancelable(backEnabled);
		dialog.setCanceledOnTouchOutside(backEnabled);
		// onSuccess fires on every dismissal, whether it comes from the back key, a close call
		// from the page or a load error.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				if (resultCallback != null) {
					resultCallback.onSuccess();
				}
			}
		});
		// null makes the dialog install its built-in WebJsInterface, which requires context to be
		// an Activity.
		dialog.setJsInterface(null);
		dialog.show();
	}
}
