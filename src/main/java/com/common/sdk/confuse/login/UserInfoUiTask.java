package com.common.sdk.confuse.login;

import android.os.Bundle;
import android.view.View;

import com.common.sdk.open.utils.StringDecoder;

// UI线程任务：更新UI
class UserInfoUiTask implements Runnable {
    final UserInfoCallback userInfoCallback;
    final Bundle bundle;

    UserInfoUiTask(UserInfoCallback outer, Bundle bundle) {
        this.userInfoCallback = outer;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        PhoneCheckCallback phoneCB = userInfoCallback.codeSentCallback.phoneCheckCallback;
        phoneCB.view.loginData = phoneCB.phone;

        userInfoCallback.codeSentCallback.phoneCheckCallback.view.phoneNumber = bundle.getString(StringDecoder.decode(""));

        String maskedPhone = userInfoCallback.codeSentCallback.phoneCheckCallback.view.phoneNumber.substring(0, 3) + StringDecoder.decode("") + userInfoCallback.codeSentCallback.phoneCheckCallback.view.phoneNumber.substring(userInfoCallback.codeSentCallback.phoneCheckCallback.view.phoneNumber.length() - 3);

        userInfoCallback.codeSentCallback.phoneCheckCallback.view.phoneEdit.setText(maskedPhone);
        userInfoCallback.codeSentCallback.phoneCheckCallback.view.phoneEdit.setEnabled(false);
        userInfoCallback.codeSentCallback.phoneCheckCallback.view.clearButton.setVisibility(View.GONE);

        // 直接发送验证码
        userInfoCallback.codeSentCallback.phoneCheckCallback.view.sendVerificationCode();
    }
}
