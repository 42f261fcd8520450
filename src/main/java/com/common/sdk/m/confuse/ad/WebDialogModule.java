package com.common.sdk.m.confuse.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.common.sdk.framework.http.HttpCallBack;
import com.common.sdk.framework.utils.ParamsUtil;
import com.common.sdk.framework.web.SdkWebDialog;
import com.common.sdk.framework.web.plugs.SdkWebJsInterface;
import com.common.sdk.m.confuse.game.GameInfo;
import com.common.sdk.msdk.http.HttpConfig;
import com.common.sdk.msdk.http.HttpManager;
import com.common.sdk.main.utils.SdkLog;
import com.common.sdk.open.interfaces.CommonCallback;
import com.common.sdk.open.utils.OUtils;
import com.common.sdk.open.utils.SpUtils;
import com.common.sdk.open.utils.StringDecoder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class WebDialogModule {

    private static final String FLAG_KEY = StringDecoder.decode("");
    private static JSONObject remoteConfig = new JSONObject();
    private static Dialog currentDialog = null;

    public static void resetShowFlag(Context context) {
        SpUtils.put(context, FLAG_KEY, 0);
    }

    public static void loadConfig(Context context) {
        if (TextUtils.isEmpty(HttpConfig.configUrl)) {
            SdkLog.info(StringDecoder.decode(""));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(""), GameInfo.getGameId(context));
        params.put(StringDecoder.decode(""), GameInfo.getGamePid(context));
        params.put(StringDecoder.decode(""), GameInfo.getGamePMid(context));
        params.put(StringDecoder.decode(""), GameInfo.getGameMid(context));
        params.put(StringDecoder.decode(""), StringDecoder.decode("") + System.currentTimeMillis() / 1000);
        HttpManager.getInstance(context).request(StringDecoder.decode(""), HttpConfig.configUrl, params, false, new HttpCallBack() {
            @Override
            public void onSuccess(String msg) {
                try {
                    JSONObject object = new JSONObject(msg);
                    int code = object.optInt(StringDecoder.decode(""));
                    if (code == 200) {
                        JSONObject data = object.optJSONObject(StringDecoder.decode(""));
                        if (data != null && data.length() > 0) {
                            remoteConfig = data;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String errorMsg) {
                SdkLog.warn(HttpConfig.moduleTag + StringDecoder.decode("") + code + StringDecoder.decode("") + errorMsg);
            }
        });
    }

    
    public static void show(final Activity activity) {
        try {
            int flag = SpUtils.get(activity, FLAG_KEY, 0);
            if (flag == 0) {
                SdkLog.info(StringDecoder.decode(""));
                return;
            }
            if (currentDialog != null && currentDialog.isShowing()) {
                SdkLog.info(StringDecoder.decode(""));
                return;
            }
            int status = remoteConfig.optInt(StringDecoder.decode(""), 0);
            if (status == 0) {
                SdkLog.info(StringDecoder.decode(""));
                return;
            }
            if (TextUtils.isEmpty(HttpConfig.dialogUrl)) {
                SdkLog.info(StringDecoder.decode(""));
                return;
            }
            JSONObject config = new JSONObject();
            showWebDialog(activity, config, new CommonCallback() {
                @Override
                public void callback(JSONObject result) {
                    try {
                        SdkLog.info(StringDecoder.decode("") + result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showWebDialog(final Activity activity, final JSONObject config, final CommonCallback callback) {
        try {
            SdkLog.info(StringDecoder.decode("") + config);
            boolean defaultStyleFlag = config.optBoolean(StringDecoder.decode(""), false);
            boolean defaultCancelable = config.optBoolean(StringDecoder.decode(""), false);

            // Values from the loaded config override the caller's values
            boolean styleFlag = remoteConfig.optBoolean(StringDecoder.decode(""), defaultStyleFlag);

            boolean isCancelable = remoteConfig.optBoolean(StringDecoder.decode(""), defaultCancelable);

            String webUrl = ParamsUtil.resolve(activity, HttpConfig.dialogUrl);
            JSONObject extraQuery = config.optJSONObject(StringDecoder.decode(""));
            if (extraQuery != null && extraQuery.length() > 0) {
                // Appends each entry as a query argument, then drops the trailing separator
                StringBuilder sb = new StringBuilder(webUrl);
                sb.append(webUrl.contains(StringDecoder.decode("")) ? StringDecoder.decode("") : StringDecoder.decode(""));
                Iterator<String> iterator = extraQuery.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    sb.append(key).append(StringDecoder.decode("")).append(extraQuery.optString(key)).append(StringDecoder.decode(""));
                }
                sb.setLength(sb.length() - 1);
                webUrl = sb.toString();
            }
            SdkWebDialog dialog = new SdkWebDialog(activity);
            currentDialog = dialog;
            dialog.setUrl(webUrl);
            dialog.setTransparentBackground(styleFlag);
            dialog.setCancelable(isCancelable);
            dialog.setCanceledOnTouchOutside(isCancelable);
            dialog.setWebBackEnabled(false);
            dialog.setLoadingEnabled(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    currentDialog = null;
                }
            });
            dialog.setCallback(new CommonCallback() {
                @Override
                public void callback(JSONObject result) {
                    OUtils.callback(callback, 1);
                }
            });

            SdkWebJsInterface jsBridge = new SdkWebJsInterface(activity) {
                @JavascriptInterface
                @Override
                public void enClose() {
                    printLog(StringDecoder.decode(""));
                    jsContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                dialog.scheduleDismiss();
                                WebDialogModule.resetShowFlag(activity);
                                JSONObject result = new JSONObject();
                                OUtils.callback(callback, 1, StringDecoder.decode(""), result);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            };
            dialog.setJsInterface(jsBridge);
            dialog.reload();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setShowFlag(Context context) {
        SpUtils.put(context, FLAG_KEY, 1);
    }
}
