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

import com.common.sdk.framework.interfaces.SdkResultCallback;
import com.common.sdk.framework.utils.CommonUtil;
import com.common.sdk.login.confuse.dialog.LoginDialog;
import com.common.sdk.login.confuse.dialog.LoginHelper;
import com.common.sdk.m.confuse.game.GameInfo;
import com.common.sdk.m.confuse.loginstate.LoginStateStore;
import com.common.sdk.main.utils.RuntimeState;
import com.common.sdk.open.utils.StringDecoder;

public class LoginView extends BasePage implements View.OnClickListener {

    private View phoneLayout;
    private EditText phoneInput;
    private ImageView clearButton;
    private ImageView moreIcon;
    private Button nextButton;
    private View startView;
    private View loginFastLayout;
    private View loginAccountLayout;
    private View wxView;
    private View loginWxLayout;
    private View visitorView;
    private View loginVisitorLayout;
    private View moreView;
    private View moreBtn;
    private View endView;
    private View agreementLayout;
    private ImageView agreementCheck;
    private TextView agreementText;
    private PopupWindow popupWindow;

    public LoginView(Activity activity, LoginDialog dialog, ViewGroup container, SdkResultCallback callback) {
        super(activity, dialog, container, callback);
    }

    private boolean showMoreOptions(int visibleCount) {
        if (visibleCount >= 3) {
            moreBtn.setVisibility(View.VISIBLE);
            moreView.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    @Override
    protected String getLayoutName() {
        return StringDecoder.decode("");
    }

    @Override
    public void initViews() {
        phoneLayout = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""),StringDecoder.decode(""), activity));
        phoneInput = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""),StringDecoder.decode(""), activity));
        clearButton = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""),StringDecoder.decode(""), activity));
        moreIcon = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""),StringDecoder.decode(""), activity));
        nextButton = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""),StringDecoder.decode(""), activity));
        startView = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""),StringDecoder.decode(""), activity));
        loginFastLayout = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""),StringDecoder.decode(""), activity));
        rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""),StringDecoder.decode(""), activity));
        loginAccountLayout = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""),StringDecoder.decode(""), activity));
        wxView = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""),StringDecoder.decode(""), activity));
        loginWxLayout = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""),StringDecoder.decode(""), activity));
        visitorView = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""),StringDecoder.decode(""), activity));
        loginVisitorLayout = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""),StringDecoder.decode(""), activity));
        moreView = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""),StringDecoder.decode(""), activity));
        moreBtn = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""),StringDecoder.decode(""), activity));
        endView = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""),StringDecoder.decode(""), activity));
        agreementLayout = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""),StringDecoder.decode(""), activity));
        agreementCheck = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""),StringDecoder.decode(""), activity));
        agreementText = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""),StringDecoder.decode(""), activity));
        clearButton.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        loginFastLayout.setOnClickListener(this);
        loginAccountLayout.setOnClickListener(this);
        loginWxLayout.setOnClickListener(this);
        loginVisitorLayout.setOnClickListener(this);
        moreBtn.setOnClickListener(this);
        clearButton.setVisibility(View.GONE);
        try {
            if (LoginStateStore.isPhoneQuickLogin(activity)) {
                LoginHelper.fillSavedAccount(activity, agreementCheck, phoneInput, GameInfo.getPhoneNumber(activity));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int visibleCount = 2;
        if ((RuntimeState.version & 2) == 2) {
            if (!showMoreOptions(visibleCount)) {
                visibleCount++;
                loginWxLayout.setVisibility(View.VISIBLE);
                wxView.setVisibility(View.VISIBLE);
            }
        } else {
            loginWxLayout.setVisibility(View.GONE);
            wxView.setVisibility(View.GONE);
        }
        if (RuntimeState.Defaults.status == 1){
            if (!showMoreOptions(visibleCount)) {
                visibleCount++;
                loginVisitorLayout.setVisibility(View.VISIBLE);
                visitorView.setVisibility(View.VISIBLE);
            }
        }else{
            loginVisitorLayout.setVisibility(View.GONE);
            visitorView.setVisibility(View.GONE);
        }
        if (visibleCount <= 2) {
            startView.setVisibility(View.VISIBLE);
            endView.setVisibility(View.VISIBLE);
        }
        LoginHelper.setupAgreementLinks(activity,agreementLayout,agreementCheck,agreementText);
    }

    @Override
    public void onClick(View v) {
        if (v == clearButton) {
            phoneInput.setText(StringDecoder.decode(""));
        } else if (v == moreIcon) {
            this.popupWindow = LoginHelper.showAccountPopup(activity, popupWindow, phoneLayout, phoneInput);
        } else if (v == nextButton) {
            String phoneNumber = phoneInput.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNumber)) {
                showToast(StringDecoder.decode(""));
                return;
            }
            if (!agreementCheck.isSelected()) {
                showToast(StringDecoder.decode(""));
                agreementCheck.setImageResource(CommonUtil.getResourcesID(StringDecoder.decode(""),StringDecoder.decode(""), activity));
                return;
            }
            dialog.showPhoneLogin(phoneNumber);

        } else if (v == loginFastLayout) {
            dialog.showFastLogin();

        } else if (v == loginAccountLayout) {
            dialog.showAccountLogin();
        } else if (v == loginWxLayout) {
            if (!agreementCheck.isSelected()) {
                showToast(StringDecoder.decode(""));
                agreementCheck.setImageResource(CommonUtil.getResourcesID(StringDecoder.decode(""),StringDecoder.decode(""), activity));
                return;
            }
            LoginHelper.loginByAuthorization(activity,dialog);
        } else if (v == loginVisitorLayout) {
            if (!agreementCheck.isSelected()) {
                showToast(StringDecoder.decode(""));
                agreementCheck.setImageResource(CommonUtil.getResourcesID(StringDecoder.decode(""),StringDecoder.decode(""), activity));
                return;
            }
            LoginHelper.showAgreementDialog(activity,dialog);
        } else if (v == moreBtn) {
            dialog.showMoreLogin();
        }
    }

    @Override
    public void onShow() {

    }
}
