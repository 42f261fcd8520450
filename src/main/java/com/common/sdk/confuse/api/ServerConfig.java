package com.common.sdk.confuse.api;

import com.common.sdk.open.utils.StringDecoder;

import org.json.JSONObject;

public class ServerConfig {

    public static String loginAccount = StringDecoder.decode("");

    public static String loginMobile = StringDecoder.decode("");

    public static String loginToken = StringDecoder.decode("");

    public static String loginThird = StringDecoder.decode("");

    public static String loginVisitor = StringDecoder.decode("");

    public static String loginShanyan = StringDecoder.decode("");

    public static String userName = StringDecoder.decode("");

    public static String regAccount = StringDecoder.decode("");

    public static String regMobile = StringDecoder.decode("");

    public static String codeMobile = StringDecoder.decode("");

    public static String bindInfo = StringDecoder.decode("");

    public static String findPwdInfo = StringDecoder.decode("");

    public static String agreementUrl;

    public static String privacyUrl;

    public static String playPage = StringDecoder.decode("");

    public static String orderCreate = StringDecoder.decode("");

    public static String orderQuery = StringDecoder.decode("");

    public static void parse(JSONObject data) {
        if (null == data) {
            return;
        }

        try {
            JSONObject api = data.optJSONObject(StringDecoder.decode(""));
            if (null != api) {
                userName = api.optString(StringDecoder.decode(""), userName);

                JSONObject code = api.optJSONObject(StringDecoder.decode(""));
                if (null != code) {
                    codeMobile = code.optString(StringDecoder.decode(""), codeMobile);
                }

                JSONObject reg = api.optJSONObject(StringDecoder.decode(""));
                if (null != reg) {
                    regAccount = reg.optString(StringDecoder.decode(""), regAccount);
                    regMobile = reg.optString(StringDecoder.decode(""), regMobile);
                }

                JSONObject login = api.optJSONObject(StringDecoder.decode(""));
                if (null != login) {
                    loginAccount = login.optString(StringDecoder.decode(""), loginAccount);
                    loginMobile = login.optString(StringDecoder.decode(""), loginMobile);
                    loginThird = login.optString(StringDecoder.decode(""), loginThird);
                    loginToken = login.optString(StringDecoder.decode(""), loginToken);
                    loginVisitor = login.optString(StringDecoder.decode(""), loginVisitor);
                    loginShanyan = login.optString(StringDecoder.decode(""), loginShanyan);
                }

                JSONObject password = api.optJSONObject(StringDecoder.decode(""));
                if (null != password) {
                    bindInfo = password.optString(StringDecoder.decode(""), bindInfo);
                    findPwdInfo = password.optString(StringDecoder.decode(""), findPwdInfo);
                }

                JSONObject order = api.optJSONObject(StringDecoder.decode(""));
                if (null != order) {
                    orderCreate = order.optString(StringDecoder.decode(""), orderCreate);
                    orderQuery = order.optString(StringDecoder.decode(""), orderQuery);
                }
            }

            JSONObject page = data.optJSONObject(StringDecoder.decode(""));
            if (null != page) {
                agreementUrl = page.optString(StringDecoder.decode(""), agreementUrl);
                privacyUrl = page.optString(StringDecoder.decode(""), privacyUrl);
                playPage = page.optString(StringDecoder.decode(""), playPage);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
