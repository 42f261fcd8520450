/*
 * Dialog that hosts the login pages in one FrameLayout and switches between them. onCreate builds
 * all seven pages up front and picks the first one. That is the page in wechatLoginPage when
 * RuntimeState.version is 2, the account page when a saved account and password both exist, and
 * the login-type page otherwise. Pages navigate by calling the show methods. The account and
 * fast-login flows finish through innerCallback, which forwards success to the outer callback and
 * closes the dialog.
 */
package com.common.sdk.login.confuse.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.common.sdk.confuse.api.LoginResultParser;
import com.common.sdk.confuse.login.BasePage;
import com.common.sdk.confuse.login.AccountLoginPage;
import com.common.sdk.confuse.login.FastLoginPage;
import com.common.sdk.confuse.login.ForgetPasswordView;
import com.common.sdk.confuse.login.LoginAgreementView;
import com.common.sdk.confuse.login.LoginMoreView;
import com.common.sdk.confuse.login.LoginPhoneView;
import com.common.sdk.confuse.login.LoginView;
import com.common.sdk.framework.interfaces.SdkResultCallback;
import com.common.sdk.framework.utils.CommonUtil;
import com.common.sdk.main.utils.RuntimeState;
import com.common.sdk.m.confuse.game.GameInfo;
import com.common.sdk.open.utils.StringDecoder;

public class LoginDialog extends Dialog {
    private Context context;
    private FrameLayout contentLayout;

    private LoginView loginTypePage;
    private FastLoginPage fastLoginPage;
    private AccountLoginPage accountLoginPage;
    private ForgetPasswordView forgetPasswordPage;
    private LoginAgreementView moreLoginPage;
    private LoginMoreView wechatLoginPage;
    private LoginPhoneView phoneLoginPage;

    private SdkResultCallback callback;
    
    /**
     * Created lazily by getLoginManager and shared by every page that asks the dialog for it.
     */
    private LoginResultParser loginManager;

    /**
     * The show methods work only after onCreate, because the pages and contentLayout are null
     * before it.
     */
    public void showAccountLogin() {
        showPage(accountLoginPage);
    }

    public void showFastLogin() {
        showPage(fastLoginPage);
    }

    public void showForgetPassword() {
        showPage(forgetPasswordPage);
    }

    public void showLoginType() {
        showPage(loginTypePage);
    }

    public void showMoreLogin() {
        showPage(moreLoginPage);
    }

    public void showWechatLogin() {
        showPage(wechatLoginPage);
    }

    public LoginDialog(Context context, SdkResultCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;

        WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode(""));
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme and content view must be set before findViewById. The pages need contentLayout
        // as their container, so they are built after it.
        getContext().setTheme(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), this.context));
        setContentView(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), context));
        contentLayout = (FrameLayout) findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), context));
        setCanceledOnTouchOutside(false);

        // The context is cast to Activity for every page, so a LoginDialog must be given an
        // Activity context.
        loginTypePage = new LoginView((Activity) context, this, contentLayout, callback);
        phoneLoginPage = new LoginPhoneView((Activity) context, this, contentLayout, callback);
        fastLoginPage = new FastLoginPage((Activity) context, this, contentLayout, callback);
        accountLoginPage = new AccountLoginPage((Activity) context, this, contentLayout, callback);
        forgetPasswordPage = new ForgetPasswordView((Activity) context, this, contentLayout, callback);
        moreLoginPage = new LoginAgreementView((Activity) context, this, contentLayout, callback);
        wechatLoginPage = new LoginMoreView((Activity) context, this, contentLayout, callback);

        if (RuntimeState.version == 2) {
            showWechatLogin();
        } else {
            if (hasSavedCredentials()) {
                showAccountLogin();
            } else {
                showLoginType();
            }
        }
    }

    /**
     * True only when both the saved account name and password are non-empty, the same pair
     * AccountLoginPage reads to prefill its fields.
     */
    private boolean hasSavedCredentials() {
        String vname = GameInfo.getUserVname(context);
        String password = GameInfo.getUserPassword(context);
        return !TextUtils.isEmpty(vname) && !TextUtils.isEmpty(password);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses the dialog, reports a cancel to the outer callback when there is one, and
        // returns true so Dialog's default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            if (callback != null) {
                callback.onCancel(StringDecoder.decode(""));
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only one page is attached at a time. getView inflates a page on first use and reuses it
     * afterwards, so a page keeps its field contents when shown again.
     */
    private void showPage(BasePage page) {
        contentLayout.removeAllViews();
        contentLayout.addView(page.getView());
        page.onShow();
    }

    /**
     * The phone is set on the page before the page is attached and its onShow is called.
     */
    public void showPhoneLogin(String phone) {
        phoneLoginPage.setPhone(phone);
        showPage(phoneLoginPage);
    }

    public void closeDialog() {
        dismiss();
    }

    /**
     * Exceptions from super.dismiss are printed and swallowed, so closeDialog and onKeyDown never
     * receive them.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SdkResultCallback getCallback() {
        return callback;
    }

    /**
     * Pages pass this to the result parser. Success forwards the bundle to the outer callback and
     * then closes the dialog. Failure forwards the message and leaves the dialog open, and cancel
     * does nothing.
     */
    private SdkResultCallback innerCallback = new SdkResultCallback() {
        @Override
        public void onSuccess(Bundle result) {
            getCallback().onSuccess(result);
            closeDialog();
        }

        @Override
        public void onCancel(String message) {
        }

        @Override
        public void onFail(String message) {
            getCallback().onFail(message);
        }
    };

    public SdkResultCallback getInnerCallback() {
        return innerCallback;
    }

    /**
     * Created on the first call with the dialog's context; every later call returns the same
     * instance.
     */
    public LoginResultParser getLoginManager() {
        if (loginManager == null) {
            loginManager = new LoginResultParser(context);
        }

        return loginManager;
    }
}
