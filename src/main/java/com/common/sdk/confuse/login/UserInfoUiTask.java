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
        PhoneCheckCallback phoneCheck = userInfoCallback.codeSentCallback.phoneCheckCallback;
        phoneCheck.view.queriedAccount = phoneCheck.phone;

        phoneCheck.view.phoneNumber = bundle.getString(StringDecoder.decode(""));

        String maskedPhone = phoneCheck.view.phoneNumber.substring(0, 3) + StringDecoder.decode("") + phoneCheck.view.phoneNumber.substring(phoneCheck.view.phoneNumber.length() - 3);

        phoneCheck.view.phoneEdit.setText(maskedPhone);
        phoneCheck.view.phoneEdit.setEnabled(false);
        phoneCheck.view.clearButton.setVisibility(View.GONE);

        // 直接发送验证码
        phoneCheck.view.sendVerificationCode();
    }
}
