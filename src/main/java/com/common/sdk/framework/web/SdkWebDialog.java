/*
 * Shows a full-screen dialog holding one WebView, loads a url into it after show, and dismisses
 * itself on load failure or when the page asks to close. show runs onCreate, which builds the
 * WebView; it then registers the JavaScript bridge once and posts the first load through
 * loadHandler. The WebView stays invisible until onPageFinished. Each page start arms a timeout on
 * WebViewScheduler that feeds onReceivedError, which either retries through loadHandler or hands
 * off to toastHandler; toastHandler toasts and posts to dismissHandler. dismiss cancels the
 * timeout and destroys the WebView.
 */
package com.common.sdk.framework.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.common.sdk.framework.utils.CommonUtil;
import com.common.sdk.framework.utils.Logger;
import com.common.sdk.framework.utils.WindowHelper;
import com.common.sdk.framework.view.loading.LoadingDialog;
import com.common.sdk.framework.web.plugs.SdkWebChromeClient;
import com.common.sdk.framework.web.plugs.SdkWebJsInterface;
import com.common.sdk.framework.web.plugs.SdkWebveiwClient;
import com.common.sdk.framework.web.webview.WebViewBase;
import com.common.sdk.framework.web.webview.WebViewHelper;
import com.common.sdk.framework.web.webview.WebViewScheduler;
import com.common.sdk.main.utils.SdkLog;
import com.common.sdk.open.interfaces.CommonCallback;
import com.common.sdk.open.utils.C;

public class SdkWebDialog extends Dialog {
	/**
	 * Any message posted here reloads url: from the first show, reload, refresh requests from the
	 * page and timeout retries.
	 */
	Handler loadHandler = new DialogLoadHandler(this);
	Handler dismissHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			dismiss();
		}
	};
	/**
	 * Error path: shows a toast, then dismisses one second later through dismissHandler.
	 */
	Handler toastHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			Toast.makeText(context, C.o(""), Toast.LENGTH_SHORT).show();
			dismissHandler.sendEmptyMessageDelayed(0, 1000);
		}
	};
	WebViewBase webView;
	String url;
	Context context;

	/**
	 * Only progress is acted on. The message is a resource string followed by the progress number
	 * and a suffix, so progress 40 gives that string, then 40, then the suffix. It appears only
	 * while the loading dialog is showing.
	 */
	SdkWebCallback webCallback = new SdkWebCallback() {
		@Override
		public void loading(int currentProgress) {
			String oldMsg = CommonUtil.getStringByName(C.o(""), context);
			updateLoadingMessage(oldMsg + currentProgress + C.o(""));
		}

		@Override
		public void loadError(String message) {
		}

		@Override
		public void loadFinish() {
		}

		@Override
		public void loadStart(String url) {
		}
	};

	/**
	 * Time allowed between onPageStarted and onPageFinished before the page is handled as
	 * ERROR_TIMEOUT; it is also passed to WebViewHelper.isRecentlyLoaded.
	 */
	private long timeoutMillis = 8000;

	private boolean loadingEnabled = true;
	private LoadingDialog loadingDialog;

	boolean transparentBackground = false;
	private CommonCallback callback;
	private Runnable timeoutRunnable;
	private boolean cancelOnBack = false;
	private boolean webBackEnabled = true;
	private SdkWebJsInterface jsInterface;
	private boolean keyboardAdjust = false;
	private SdkWebChromeClient chromeClient;

	/**
	 * Set by the first injectJsInterface call. It keeps the bridge from being added twice and
	 * decides whether reload posts its own load.
	 */
	private boolean jsInjected = false;

	public SdkWebDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Cancelling here keeps a pending ERROR_TIMEOUT from retrying or toasting after the dialog
		// is gone; a failure to destroy the WebView is only printed.
		cancelTimeout();
		try {
			WebViewHelper.destroyWebView(webView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getContext().setTheme(CommonUtil.getResourcesID(C.o(""), C.o(""), context));
		WindowHelper.configure(getWindow());
		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		//透明
		layout.setBackground(null);
		// Must run before addView, since webView is null until initWebView creates it.
		initWebView();
		layout.addView(webView);
		setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// keyboardAdjust must be set before the first show, because this branch runs only in
		// onCreate. Pan mode together with the adjuster moves and shrinks the content itself;
		// otherwise the window is resized for the keyboard.
		if (keyboardAdjust) {
			SdkLog.info(C.o(""));
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			try {
				KeyboardLayoutAdjuster.attach(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			SdkLog.info(C.o(""));
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//监测返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is always consumed. It goes back in web history when allowed and possible,
			// otherwise dismisses if cancelOnBack is set, and otherwise does nothing.
			if (webBackEnabled && webView.canGoBack()) {
				webView.goBack();
				return true;
			} else if (cancelOnBack) {
				dismiss();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void show() {
		// super.show runs onCreate on the first show, so webView exists before the bridge is
		// injected.
		super.show();
		injectJsInterface();
	}

	private void cancelTimeout() {
		if (timeoutRunnable != null) {
			WebViewScheduler.removeCallbacks(timeoutRunnable);
			timeoutRunnable = null;
		}
	}

	private void initWebView() {
		// Repeated calls keep the existing WebView and its clients.
		if (webView != null) {
			return;
		}
		webView = new WebViewBase(context);
		webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		//Web视图
		chromeClient = new SdkWebChromeClient(context, webCallback);
		webView.setDownloadListener(new DialogDownloadListener());
		webView.setWebViewClient(new DialogWebViewClient(context));
		webView.setWebChromeClient(chromeClient);

		String ua = webView.getSettings().getUserAgentString();
		// A fixed suffix is appended to the default user agent of each new WebView.
		webView.getSettings().setUserAgentString(ua + C.o(""));

		webView.getSettings().setDomStorageEnabled(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// https页面不加载http资源
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

	}

	public void setKeyboardAdjust(boolean keyboardAdjust) {
		this.keyboardAdjust = keyboardAdjust;
	}

	public void setLoadingEnabled(boolean loadingEnabled) {
		this.loadingEnabled = loadingEnabled;
	}

	public void setTransparentBackground(boolean transparentBackground) {
		this.transparentBackground = transparentBackground;
	}


	public void reload() {
		initWebView();
		// Before the bridge is injected, injectJsInterface below posts the first load itself, so
		// loading here as well would load twice. Once injected, injectJsInterface returns at once
		// and this delayed load is the only one.
		if (jsInjected) {
			scheduleLoadUrl();
		}
		injectJsInterface();

	}

	public void scheduleLoadUrl() {
		//网页刷新
		loadHandler.sendEmptyMessageDelayed(0, 200);
	}

	private void hideLoading() {
		//隐藏加载
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	private void injectJsInterface() {
		if (jsInjected) {
			return;
		}
		//增加交互管理
		jsInjected = true;
		// With no custom interface, the built-in WebJsInterface is used, and it needs context to
		// be an Activity.
		if (jsInterface == null) {
			webView.addJavascriptInterface(new WebJsInterface(context), C.o(""));
		} else {
			webView.addJavascriptInterface(jsInterface, C.o(""));
		}
		// The first load is posted 100 ms later instead of run inline. The WebView is hidden until
		// onPageFinished shows it, and the loading dialog from onPageStarted covers the wait.
		loadHandler.sendEmptyMessageDelayed(0, 100);

		webView.setVisibility(View.INVISIBLE);
	}

	public void setWebBackEnabled(boolean webBackEnabled) {
		this.webBackEnabled = webBackEnabled;
	}

	/**
	 * Unlike dismiss, this neither destroys the WebView nor cancels the timeout; it only hides the
	 * loading dialog and clears WebViewHelper's stored preferences.
	 */
	public void release() {
		//销毁
		Logger.info(C.o(""));
		hideLoading();
		WebViewHelper.clearPreferences(context);
	}

	public WebView getWebView() {
		return webView;
	}

	private class DialogDownloadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			// Downloads are handed to CommonUtil.toUri with the download url instead of being
			// fetched by the WebView.
			CommonUtil.toUri(context, url);
		}
	}

	public class DialogWebViewClient extends SdkWebveiwClient {


		public DialogWebViewClient(Context mContext) {
			super(mContext);
		}


		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logger.info(C.o("") + url);
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Logger.debug(C.o(""));
			super.onPageFinished(view, url);
			cancelTimeout();
			// When isRecentlyLoaded returns true for this url within timeoutMillis, putCount is
			// called with 1 for it. onReceivedError reads this stored count to limit timeout
			// retries.
			if (WebViewHelper.isRecentlyLoaded(context, url, timeoutMillis)) {
				Logger.info(C.o(""));
				//计算次数
				WebViewHelper.putCount(context, url, 1);
			} else {
				Logger.info(C.o(""));
			}
			hideLoading();
			webView.setVisibility(View.VISIBLE);


			if (callback != null) {
				callback.callback(null);
			}
		}

		@Override
		public void onPageStarted(final WebView view, final String url, Bitmap favicon) {
			Logger.debug(C.o(""));
			super.onPageStarted(view, url, favicon);
			SdkWebDialog.this.url = url;
			//超时,-8
			cancelTimeout();
			timeoutRunnable = new Runnable() {
				@Override
				public void run() {
					Logger.debug(C.o(""));
					onReceivedError(view, WebViewClient.ERROR_TIMEOUT, C.o(""), url);
				}
			};

			WebViewScheduler.postDelayed(timeoutRunnable, timeoutMillis);


			// This start time is stored per url and read back by isRecentlyLoaded when the page
			// finishes.
			WebViewHelper.putTime(context, url, System.currentTimeMillis());

			showLoading(context);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Logger.debug(C.o("") + errorCode + C.o("") + description + C.o("") + failingUrl);
			cancelTimeout();
			// Timeouts retry while the url's stored count is below 3. Counts 0, 1 and 2 become 1,
			// 2 and 3 and reload after 500 ms, so the count allows at most three retries. Any
			// other error, or a count of 3, toasts and dismisses.
			if (WebViewClient.ERROR_TIMEOUT == errorCode) {
				int count = WebViewHelper.getCount(context, failingUrl);
				if (count < 3) {
					Logger.debug(C.o("") + (count + 1) + C.o(""));
					WebViewHelper.putCount(context, failingUrl, count + 1);
					loadHandler.sendEmptyMessageDelayed(1, 500);
				} else {
					toastHandler.sendEmptyMessageDelayed(1, 200);
				}
			} else {
				toastHandler.sendEmptyMessageDelayed(1, 200);
			}
		}

		@Override
		public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
			Logger.debug(C.o(""));
			//取消
			handler.cancel();
		}
	}

	private void showLoading(Context context) {  //显示加载中的动画，和文本
		if (context != null) {
			//加载中
			if (loadingEnabled) {
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(context);
					loadingDialog.setCanceledOnTouchOutside(false);
				}
			}

			if (loadingDialog != null && !loadingDialog.isShowing()) {

				loadingDialog.show();
			}
		}
	}


	private void updateLoadingMessage(String msg) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.setMessage(msg);
		}
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setCancelOnBack(boolean cancelOnBack) {
		this.cancelOnBack = cancelOnBack;
	}

	public void setJsInterface(SdkWebJsInterface jsInterface) {
		this.jsInterface = jsInterface;
	}

	public void setCallback(CommonCallback callback) {
		this.callback = callback;
	}

	public void scheduleDismiss() {
		// Posting instead of dismissing directly means calls from a bridge thread dismiss on the
		// thread that created the dialog.
		dismissHandler.sendEmptyMessage(0);
	}

	public class WebJsInterface extends SdkWebJsInterface {
		public WebJsInterface(Context context) {
			// The cast requires an Activity; any other Context throws ClassCastException here.
			super((Activity) context, webView);
		}

		@Override
		@android.webkit.JavascriptInterface
		public void enClose() {
			super.enClose();
			Logger.info(C.o(""));
			scheduleDismiss();
		}

		@Override
		@android.webkit.JavascriptInterface
		public void enRefresh() {
			super.enRefresh();

			Logger.info(C.o(""));
			scheduleLoadUrl();
		}
	}

	/**
	 * Used only when keyboardAdjust is set. It watches layouts of the content's first child, and
	 * when the visible window loses more than a quarter of the root height, it shifts the content
	 * up and scales it to 80%.
	 */
	static class KeyboardLayoutAdjuster {
		private View contentView;
		private int lastHeight;

		private KeyboardLayoutAdjuster(Dialog dialog) {
			try {
				FrameLayout contentLayout = dialog.findViewById(android.R.id.content);
				contentView = contentLayout.getChildAt(0);
				contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						adjustLayout();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void adjustLayout() {
			try {
				int newHeight = getVisibleHeight();
				// lastHeight starts at 0, so the first layout always applies one of the two
				// states.
				if (newHeight != lastHeight) {
					int rootHeight = contentView.getRootView().getHeight();
					int height = rootHeight - newHeight;

					// Example: with a 2000 px root and 1200 px visible, 800 px is hidden, which is
					// above 500, so translationY becomes -440 and the scale 0.8. With 1900 px
					// visible, only 100 px is hidden, and translation 0 and scale 1 are restored.
					if (height > rootHeight / 4) {
						//键盘弹起
						int translationY = (int) (height * -0.55);
						contentView.setTranslationY(translationY);
						contentView.setScaleX(0.8f);
						contentView.setScaleY(0.8f);
					} else {
						contentView.setTranslationY(0);
						contentView.setScaleX(1.0f);
						contentView.setScaleY(1.0f);
					}
					contentView.requestLayout();
					lastHeight = newHeight;


				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public static void attach(Dialog dialog) {
			new KeyboardLayoutAdjuster(dialog);
		}

		//获取可视区域高度
		private int getVisibleHeight() {
			Rect r = new Rect();
			contentView.getWindowVisibleDisplayFrame(r);
			return (r.bottom - r.top);
		}

	}

	/**
	 * Called from the hosting activity's onActivityResult; it does nothing before onCreate has
	 * built the chrome client.
	 */
	public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
		if (chromeClient != null) {
			chromeClient.onActivityResult(requestCode, resultCode, data);
		}
	}


}
