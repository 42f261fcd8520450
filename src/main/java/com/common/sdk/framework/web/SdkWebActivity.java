/*
 * Hosts a transparent SdkWebDialog for a url passed in the launching intent, and finishes at once
 * when that url is empty. The dialog's dismissal finishes the activity. Activity results are
 * forwarded to the dialog's chrome client, and destruction releases the dialog's loading state and
 * stored preferences.
 */
package com.common.sdk.framework.web;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.common.sdk.framework.utils.Logger;
import com.common.sdk.framework.web.plugs.SdkWebJsInterface;
import com.common.sdk.open.utils.C;
import com.common.sdk.s.core.activity.CommonSdkBaseActivity;

public class SdkWebActivity extends CommonSdkBaseActivity {

	private Context mContext;
	private SdkWebDialog webDialog;
	private String url;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// webDialog stays null when onCreate returned early on an empty url, so results then only
		// reach the base class.
		if (webDialog != null) {
			webDialog.forwardActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		url = getIntent().getStringExtra(C.o(""));
		Logger.info(C.o("") + url);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		if (TextUtils.isEmpty(url)) {
			finish();
			return;
		}

		webDialog = new SdkWebDialog(mContext);
		webDialog.setTransparentBackground(true);
		// Cancel and touch-outside are disabled below. That leaves the back key, a close call from
		// the page or a load failure to dismiss the dialog, and each of these finishes the
		// activity.
		webDialog.setCancelOnBack(true);
		webDialog.setUrl(url);
		webDialog.setCancelable(false);
		webDialog.setCanceledOnTouchOutside(false);
		webDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		webDialog.setJsInterface(null);
		webDialog.show();
	}

	@Override
	protected void onDestroy() {
		if (webDialog != null) {
			webDialog.release();
		}
		super.onDestroy();
	}
}
