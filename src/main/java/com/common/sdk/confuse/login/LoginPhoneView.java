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

import com.common.sdk.framework.http.HttpCallBack;
import com.common.sdk.framework.interfaces.SdkResultCallback;
import com.common.sdk.framework.utils.CommonUtil;
import com.common.sdk.framework.view.common.CountDownViewHelper;
import com.common.sdk.confuse.api.ApiClient;
import com.common.sdk.login.confuse.dialog.LoginDialog;
import com.common.sdk.login.confuse.dialog.LoginHelper;
import com.common.sdk.m.confuse.support.DebugLog;
import com.common.sdk.open.utils.StringDecoder;

public class LoginPhoneView extends BasePage implements View.OnClickListener {

    private ImageView backButton;
    private View phoneLayout;
    private EditText phoneEdit;
    private ImageView clearButton;
    private ImageView moreButton;

    private EditText codeEdit;
    private TextView getCodeButton;
    private Button loginButton;

    private View agreementLayout;
    private ImageView agreementCheckBox;
    private TextView agreementText;

    private CountDownViewHelper countDownTimer;

    private ApiClient accountApi;
    private PopupWindow popupWindow;
    private String phone = StringDecoder.decode("");

    public LoginPhoneView(Activity activity, LoginDialog dialog, ViewGroup parent, SdkResultCallback callback) {
        super(activity, dialog, parent, callback);
        accountApi = new ApiClient(activity);
    }

    public void setPhone(String phone) {
        this.phone = phone;
        if (this.phoneEdit != null) {
            this.phoneEdit.setText(phone);
        }
    }

    @Override
    protected String getLayoutName() {
        return StringDecoder.decode("");
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));

        phoneLayout = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        phoneEdit = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        clearButton = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        moreButton = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));

        codeEdit = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        getCodeButton = (TextView) rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        loginButton = (Button) rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));

        agreementLayout = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        agreementCheckBox = (ImageView) rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        agreementText = (TextView) rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));

        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);

        clearButton.setVisibility(View.GONE);

        LoginHelper.fillSavedAccount(activity, agreementCheckBox, phoneEdit, phone);

        countDownTimer = new CountDownViewHelper(getCodeButton, 60, activity);

        requestQuickLoginCode(phoneEdit, phone);

        LoginHelper.setupAgreementLinks(activity, agreementLayout, agreementCheckBox, agreementText);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            dialog.showLoginType();
        } else if (v == clearButton) {
            setPhone(StringDecoder.decode(""));
        } else if (v == moreButton) {
            popupWindow = LoginHelper.showAccountPopup(activity, popupWindow, phoneLayout, phoneEdit);
        } else if (v == loginButton) {
            String account = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                showToast(CommonUtil.getStringByName(StringDecoder.decode(""), activity));
                return;
            }

            String vcode = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(vcode)) {
                showToast(CommonUtil.getStringByName(StringDecoder.decode(""), activity));
                return;
            }

            if (!agreementCheckBox.isSelected()) {
                showToast(StringDecoder.decode(""));
                agreementCheckBox.setImageResource(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
                return;
            }
            loginWithCode(account, vcode);
        } else if (v == getCodeButton) {
            String account = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                showToast(StringDecoder.decode(""));
                return;
            }
            requestQuickLoginCode(v, account);
        }
    }

    // 请求登录验证码
    private void requestQuickLoginCode(View view, String account) {
        CommonUtil.hideSystemKeyBoard(activity, view);
        countDownTimer.start();
        accountApi.sendMobileCode(account, StringDecoder.decode(""), StringDecoder.decode(""), new HttpCallBack() {
            @Override
            public void onFail(int code, String message) {
                showToast(message);
                countDownTimer.stop();
            }

            @Override
            public void onSuccess(String result) {
                DebugLog.info(StringDecoder.decode("") + result);
                dialog.getLoginManager().checkResponse(result, new HttpCallBack() {
                    @Override
                    public void onFail(int code, String message) {
                        showToast(message);
                        countDownTimer.stop();
                    }

                    @Override
                    public void onSuccess(String result) {
                        showToast(StringDecoder.decode(""));
                    }
                });
            }
        }, true);
    }

    // 验证码登录
    private void loginWithCode(final String account, String vcode) {
        String loadingMsg = CommonUtil.getStringByName(StringDecoder.decode(""), activity);
        accountApi.loginByMobile(account, vcode, new HttpCallBack() {
            @Override
            public void onFail(int code, String message) {
                showToast(message);
            }

            @Override
            public void onSuccess(String result) {
                dialog.getLoginManager().checkResponse(result, new HttpCallBack() {
                    @Override
                    public void onFail(int code, String message) {
                        showToast(message);
                    }

                    @Override
                    public void onSuccess(String result) {
                        dialog.getLoginManager().checkResponse(result, new HttpCallBack() {
                            @Override
                            public void onFail(int code, String message) {
                                showToast(message);
                            }

                            @Override
                            public void onSuccess(String result) {
                                dialog.getLoginManager().login(result, StringDecoder.decode(""), true, false, dialog.getInnerCallback());
                            }
                        });
                    }
                });
            }
        }, false, loadingMsg);
    }

    @Override
    public void onShow() {
    }


}
