/*
 * Loads the owning dialog's url into its web view whenever any message arrives, whatever its what
 * code, so the first load and timeout retries both go through here. An empty url or no network
 * shows a toast instead and schedules the dialog's dismissal one second later.
 */
package com.common.sdk.framework.web;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.sdk.framework.utils.CommonUtil;
import com.common.sdk.main.utils.SdkLog;
import com.common.sdk.open.utils.C;

// 加载对话框的url，没有url或网络时关闭对话框
class DialogLoadHandler extends Handler {
		final SdkWebDialog dialog;

		DialogLoadHandler(SdkWebDialog dialog) {
			super();
			this.dialog = dialog;
		}

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// The url is checked before the network, so loadUrl is never reached with an empty
			// url.
			if (TextUtils.isEmpty(dialog.url)) {
				Toast.makeText(dialog.context, C.o(""), Toast.LENGTH_SHORT).show();
				dialog.dismissHandler.sendEmptyMessageDelayed(0, 1000);
				return;
			}

			if (CommonUtil.isNetConnected(dialog.context)) {
				SdkLog.info(C.o("") + dialog.url);
				dialog.webView.loadUrl(dialog.url);
				if (dialog.transparentBackground) {
					//设置背景透明
					dialog.webView.setBackgroundColor(Color.TRANSPARENT);
				}
			} else {
				Toast.makeText(dialog.context, C.o(""), Toast.LENGTH_SHORT).show();
				dialog.dismissHandler.sendEmptyMessageDelayed(0, 1000);
			}
		}
	}
