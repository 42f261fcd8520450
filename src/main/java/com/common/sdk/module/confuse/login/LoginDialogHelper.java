package com.common.sdk.module.confuse.login;

import android.content.Context;
import android.content.DialogInterface;

import com.common.sdk.framework.http.HttpCallBack;
import com.common.sdk.framework.interfaces.SdkResultCallback;
import com.common.sdk.framework.utils.CommonUtil;
import com.common.sdk.m.confuse.ad.ShanyanModule;
import com.common.sdk.confuse.api.ApiClient;
import com.common.sdk.confuse.api.LoginResultParser;
import com.common.sdk.m.confuse.game.GameInfo;
import com.common.sdk.login.confuse.dialog.LoginDialog;
import com.common.sdk.login.confuse.dialog.LoginHelper;
import com.common.sdk.m.confuse.loginstate.LoginStateStore;
import com.common.sdk.open.utils.OUtils;
import com.common.sdk.open.utils.StringDecoder;
import com.common.sdk.s.app.login.AutoLoginDialog;

import org.json.JSONObject;

public class LoginDialogHelper {
    private volatile static LoginDialogHelper instance;

    private LoginDialog dialog;

    public boolean dialogShowing;
    public boolean cancelable = true;

    public Context context;

    public static LoginDialogHelper getInstance(){
        if(instance == null){
            synchronized (LoginDialogHelper.class) {
                if(instance == null){
                    instance = new LoginDialogHelper();
                }
            }
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void login(Context context, SdkResultCallback callback){
        // 尝试快速登录，如果不支持就弹浮框
        showLoginDialog(context,callback,true);
    }

    public void showLoginDialog(final Context context, final SdkResultCallback callback, boolean tryQuickLogin) {
        OUtils.log(StringDecoder.decode("") + tryQuickLogin + StringDecoder.decode("") + ShanyanModule.isEnabled(context));
        if(tryQuickLogin && ShanyanModule.isEnabled(context)){
            LoginHelper.oneTapLogin(context,callback);
        }else{
            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
            dialog = new LoginDialog(context,callback);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialogShowing = false;
                }
            });
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            cancelable = true;

            if(dialog != null && !dialog.isShowing()) {
                dialog.show();
                dialogShowing = true;
            }
        }
    }

    public void dismissDialog(){
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void autoLogin(final String account, final String displayName, final boolean isPhoneLogin, final SdkResultCallback callback) {
        AutoLoginDialog dialog = new AutoLoginDialog(context);
        dialog.setListener(new AutoLoginDialog.AutoLoginListener() {
            @Override
            public void autoEnd() {
                String token = GameInfo.getUserToken(context);
                String msg = CommonUtil.getStringByName(StringDecoder.decode(""), context);
                ApiClient apiClient = new ApiClient(context);
                LoginResultParser loginResultParser = new LoginResultParser(context);
                apiClient.loginByToken(account, displayName, token, new HttpCallBack() {
                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        getInstance().login(LoginDialogHelper.this.context,callback);
                    }

                    @Override
                    public void onSuccess(String data) {
                        loginResultParser.checkResponse(data, new HttpCallBack() {
                            @Override
                            public void onFail(int errorCode, String errorMsg) {
                                getInstance().login(LoginDialogHelper.this.context,callback);
                            }

                            @Override
                            public void onSuccess(String data) {
                                try {
                                    if(LoginStateStore.needsResponsePatch(context)){
                                        JSONObject js = new JSONObject(data);
                                        JSONObject dataObj = js.optJSONObject(StringDecoder.decode(""));
                                        if(dataObj != null){
                                            dataObj.put(StringDecoder.decode(""),StringDecoder.decode(""));
                                            data = js.toString();
                                        }
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                loginResultParser.login(data, StringDecoder.decode(""), isPhoneLogin, true, callback);
                            }
                        });
                    }
                }, false, msg);
            }

            @Override
            public void clickSwitch() {
                getInstance().login(context,callback);
            }
        });
        dialog.show();
        dialog.setName(displayName);
    }
}
