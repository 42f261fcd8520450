/*
 * Shows a web page, whose URL comes from the launching intent, inside a centred dialog-sized panel
 * with a close button, retrying timed-out loads and finishing the activity on other failures.
 * onCreate builds the layout and WebView, wires the clients, then posts to loadHandler, which
 * loads the shared url field. CustomerWebViewClient starts a timeout task and the loading dialog
 * on each page start, and clears both on finish or error. Errors route through loadHandler for a
 * retry, or through errorHandler and finishHandler to close. The url, timeoutTask and
 * loadingDialog fields are shared between these callbacks and the JavaScript bridge.
 */
package com.common.sdk.m.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.common.sdk.framework.utils.CommonUtil;
import com.common.sdk.framework.view.loading.LoadingDialog;
import com.common.sdk.framework.web.SdkWebCallback;
import com.common.sdk.framework.web.plugs.SdkWebChromeClient;
import com.common.sdk.framework.web.plugs.SdkWebJsInterface;
import com.common.sdk.framework.web.plugs.SdkWebveiwClient;
import com.common.sdk.framework.web.webview.WebViewBase;
import com.common.sdk.framework.web.webview.WebViewHelper;
import com.common.sdk.framework.web.webview.WebViewScheduler;
import com.common.sdk.main.utils.SdkLog;
import com.common.sdk.open.utils.StringDecoder;
import com.common.sdk.s.core.activity.CommonSdkBaseActivity;

/**
 * 客服消息
 */
public class SdkCustomerServiceActivity extends CommonSdkBaseActivity {
	private WebViewBase webView;
	private String url;
	private RelativeLayout webContainer;
	private Context context;
	private LoadingDialog loadingDialog;
	private SdkWebChromeClient chromeClient;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Serves both as the delay before a page start counts as timed out and as the window passed to
	 * isRecentlyLoaded in onPageFinished.
	 */
	private long timeoutMillis = 5000;// 页面加载超时时间
	/**
	 * Holds at most one pending timeout runnable; cancelTimeout removes it and nulls it so later
	 * calls do nothing.
	 */
	private Runnable timeoutTask;
	/**
	 * Read only by loadHandler after loadUrl; with the default false the WebView background is
	 * left untouched.
	 */
	private boolean transparentBackground = false;// H5背景是否透明

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setFinishOnTouchOutside(false); // 设置窗口外不可点击

		// 得到屏幕的宽高
		WindowManager wm = (WindowManager) getSystemService(StringDecoder.decode(""));
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels;
		screenHeight = outMetrics.heightPixels;

		/**
		 * 需要的参数:url
		 */
		url = getIntent().getStringExtra(StringDecoder.decode(""));
		SdkLog.info(StringDecoder.decode("") + url);

		// A missing or empty URL ends the activity before any layout is inflated or WebView
		// created.
		if (TextUtils.isEmpty(url)) {
			finish();
			return;
		}

		// 加载布局
		int rid = CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), context);
		setContentView(rid);

		// 计算宽高
		FrameLayout.LayoutParams lp;
		if (CommonUtil.isScreenLandscape(context)) {
			// In landscape both sides derive from the screen width; for example a width of 2400
			// gives a 1560 by 936 panel. In portrait, 1080 by 2340 gives 972 by 1521.
			lp = new FrameLayout.LayoutParams((int) (screenWidth * 0.65), (int) (screenWidth * 0.65 * 0.6));
		} else {
			lp = new FrameLayout.LayoutParams((int) (screenWidth * 0.90), (int) (screenHeight * 0.65));
		}
		lp.gravity = Gravity.CENTER;

		// 客服消息主内容layout
		LinearLayout contentView = findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), context));
		contentView.setLayoutParams(lp);

		// 控件绑定及事件监听
		// 标题图片
		ImageView titleView = findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), context));
		// 关闭按钮
		ImageView closeView = findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), context));
		// webview容器
		webContainer = findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), context));

		// 初始化webview
		webView = new WebViewBase(context);
		webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// The WebView is built in code and added to the container, so destroyWebView in onDestroy
		// can release this one instance.
		webContainer.addView(webView);

		closeView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				SdkCustomerServiceActivity.this.finish();
			}
		});

		// Hardware acceleration for this WebView is turned off through the base class before the
		// clients are attached.
		webView.setEnableHardwareAccelerated(false);
		// Keeps the keyboard hidden on entry and resizes the window when it does appear, so input
		// fields in the page stay visible.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// webCallback is a field initialiser, so it already exists here and the chrome client gets
		// a non-null callback.
		chromeClient = new SdkWebChromeClient(this.context, this.webCallback);
		webView.setDownloadListener(new FileDownloadListener());
		webView.setWebViewClient(new CustomerWebViewClient(this.context));
		webView.setWebChromeClient(this.chromeClient);

		String ua = this.webView.getSettings().getUserAgentString();
		webView.getSettings().setUserAgentString(ua + StringDecoder.decode(""));
		// CustomerJsInterface reads webView in its constructor, so this must stay after webView is
		// assigned.
		webView.addJavascriptInterface(new CustomerJsInterface(this.context), StringDecoder.decode(""));

		// Loading is deferred by 100 ms through the handler; the view stays invisible until
		// onPageFinished shows it, hiding a blank frame.
		loadHandler.sendEmptyMessageDelayed(0, 100L);
		webView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Overrides dispatchMessage, so every message runs the load whatever its what value; the
	 * message codes 0 and 1 used by callers make no difference.
	 */
	Handler loadHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);

			/**
			 * 加载web调用方法要在主线程中调用
			 */
			if (TextUtils.isEmpty(url)) {
				Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
				finishHandler.sendEmptyMessageDelayed(0, 1000L);
				return;
			}

			// Without a network the load is skipped, a toast is shown and the activity finishes
			// one second later.
			if (CommonUtil.isNetConnected(context)) {
				webView.loadUrl(url);
				if (transparentBackground) {
					webView.setBackgroundColor(Color.TRANSPARENT);
				}
			} else {
				Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
				finishHandler.sendEmptyMessageDelayed(0, 1000L);
			}
		}
	};

	/**
	 * Every message ends the activity; the 1000 ms delays used by callers leave time for a toast
	 * to be read.
	 */
	Handler finishHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			finish();
		}
	};

	Handler errorHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
			finishHandler.sendEmptyMessageDelayed(0, 1000L);
		}
	};

	SdkWebCallback webCallback = new SdkWebCallback() {
		@Override
		public void loadStart(String url) {
		}

		@Override
		public void loadError(String msg) {
		}

		@Override
		public void loadFinish() {
		}

		@Override
		public void loading(int progress) {
			// Progress text is the named string resource followed by the progress number and a
			// suffix, and is shown only while the loading dialog is visible.
			String title = CommonUtil.getStringByName(StringDecoder.decode(""), context);
			updateLoadingText(title + progress + StringDecoder.decode(""));
		}
	};

	private void updateLoadingText(String text) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.setMessage(text);
		}
	}

	public class CustomerWebViewClient extends SdkWebveiwClient {
		public CustomerWebViewClient(Context context) {
			super(context);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(final WebView view, final String url, Bitmap favicon) {
			logMessage(StringDecoder.decode(""));
			super.onPageStarted(view, url, favicon);
			// Stores the URL actually started, so a retry or enRefresh reloads the latest page,
			// including a redirect target, rather than the intent URL.
			SdkCustomerServiceActivity.this.url = url;
			cancelTimeout();
			timeoutTask = new Runnable() {
				@Override
				public void run() {
					logMessage(StringDecoder.decode(""));
					// On expiry the runnable reports ERROR_TIMEOUT through onReceivedError, so
					// timeouts enter the same retry path as WebView-reported timeouts.
					onReceivedError(view, WebViewClient.ERROR_TIMEOUT, StringDecoder.decode(""), url);
				}
			};

			WebViewScheduler.postDelayed(timeoutTask, timeoutMillis);
			WebViewHelper.putTime(SdkCustomerServiceActivity.this.context, url, System.currentTimeMillis());
			showLoadingDialog(SdkCustomerServiceActivity.this.context);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			logMessage(StringDecoder.decode(""));
			super.onPageFinished(view, url);
			cancelTimeout();

			// When the helper reports the URL as recently loaded, its stored count is written back
			// as 1.
			if (WebViewHelper.isRecentlyLoaded(SdkCustomerServiceActivity.this.context, url, timeoutMillis)) {
				logMessage(StringDecoder.decode(""));
				WebViewHelper.putCount(SdkCustomerServiceActivity.this.context, url, 1);
			} else {
				logMessage(StringDecoder.decode(""));
			}

			dismissLoadingDialog();
			// First point where the page becomes visible; error paths never reach it and finish
			// the activity instead.
			webView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			logMessage(StringDecoder.decode(""));
			cancelTimeout();

			// Only timeouts retry, and each retry goes through loadHandler after 500 ms. A stored
			// count of 0, 1 or 2 is increased and retried; at 3 the activity shows an error and
			// closes. Every other error code closes at once.
			if (WebViewClient.ERROR_TIMEOUT == errorCode) {
				int count = WebViewHelper.getCount(SdkCustomerServiceActivity.this.context, failingUrl);
				if (count < 3) {
					logMessage(StringDecoder.decode("") + (count + 1) + StringDecoder.decode(""));
					WebViewHelper.putCount(SdkCustomerServiceActivity.this.context, failingUrl, count + 1);
					loadHandler.sendEmptyMessageDelayed(1, 500L);
				} else {
					errorHandler.sendEmptyMessageDelayed(1, 200L);
				}
			} else {
				errorHandler.sendEmptyMessageDelayed(1, 200L);
			}
		}

		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
			logMessage(StringDecoder.decode(""));

			// Both buttons cancel the handler, so an SSL error never proceeds to the page
			// whichever button is chosen.
			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
			builder.setMessage(StringDecoder.decode(""));

			builder.setPositiveButton(StringDecoder.decode(""), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					handler.cancel();
				}
			});

			builder.setNegativeButton(StringDecoder.decode(""), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					handler.cancel();
				}
			});

			builder.create().show();
		}
	}

	class CustomerJsInterface extends SdkWebJsInterface {
		public CustomerJsInterface(Context context) {
			// The cast means the context given here must be an Activity; this activity passes
			// itself.
			super((Activity) context, SdkCustomerServiceActivity.this.webView);
		}

		@JavascriptInterface
		public void enRefresh() {
			logMessage(StringDecoder.decode(""));
			// Reloads the current url field through loadHandler, with the same network check as
			// the first load.
			loadHandler.sendEmptyMessageDelayed(0, 200L);
		}

		@JavascriptInterface
		public void enClose() {
			super.enClose();
			logMessage(StringDecoder.decode(""));
			finishHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * webview监听下载
	 */
	private class FileDownloadListener implements DownloadListener {
		public FileDownloadListener() {
		}

		/**
		 * Downloads are not handled inside the WebView; the URL is passed to CommonUtil.toUri with
		 * this activity's context.
		 */
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			CommonUtil.toUri(context, url);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The chrome client gets each result before the base class; if onCreate returned early it
		// is null and is skipped.
		if (this.chromeClient != null) {
			this.chromeClient.onActivityResult(requestCode, resultCode, intent);
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onDestroy() {
		logMessage(StringDecoder.decode(""));
		// Cleanup runs inside a try block so a failing step still lets super.onDestroy run. The
		// timeout is cancelled first so it cannot fire into a destroyed view.
		try {
			cancelTimeout();
			dismissLoadingDialog();
			WebViewHelper.clearPreferences(context);
			WebViewHelper.destroyWebView(webView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity at once rather than moving back through the WebView history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showLoadingDialog(Context context) {
		if (context != null) {
			// The dialog is created once and reused, so repeated page starts show the same
			// instance rather than stacking new ones.
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(context);
				loadingDialog.setCanceledOnTouchOutside(false);
			}
			if (loadingDialog != null && !loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		}
	}

	private void cancelTimeout() {
		if (timeoutTask != null) {
			WebViewScheduler.removeCallbacks(timeoutTask);
			timeoutTask = null;
		}
	}

	private void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	private void logMessage(String msg) {
		SdkLog.info(StringDecoder.decode(""), msg);
	}
}
