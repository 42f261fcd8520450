/*
 * Account-and-password login page shown inside the login dialog. initViews binds the views and
 * click handlers. Unless the saved login state is phone quick login, WeChat login or visitor, it
 * also prefills the saved account and password. onClick routes each tap: back, register and
 * forget-password go to other dialog pages. The login button validates input, disables itself and
 * sends an account login request. That request goes through AccountRequestCallback and then
 * AccountLoginCallback, which re-enable the button and hand the response to the dialog's result
 * parser.
 */
package com.common.sdk.confuse.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.sdk.confuse.api.ApiClient;
import com.common.sdk.framework.interfaces.SdkResultCallback;
import com.common.sdk.framework.utils.CommonUtil;
import com.common.sdk.m.confuse.game.GameInfo;
import com.common.sdk.m.confuse.loginstate.LoginStateStore;
import com.common.sdk.login.confuse.dialog.LoginDialog;
import com.common.sdk.login.confuse.dialog.LoginHelper;
import com.common.sdk.open.utils.StringDecoder;

public class AccountLoginPage extends BasePage implements View.OnClickListener {
    /**
     * Built per page from the activity; only attemptLogin uses it.
     */
    private final ApiClient apiClient;
    private ImageView backButton;
    private View dropdownAnchor;
    private EditText usernameInput;
    private ImageView clearButton;
    private ImageView moreButton;
    private EditText passwordInput;
    private ImageView passwordToggle;
    /**
     * Package-private because AccountRequestCallback re-enables it when the request finishes,
     * whether it succeeded or failed.
     */
    Button loginButton;
    private TextView registerText1;
    private TextView registerText2;
    private TextView forgetPasswordText;
    private View agreementLayout;
    private ImageView agreementCheck;
    private TextView agreementText;
    /**
     * Null until the first tap on moreButton; each tap passes the current popup to the helper and
     * stores the one it returns.
     */
    private PopupWindow popupWindow;

    public AccountLoginPage(Activity activity, LoginDialog dialog, ViewGroup container, SdkResultCallback callback) {
        super(activity, dialog, container, callback);
        apiClient = new ApiClient(activity);
    }

    @Override
    protected String getLayoutName() {
        return StringDecoder.decode("");
    }

    @Override
    protected void initViews() {
        backButton = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        dropdownAnchor = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        usernameInput = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        clearButton = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        moreButton = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        passwordInput = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        passwordToggle = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        loginButton = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        registerText1 = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        registerText2 = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        forgetPasswordText = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        agreementLayout = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        agreementCheck = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        agreementText = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));

        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerText1.setOnClickListener(this);
        registerText2.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        // The clear button starts hidden even though it already has a click listener.
        clearButton.setVisibility(View.GONE);

        // Saved credentials are prefilled only when none of the phone quick login, WeChat or
        // visitor states is set.
        if (!LoginStateStore.isPhoneQuickLogin(activity) && !LoginStateStore.isWechatLogin(activity) && !LoginStateStore.isVisitor(activity)) {
            String userVname = GameInfo.getUserVname(activity);
            if (!TextUtils.isEmpty(userVname)) {
                LoginHelper.fillSavedAccount(activity, agreementCheck, usernameInput, userVname);
            }

            String userPassword = GameInfo.getUserPassword(activity);
            // The saved password is filled only together with a non-empty saved account name,
            // never on its own.
            if (!TextUtils.isEmpty(userVname) && !TextUtils.isEmpty(userPassword)) {
                passwordInput.setText(userPassword);
            }
        }

        // The password starts masked; onClick later flips visibility by reading passwordToggle's
        // selected state.
        LoginHelper.togglePasswordVisibility(activity, false, passwordToggle, passwordInput);
        LoginHelper.setupAgreementLinks(activity, agreementLayout, agreementCheck, agreementText);
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields set in initViews. Both register texts
        // lead to the fast-login page.
        if (v == backButton) {
            dialog.showLoginType();
        } else if (v == clearButton) {
            usernameInput.setText(StringDecoder.decode(""));
        } else if (v == moreButton) {
            // The helper receives the previous popup and the anchor, and the popup it returns
            // replaces the stored one for the next tap.
            popupWindow = LoginHelper.showAccountPopupWithPassword(activity, popupWindow, dropdownAnchor, usernameInput, passwordInput);
        } else if (v == passwordToggle) {
            LoginHelper.togglePasswordVisibility(activity, !passwordToggle.isSelected(), passwordToggle, passwordInput);
        } else if (v == loginButton) {
            attemptLogin();
        } else if (v == registerText1 || v == registerText2) {
            dialog.showFastLogin();
        } else if (v == forgetPasswordText) {
            dialog.showForgetPassword();
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: both trimmed fields
     * non-empty, username 6 to 20 characters, password 6 to 20 characters, agreement selected. For
     * example, a 5-character username fails the second check even when the password is valid.
     */
    private void attemptLogin() {
        String username = usernameInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();

        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            showToast(CommonUtil.getStringByName(StringDecoder.decode(""), getActivity()));
            return;
        }

        if (username.length() < 6 || username.length() > 20) {
            showToast(CommonUtil.getStringByName(StringDecoder.decode(""), getActivity()));
            return;
        }

        if (password.length() < 6 || password.length() > 20) {
            showToast(CommonUtil.getStringByName(StringDecoder.decode(""), getActivity()));
            return;
        }

        // When the agreement is not selected, the check icon's image is also replaced before
        // returning.
        if (!agreementCheck.isSelected()) {
            showToast(StringDecoder.decode(""));
            agreementCheck.setImageResource(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
            return;
        }

        // Disabled so the request can't be sent twice; AccountRequestCallback re-enables it on
        // both success and failure.
        loginButton.setEnabled(false);
        // The trimmed username and password are stored in the callback, so the later parse step
        // uses exactly what was sent.
        apiClient.loginByAccount(username, password, new AccountRequestCallback(this, username, password), true, StringDecoder.decode(""));
    }
}
