package com.common.sdk.confuse.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class ForgetPasswordView extends BasePage implements View.OnClickListener {
    private ImageView backButton;
    EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;

    ImageView clearButton;
    private Button submitButton;

    private TextView getCodeButton;
    private CountDownViewHelper countDownTimer;

    private ImageView eyeButton;

    private ApiClient accountApi;
    String queriedAccount;
    String phoneNumber = StringDecoder.decode("");

    public ForgetPasswordView(Activity activity, LoginDialog dialog, ViewGroup parent, SdkResultCallback callback) {
        super(activity, dialog, parent, callback);
        StringDecoder.decode("");
        accountApi = new ApiClient(activity);
    }

    @Override
    protected String getLayoutName() {
        return StringDecoder.decode("");
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        phoneEdit = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        clearButton = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        passwordEdit = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        eyeButton = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        codeEdit = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        getCodeButton = (TextView) rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        submitButton = (Button) rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);

        LoginHelper.bindClearVisibility(phoneEdit, clearButton);
        LoginHelper.togglePasswordVisibility(activity, true, eyeButton, passwordEdit);

        countDownTimer = new CountDownViewHelper(getCodeButton, 60, activity);
    }

    @Override
    public void onShow() {
        StringDecoder.decode("");
        phoneNumber = StringDecoder.decode("");
        phoneEdit.setText(StringDecoder.decode(""));
        phoneEdit.setEnabled(true);
        codeEdit.setText(StringDecoder.decode(""));
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            dialog.showAccountLogin();
        } else if (v == clearButton) {
            phoneEdit.setText(StringDecoder.decode(""));
        } else if (v == submitButton) {
            resetPassword();
        } else if (v == getCodeButton) {
            if (TextUtils.isEmpty(phoneNumber)) {
                verifyPhone();
            } else {
                sendVerificationCode();
            }
        }
    }

    // 查询账号绑定信息
    private void verifyPhone() {
        String account = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            showToast(CommonUtil.getStringByName(StringDecoder.decode(""), activity));
            return;
        }

        accountApi.queryBindInfo(account, new PhoneCheckCallback(this, account));
    }

    // 发送验证码
    final void sendVerificationCode() {
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast(StringDecoder.decode(""));
            return;
        }
        accountApi.sendMobileCode(phoneNumber, StringDecoder.decode(""), StringDecoder.decode(""), new HttpCallBack() {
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
                        countDownTimer.start();
                        showToast(CommonUtil.getStringByName(StringDecoder.decode(""), getActivity()));
                    }
                });
            }
        }, true);
    }

    // 设置新密码并重置
    private void resetPassword() {
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast(StringDecoder.decode(""));
            return;
        }

        String verifyCode = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            showToast(CommonUtil.getStringByName(StringDecoder.decode(""), activity));
            return;
        }

        String password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password) || (password.length() < 6 || password.length() > 20)) {
            showToast(CommonUtil.getStringByName(StringDecoder.decode(""), getActivity()));
            return;
        }
        accountApi.resetPassword(phoneNumber, password, verifyCode, new HttpCallBack() {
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
                        dialog.showAccountLogin();
                        showToast(StringDecoder.decode(""));
                    }
                });
            }
        }, true);
    }

}
