package com.common.sdk.confuse.api;

import android.content.Context;
import android.text.TextUtils;

import com.common.sdk.framework.http.HttpCallBack;
import com.common.sdk.framework.http.HttpRequest;
import com.common.sdk.framework.http.HttpRequester;
import com.common.sdk.framework.pay.PayOrder;
import com.common.sdk.framework.utils.CommonUtil;
import com.common.sdk.framework.utils.ParamsUtil;
import com.common.sdk.m.confuse.codec.ConfuseUtils;
import com.common.sdk.m.confuse.game.GameInfo;
import com.common.sdk.m.confuse.support.DebugLog;
import com.common.sdk.m.confuse.support.DigestHex;
import com.common.sdk.open.utils.StringDecoder;

import java.util.HashMap;

import org.json.JSONObject;

public class ApiClient {

    static {
        StringDecoder.decode("");
        StringDecoder.decode("");
    }

    private Context context;
    private HttpRequester httpClient;

    public ApiClient(Context context) {
        this.context = context;

        httpClient = new HttpRequester(context);
    }

    public void loginByAccount(String username, String password, HttpCallBack callBack, boolean showLoading, String loadingMsg) {
        try {
            String msg = TextUtils.isEmpty(loadingMsg) ? CommonUtil.getStringByName(StringDecoder.decode(""), context) : loadingMsg;

            JSONObject objs = new JSONObject();
            objs.put(StringDecoder.decode(""), username);
            objs.put(StringDecoder.decode(""), DigestHex.hashString(password));

            String info = ConfuseUtils.encode(context, objs.toString());
            DebugLog.info(StringDecoder.decode("") + info);

            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            params.put(StringDecoder.decode(""), CommonUtil.getPhoneIMEI(context));
            params.put(StringDecoder.decode(""), info);

            sendRequest(StringDecoder.decode(""), ServerConfig.loginAccount, params, showLoading, msg, callBack);
        } catch (Exception e) {
            DebugLog.info(StringDecoder.decode(""));
            e.printStackTrace();
        }
    }

    public void loginByMobile(String mobile, String code, HttpCallBack callBack, boolean showLoading, String loadingMsg) {
        try {
            JSONObject objs = new JSONObject();
            objs.put(StringDecoder.decode(""), mobile);
            String info = ConfuseUtils.encode(context, objs.toString());

            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(""), info);
            params.put(StringDecoder.decode(""), code);
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            params.put(StringDecoder.decode(""), CommonUtil.getPhoneIMEI(context));

            sendRequest(StringDecoder.decode(""), ServerConfig.loginMobile, params, showLoading, loadingMsg, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loginByVisitor(String visitorId, HttpCallBack callBack) {
        try {
            JSONObject objs = new JSONObject();
            objs.put(StringDecoder.decode(""), visitorId);

            String info = ConfuseUtils.encode(context, objs.toString());
            DebugLog.info(StringDecoder.decode("") + objs.toString());
            DebugLog.info(StringDecoder.decode("") + info);

            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(""), info);
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            params.put(StringDecoder.decode(""), CommonUtil.getPhoneIMEI(context));

            sendRequest(StringDecoder.decode(""), ServerConfig.loginVisitor, params, false, StringDecoder.decode(""), callBack);
        } catch (Exception e) {
        }
    }

    public void sendMobileCode(String mobile, String codetype, String kitname, HttpCallBack callBack, boolean showLoading) {
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(""), GameInfo.getGamePid(context));
        params.put(StringDecoder.decode(""), GameInfo.getGameId(context));
        params.put(StringDecoder.decode(""), mobile);
        params.put(StringDecoder.decode(""), codetype);
        params.put(StringDecoder.decode(""), kitname);
        params.put(StringDecoder.decode(""), StringDecoder.decode("") + System.currentTimeMillis() / 1000);

        sendGameRequest(StringDecoder.decode(""), ServerConfig.codeMobile, params, showLoading, StringDecoder.decode(""), callBack);
    }

    public void loginByShanyan(String token, HttpCallBack callBack) {
        try {
            JSONObject objs = new JSONObject();
            objs.put(StringDecoder.decode(""), token);

            String info = ConfuseUtils.encode(context, objs.toString());
            DebugLog.info(StringDecoder.decode("") + info);

            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(""), info);
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            params.put(StringDecoder.decode(""), CommonUtil.getPhoneIMEI(context));

            sendRequest(StringDecoder.decode(""), ServerConfig.loginShanyan, params, false, StringDecoder.decode(""), callBack);
        } catch (Exception e) {
        }
    }

    public void loginByToken(String username, String displayName, String token, HttpCallBack callBack, boolean showLoading, String loadingMsg) {
        HashMap<String, String> params = new HashMap<String, String>();

        JSONObject objs = new JSONObject();
        try {
            objs.put(StringDecoder.decode(""), username);
            objs.put(StringDecoder.decode(""), displayName);
            String info = ConfuseUtils.encode(context, objs.toString());
            params.put(StringDecoder.decode(""), info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        params.put(StringDecoder.decode(""), CommonUtil.getPhoneIMEI(context));
        params.put(StringDecoder.decode(""), token);

        sendRequest(StringDecoder.decode(""), ServerConfig.loginToken, params, showLoading, loadingMsg, callBack);
    }

    public void registerAccount(String username, String password, HttpCallBack callBack, boolean showLoading) {
        try {
            JSONObject objs = new JSONObject();
            objs.put(StringDecoder.decode(""), username);
            objs.put(StringDecoder.decode(""), DigestHex.hashString(password));

            String info = ConfuseUtils.encode(context, objs.toString());
            DebugLog.info(StringDecoder.decode("") + info);

            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            params.put(StringDecoder.decode(""), CommonUtil.getPhoneIMEI(context));
            params.put(StringDecoder.decode(""), info);

            sendRequest(StringDecoder.decode(""), ServerConfig.regAccount, params, showLoading, StringDecoder.decode(""), callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loginThirdParty(String path, String code, HttpCallBack callBack) {
        try {
            JSONObject objs = new JSONObject();
            objs.put(StringDecoder.decode(""), code);

            String info = ConfuseUtils.encode(context, objs.toString());
            DebugLog.info(StringDecoder.decode("") + objs.toString());
            DebugLog.info(StringDecoder.decode("") + info);

            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(""), path);
            params.put(StringDecoder.decode(""), info);
            params.put(StringDecoder.decode(""), code);
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            params.put(StringDecoder.decode(""), CommonUtil.getPhoneIMEI(context));

            sendRequest(StringDecoder.decode(""), ServerConfig.loginThird, params, false, StringDecoder.decode(""), callBack);
        } catch (Exception e) {
        }
    }

    public void createOrder(PayOrder order, HttpCallBack callBack, boolean showLoading) {
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(""), GameInfo.getUserToken(context));
        params.put(StringDecoder.decode(""), order.getMoney());
        params.put(StringDecoder.decode(""), order.getOrderName());
        params.put(StringDecoder.decode(""), order.getOrderNo());
        params.put(StringDecoder.decode(""), order.getRoleName());
        params.put(StringDecoder.decode(""), order.getRoleLevel());
        params.put(StringDecoder.decode(""), order.getRoleId());
        params.put(StringDecoder.decode(""), order.getServerId());
        params.put(StringDecoder.decode(""), order.getServerName());
        params.put(StringDecoder.decode(""), CommonUtil.getPhoneIMEI(context));
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        params.put(StringDecoder.decode(""), order.getGameExt());

        sendRequest(StringDecoder.decode(""), ServerConfig.orderCreate, params, showLoading, StringDecoder.decode(""), callBack);
    }

    public void fetchUserName(HttpCallBack callBack, boolean showLoading) {
        HttpRequest request = new HttpRequest();
        request.setUrl(ServerConfig.userName);
        request.setShowLoading(showLoading);
        request.setLoadingMessage(StringDecoder.decode(""));
        request.setParams(new HashMap<String, String>());

        httpClient.get(request, callBack);
    }

    public void queryBindInfo(String kitname, HttpCallBack callBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decode(""), GameInfo.getGamePid(context));
        params.put(StringDecoder.decode(""), GameInfo.getGameId(context));
        params.put(StringDecoder.decode(""), kitname);
        params.put(StringDecoder.decode(""), StringDecoder.decode("") + System.currentTimeMillis() / 1000);

        sendGameRequest(StringDecoder.decode(""), ServerConfig.bindInfo, params, false, StringDecoder.decode(""), callBack);
    }

    public void resetPassword(String mobile, String password, String code, HttpCallBack callBack, boolean showLoading) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decode(""), GameInfo.getGamePid(context));
        params.put(StringDecoder.decode(""), GameInfo.getGameId(context));
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        params.put(StringDecoder.decode(""), mobile);
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        params.put(StringDecoder.decode(""), code);
        params.put(StringDecoder.decode(""), DigestHex.hashString(password));
        params.put(StringDecoder.decode(""), StringDecoder.decode("") + System.currentTimeMillis() / 1000);

        sendGameRequest(StringDecoder.decode(""), ServerConfig.findPwdInfo, params, showLoading, StringDecoder.decode(""), callBack);
    }

    // Wraps the params with ParamsUtil.buildParams before sending.
    private void sendRequest(String method, String url, HashMap<String, String> params, boolean showLoading, String loadingMsg, HttpCallBack callBack) {
        if (TextUtils.isEmpty(url)) {
            callBack.onFail(404, StringDecoder.decode(""));
            return;
        }

        HttpRequest request = new HttpRequest();
        request.setUrl(url);
        request.setParams(ParamsUtil.buildParams(context, params));
        request.setShowLoading(showLoading);
        request.setLoadingMessage(loadingMsg);
        httpClient.setLogEnabled(DebugLog.enabled);

        if (StringDecoder.decode("").equals(method)) {
            httpClient.get(request, callBack);
        } else {
            httpClient.post(request, callBack);
        }
    }

    // Same as sendRequest, but wraps the params with ParamsUtil.buildGameParams.
    private void sendGameRequest(String method, String url, HashMap<String, String> params, boolean showLoading, String loadingMsg, HttpCallBack callBack) {
        if (TextUtils.isEmpty(url)) {
            callBack.onFail(404, StringDecoder.decode(""));
            return;
        }

        HttpRequest request = new HttpRequest();
        request.setUrl(url);
        request.setParams(ParamsUtil.buildGameParams(context, params));
        request.setShowLoading(showLoading);
        request.setLoadingMessage(loadingMsg);
        httpClient.setLogEnabled(DebugLog.enabled);

        if (StringDecoder.decode("").equals(method)) {
            httpClient.get(request, callBack);
        } else {
            httpClient.post(request, callBack);
        }
    }
}
