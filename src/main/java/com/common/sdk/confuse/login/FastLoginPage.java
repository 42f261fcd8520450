/*
 * Quick-registration page. When it is first inflated, it asks the server for a username and fills
 * both fields, falling back to a random local account if any step fails. The login button runs the
 * same checks as the account page and then registers the account. It passes the page view to
 * ToastUtil.saveView with the password shown, and after 500 ms messageHandler hands the response,
 * password and a login type to the dialog's result parser. The parser reports through the dialog's
 * inner callback.
 */
package com.common.sdk.confuse.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.sdk.confuse.api.ApiClient;
import com.common.sdk.framework.http.HttpCallBack;
import com.common.sdk.framework.interfaces.SdkResultCallback;
import com.common.sdk.framework.utils.CommonUtil;
import com.common.sdk.framework.utils.ToastUtil;
import com.common.sdk.m.confuse.support.DebugLog;
import com.common.sdk.login.confuse.dialog.LoginDialog;
import com.common.sdk.login.confuse.dialog.LoginHelper;
import com.common.sdk.open.utils.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class FastLoginPage extends BasePage implements View.OnClickListener {
    private final ApiClient apiClient;
    private ImageView backButton;
    private EditText usernameInput;
    private EditText passwordInput;
    private ImageView passwordToggle;
    private Button loginButton;
    private View agreementLayout;
    private ImageView agreementCheck;
    private TextView agreementText;

    public FastLoginPage(Activity activity, LoginDialog dialog, ViewGroup container, SdkResultCallback callback) {
        super(activity, dialog, container, callback);
        apiClient = new ApiClient(activity);
    }

    /**
     * This Handler has no explicit Looper, so it binds to the looper of the thread that builds the
     * page, which is the dialog's onCreate. It adds a boolean flag and the login type to the
     * registration response JSON before calling login. A null content does nothing, and a
     * JSONException is only printed.
     */
    private final Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DebugLog.info(StringDecoder.decode(""));

            // msg.obj must be the Bundle built in attemptLogin, and the keys read here must match
            // the keys written there.
            Bundle bundle = (Bundle) msg.obj;
            String content = bundle.getString(StringDecoder.decode(""));
            String password = bundle.getString(StringDecoder.decode(""));
            String loginType = bundle.getString(StringDecoder.decode(""));

            if (content != null) {
                try {
                    JSONObject contentObj = new JSONObject(content);
                    contentObj.put(StringDecoder.decode(""), true);
                    contentObj.put(StringDecoder.decode(""), loginType);

                    // Unlike onLoginResponse in AccountLoginCallback, no username is passed here;
                    // only the enriched response and the password are.
                    dialog.getLoginManager().login(contentObj.toString(), password, Boolean.FALSE, false, dialog.getInnerCallback());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected String getLayoutName() {
        return StringDecoder.decode("");
    }

    @Override
    protected void initViews() {
        backButton = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        usernameInput = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        passwordInput = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        passwordToggle = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        loginButton = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        agreementLayout = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        agreementCheck = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        agreementText = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));

        backButton.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        // Unlike the account page, the password starts visible and the agreement starts
        // unselected, so the user must tick it before attemptLogin proceeds.
        LoginHelper.togglePasswordVisibility(activity, true, passwordToggle, passwordInput);
        LoginHelper.setupAgreementLinks(activity, agreementLayout, agreementCheck, agreementText);
        LoginHelper.setAgreementChecked(activity, agreementCheck, false);
        // Called from initViews, so the username request fires once, when getView first inflates
        // the page, not on every onShow.
        autoRegister();
    }

    /**
     * Three nested steps each fall back to fillRandomAccount: the HTTP request, checkResponse, and
     * parseUserName on cancel or fail. On success the server username is used with a random
     * 6-digit password. An empty username leaves the fields unchanged.
     */
    private void autoRegister() {
        apiClient.fetchUserName(new HttpCallBack() {
            @Override
            public void onFail(int code, String msg) {
                fillRandomAccount();
            }

            @Override
            public void onSuccess(String content) {
                dialog.getLoginManager().checkResponse(content, new HttpCallBack() {
                    @Override
                    public void onFail(int code, String msg) {
                        fillRandomAccount();
                    }

                    @Override
                    public void onSuccess(String content) {
                        dialog.getLoginManager().parseUserName(content, new SdkResultCallback() {
                            @Override
                            public void onCancel(String message) {
                                fillRandomAccount();
                            }

                            @Override
                            public void onFail(String message) {
                                fillRandomAccount();
                            }

                            @Override
                            public void onSuccess(Bundle result) {
                                String username = result.getString(StringDecoder.decode(""));
                                if (!TextUtils.isEmpty(username)) {
                                    // Unlike fillRandomAccount, these calls are not posted to the
                                    // view, so they run on whatever thread delivers the parse
                                    // result.
                                    usernameInput.setText(username);
                                    passwordInput.setText(CommonUtil.getRandNumber(6));
                                }
                            }
                        });
                    }
                });
            }
        }, true);
    }

    /**
     * Posts to usernameInput, so the fields are set on the UI thread even when this is called from
     * an HTTP callback. The account is a fixed prefix followed by 3 random letters and 5 random
     * digits, for example the prefix plus abc12345, with a random 6-digit password.
     */
    private void fillRandomAccount() {
        usernameInput.post(new Runnable() {
            public void run() {
                usernameInput.setText(StringDecoder.decode("") + CommonUtil.getRandLetter(3) + CommonUtil.getRandNumber(5));
                passwordInput.setText(CommonUtil.getRandNumber(6));
            }
        });
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            dialog.showLoginType();
        } else if (v == passwordToggle) {
            LoginHelper.togglePasswordVisibility(activity, !passwordToggle.isSelected(), passwordToggle, passwordInput);
        } else if (v == loginButton) {
            attemptLogin();
        }
    }

    /**
     * Same checks in the same order as the account page. Passing them sends a registration request
     * rather than a login, and this page does not disable its button while the request runs.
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

        if (!agreementCheck.isSelected()) {
            showToast(StringDecoder.decode(""));
            agreementCheck.setImageResource(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
            return;
        }

        apiClient.registerAccount(username, password, new HttpCallBack() {
            @Override
            public void onFail(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onSuccess(String content) {
                dialog.getLoginManager().checkResponse(content, new HttpCallBack() {
                    @Override
                    public void onFail(int code, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(String content) {
                        // isOpen records the user's visibility choice, so the toggle is restored
                        // after saveView only if the password was masked.
                        boolean isOpen = passwordToggle.isSelected();

                        // 截图保存账号信息时临时显示明文密码
                        if (!isOpen) {
                            LoginHelper.togglePasswordVisibility(activity, true, passwordToggle, passwordInput);
                        }

                        // getView returns the already-inflated rootView, so saveView receives the
                        // current page with the password in plain text.
                        ToastUtil.saveView(getActivity(), getView(), username + StringDecoder.decode(""));

                        if (!isOpen) {
                            LoginHelper.togglePasswordVisibility(activity, false, passwordToggle, passwordInput);
                        }

                        // messageHandler reads these three entries back; it stores the third one
                        // in the response JSON as the login type.
                        Bundle bundle = new Bundle();
                        bundle.putString(StringDecoder.decode(""), content);
                        bundle.putString(StringDecoder.decode(""), password);
                        bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));

                        // Sent with what set to 1 and a 500 ms delay; handleMessage ignores what
                        // and reads only obj.
                        messageHandler.sendMessageDelayed(messageHandler.obtainMessage(1, bundle), 500L);
                    }
                });
            }
        }, true);
    }
}
