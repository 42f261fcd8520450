/*
 * Asks ShuzilmModule for a device identifier and, when its result signals success, posts that
 * identifier to HttpConfig.deviceUrl together with the package name, the app version name, the
 * phone IMEI and the user token. If the server's data object carries a type field equal to 1, the
 * current user is logged out through CommonSdk. fetchDeviceId is the entry point, and
 * reportDeviceId runs only from its callback. Errors in the request path are printed or logged
 * rather than passed back to the caller.
 */
package com.common.sdk.confuse.device;

import android.content.Context;
import android.text.TextUtils;

import com.common.sdk.framework.http.HttpCallBack;
import com.common.sdk.framework.http.HttpRequest;
import com.common.sdk.framework.http.HttpRequester;
import com.common.sdk.framework.utils.CommonUtil;
import com.common.sdk.framework.utils.ParamsUtil;
import com.common.sdk.m.CommonSdk;
import com.common.sdk.m.confuse.ad.ShuzilmModule;
import com.common.sdk.m.confuse.game.GameInfo;
import com.common.sdk.m.confuse.support.DebugLog;
import com.common.sdk.main.utils.SdkLog;
import com.common.sdk.msdk.http.HttpConfig;
import com.common.sdk.open.interfaces.CommonCallback;
import com.common.sdk.open.utils.AppUtils;
import com.common.sdk.open.utils.Constants;
import com.common.sdk.open.utils.OUtils;
import com.common.sdk.open.utils.StringDecoder;

import java.util.HashMap;

import org.json.JSONObject;

public class DeviceVerifier {

    /**
     * Reads HttpConfig.deviceUrl at call time, so the URL must already be set when the
     * ShuzilmModule callback fires; if it is empty, the method only logs and sends nothing.
     */
    private static void reportDeviceId(final Context context, String deviceId) {
        try {
            if (TextUtils.isEmpty(HttpConfig.deviceUrl)) {
                OUtils.log(StringDecoder.decode(""));
                return;
            }

            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(""), deviceId);
            params.put(StringDecoder.decode(""), context.getPackageName());
            params.put(StringDecoder.decode(""), AppUtils.getAppVersionName(context));
            params.put(StringDecoder.decode(""), CommonUtil.getPhoneIMEI(context));
            params.put(StringDecoder.decode(""), GameInfo.getUserToken(context));

            HttpRequest request = new HttpRequest();
            request.setUrl(HttpConfig.deviceUrl);
            // Runs the map through ParamsUtil.buildParams with the context, unlike
            // HeartbeatManager, which sends its map unchanged.
            request.setParams(ParamsUtil.buildParams(context, params));
            request.setShowLoading(false);

            HttpRequester httpClient = new HttpRequester(context);
            // Request logging is on when any one of the three debug flags is set.
            httpClient.setLogEnabled(DebugLog.enabled || SdkLog.enabled || Constants.isDebug);

            httpClient.post(request, new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    OUtils.log(StringDecoder.decode("") + result);
                    try {
                        JSONObject json = new JSONObject(result);
                        JSONObject data = json.optJSONObject(StringDecoder.decode(""));
                        if (data != null) {
                            // A missing field reads as 0, so only an explicit value of 1 triggers
                            // the logout; 0, 2 or absence leave the session alone.
                            int deviceType = data.optInt(StringDecoder.decode(""), 0);
                            if (deviceType == 1) {
                                CommonSdk.getInstance().userLogout(context);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int code, String errorMsg) {
                    // Builds one log line from the HTTP error code and the message.
                    String errLog = StringDecoder.decode("") + code + StringDecoder.decode("") + errorMsg;
                    OUtils.log(errLog);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns nothing; the only result is the report request made from the callback. The JSON sent
     * to ShuzilmModule holds a single key/value pair.
     */
    public static void fetchDeviceId(final Context context) {
        try {
            JSONObject shuzilmParams = new JSONObject();
            shuzilmParams.put(StringDecoder.decode(""), StringDecoder.decode(""));
            ShuzilmModule.dispatch(context, shuzilmParams, new CommonCallback() {
                @Override
                public void callback(JSONObject resultVo) {
                    // A missing status field reads as 0, so reporting happens only when the module
                    // explicitly returns 1; otherwise the callback ends silently.
                    if (resultVo.optInt(StringDecoder.decode("")) == 1) {
                        String deviceId = resultVo.optString(StringDecoder.decode(""));
                        reportDeviceId(context, deviceId);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
