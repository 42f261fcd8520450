package com.common.sdk.confuse.login;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.sdk.framework.interfaces.SdkResultCallback;
import com.common.sdk.framework.utils.CommonUtil;
import com.common.sdk.confuse.api.ApiClient;
import com.common.sdk.login.confuse.dialog.LoginDialog;
import com.common.sdk.login.confuse.dialog.LoginHelper;
import com.common.sdk.open.utils.StringDecoder;

public class LoginMoreView extends BasePage implements View.OnClickListener {

    private ImageView backButton;
    private View wechatLoginView;
    private View agreementView;
    private ImageView agreementCheckBox;
    private TextView agreementText;

    public LoginMoreView(Activity activity, LoginDialog dialog, ViewGroup parent, SdkResultCallback callback) {
        super(activity, dialog, parent, callback);
        new ApiClient(activity);
    }

    @Override
    protected String getLayoutName() {
        return StringDecoder.decode("");
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));

        wechatLoginView = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));

        agreementView = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        agreementCheckBox = (ImageView) rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        agreementText = (TextView) rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));

        backButton.setOnClickListener(this);
        wechatLoginView.setOnClickListener(this);

        backButton.setVisibility(View.GONE);
        wechatLoginView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShow() {
        LoginHelper.setupAgreementLinks(activity, agreementView, agreementCheckBox, agreementText);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            dialog.showLoginType();
        } else if (v == wechatLoginView) {
            if (!agreementCheckBox.isSelected()) {
                showToast(StringDecoder.decode(""));
                agreementCheckBox.setImageResource(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
                return;
            }
            LoginHelper.loginByAuthorization(activity, dialog);
        }
    }
}
