package com.common.sdk.m.confuse.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.sdk.framework.http.HttpCallBack;
import com.common.sdk.framework.http.HttpRequest;
import com.common.sdk.framework.http.HttpRequester;
import com.common.sdk.framework.utils.CommonUtil;
import com.common.sdk.framework.utils.JsonUtil;
import com.common.sdk.framework.utils.SharedPrefs;
import com.common.sdk.m.CommonSdk;
import com.common.sdk.m.confuse.game.GameInfo;
import com.common.sdk.m.confuse.loginstate.ConfigPaths;
import com.common.sdk.m.confuse.support.DebugLog;
import com.common.sdk.m.controller.PlatformLogCore;
import com.common.sdk.msdk.http.HttpConfig;
import com.common.sdk.main.utils.WebDialogUtils;
import com.common.sdk.open.interfaces.AdCallback;
import com.common.sdk.open.interfaces.CommonCallback;
import com.common.sdk.open.utils.OUtils;
import com.common.sdk.open.utils.StringDecoder;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONObject;

public class AdManager {

    /**
     * 广告计数与配置所用的 SharedPrefs 存储名
     */
    private static final String cacheStore = StringDecoder.decode("");
    private static final Set<String> cacheableActions = new HashSet<String>();

    /**
     * 这些回调码不回调给调用方
     */
    private static final Set<Integer> noCallbackCodes = new HashSet<Integer>();

    private static final Map<Integer, String> uploadUrls = new HashMap<Integer, String>();
    private static final Map<Integer, String> codeMessages = new HashMap<Integer, String>();
    public static final Map<String, JSONObject> adScenes = new HashMap<String, JSONObject>();

    static {
        cacheableActions.add(StringDecoder.decode(""));
        cacheableActions.add(StringDecoder.decode(""));
        cacheableActions.add(StringDecoder.decode(""));
        cacheableActions.add(StringDecoder.decode(""));
        cacheableActions.add(StringDecoder.decode(""));
        cacheableActions.add(StringDecoder.decode(""));

        noCallbackCodes.add(5);
        noCallbackCodes.add(8);
        noCallbackCodes.add(9);
        noCallbackCodes.add(10);

        codeMessages.put(2, StringDecoder.decode(""));
        codeMessages.put(1, StringDecoder.decode(""));
        codeMessages.put(4, StringDecoder.decode(""));
        codeMessages.put(5, StringDecoder.decode(""));
        codeMessages.put(6, StringDecoder.decode(""));
        codeMessages.put(7, StringDecoder.decode(""));
        codeMessages.put(8, StringDecoder.decode(""));
        codeMessages.put(9, StringDecoder.decode(""));
        codeMessages.put(10, StringDecoder.decode(""));
        codeMessages.put(11, StringDecoder.decode(""));
        codeMessages.put(35, StringDecoder.decode(""));
        codeMessages.put(37, StringDecoder.decode(""));
        codeMessages.put(80, StringDecoder.decode(""));
    }

    private static HttpRequester httpDispatcher = new HttpRequester(null);

    public static String getDateString() {
        Calendar cal = Calendar.getInstance();
        return StringDecoder.decode("") + (cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DAY_OF_MONTH));
    }

    public static String getSceneKey(String scenes) {
        return getChannelKey(scenes, StringDecoder.decode(""));
    }

    /**
     * 为 true 时以 Toast 显示回调结果
     */
    private static boolean debugToast = false;

    /**
     * 读取到的配置属性缓存
     */
    private static Properties configProps = null;

    public static Properties loadProperties(Context context) {
        try {
            if (configProps == null) {
                configProps = CommonUtil.readPropertites(context, ConfigPaths.propertiesPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configProps;
    }

    public static String getChannelKey(final String scenes, final String channel) {
        return StringDecoder.decode("") + getDateString() + StringDecoder.decode("") + scenes + StringDecoder.decode("") + channel + StringDecoder.decode("");
    }

    public static void showAd(final Activity activity, JSONObject config, AdCallback callback, String method) {
        try {
            if (config == null) {
                config = new JSONObject();
            }
            config.putOpt(StringDecoder.decode(""), method);
            String scenes = config.optString(StringDecoder.decode(""));
            if (adScenes.containsKey(scenes)) {
                /**
                 * 销毁广告时不匹配规则，对该场景下所有平台执行
                 */
                if (StringDecoder.decode("").equals(method) || StringDecoder.decode("").equals(method)) {
                    try {
                        JSONObject adChannels = adScenes.get(scenes);
                        if (adChannels != null) {
                            JSONObject op = adChannels.optJSONObject(StringDecoder.decode(""));
                            if (op != null) {
                                Iterator<String> iterator = op.keys();
                                while (iterator.hasNext()) {
                                    try {
                                        String channel = iterator.next();
                                        AdPlatform.getInstance(channel).dispatch(activity, config, null);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    JSONObject adChannel = adScenes.get(scenes);
                    JSONObject rule = adChannel.optJSONObject(StringDecoder.decode(""));
                    Iterator<String> iterator = rule.keys();
                    String ac = StringDecoder.decode("");
                    while (iterator.hasNext()) {
                        String channel = iterator.next();
                        double pctObject = rule.optDouble(channel, 0);
                        float pct = (float) pctObject;
                        float adSceneCount = SharedPrefs.getInt(activity, cacheStore, getSceneKey(scenes), 0) + 1;
                        float adChannelCount = SharedPrefs.getInt(activity, cacheStore, getChannelKey(scenes, channel), 0);
                        OUtils.log(getSceneKey(scenes));
                        OUtils.log(getChannelKey(scenes, channel));
                        float tempCount = adChannelCount / adSceneCount;
                        if (tempCount < pct) {
                            OUtils.log(StringDecoder.decode("") + channel + StringDecoder.decode("") + adChannelCount + StringDecoder.decode("") + adSceneCount + StringDecoder.decode("") + pct + StringDecoder.decode("") + tempCount);
                            ac = channel;
                            if (cacheableActions.contains(method)) {
                                SharedPrefs.putInt(activity, cacheStore, getSceneKey(scenes), (int) (adSceneCount));
                                SharedPrefs.putInt(activity, cacheStore, getChannelKey(scenes, channel), (int) (adChannelCount + 1f));
                            }
                            break;
                        }
                    }
                    JSONObject data = adChannel.optJSONObject(StringDecoder.decode("")).optJSONObject(ac);
                    final JSONObject op = new JSONObject();
                    JsonUtil.merge(op, config);
                    /**
                     * data 在 config 之后合并
                     */
                    JsonUtil.merge(op, data);
                    AdCallback tempCallback = new AdCallback() {
                        Set<Integer> handledCodes = new HashSet<Integer>();

                        @Override
                        public void callback(JSONObject config) {
                            int code = config.optInt(StringDecoder.decode(""));
                            if (handledCodes.contains(code)) {
                                OUtils.log(StringDecoder.decode("") + code);
                                return;
                            }
                            handledCodes.add(code);
                            reportEvent(activity, op, config);
                            if (!noCallbackCodes.contains(code)) {
                                OUtils.log(StringDecoder.decode("") + code);
                                callback.callback(config);
                                if (debugToast) {
                                    String mg = config.optString(StringDecoder.decode(""));
                                    String log = codeMessages.get(code);
                                    Toast.makeText(activity, code + StringDecoder.decode("") + log + StringDecoder.decode("") + mg, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                OUtils.log(StringDecoder.decode("") + code);
                            }
                            if (code == 7) {
                                final PlatformLogCore logCore = CommonSdk.getInstance().sdkController.getLogCore();
                                if (logCore != null) {
                                    logCore.LogRewarded();
                                }
                            }
                        }
                    };
                    String isThird = op.optString(StringDecoder.decode(""));
                    AdPlatform.getInstance(isThird).dispatch(activity, op, tempCallback);
                }
            } else {
                OUtils.callback(callback, 2, StringDecoder.decode("") + scenes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            OUtils.callback(callback, 2, StringDecoder.decode(""));
        }
    }

    public static void loadConfig(Application context) {
        try {
            String adv = StringDecoder.decode("");
            String adStr = SharedPrefs.getString(context, cacheStore, adv, StringDecoder.decode(""));
            DebugLog.info(StringDecoder.decode("") + adStr);
            if (!TextUtils.isEmpty(adStr)) {
                adStr = WebDialogUtils.getConfusedString(context, adStr);
                DebugLog.info(StringDecoder.decode("") + adStr);
                if (!TextUtils.isEmpty(adStr)) {
                    JSONObject config = new JSONObject(adStr);
                    Iterator<String> iterator = config.keys();
                    while (iterator.hasNext()) {
                        String scenes = iterator.next();
                        adScenes.put(scenes, config.optJSONObject(scenes));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportEvent(Context context, JSONObject data, JSONObject result) {
        reportEventWithCallback(context, data, result, null);
    }

    public static void reportEventWithCallback(Context context, JSONObject data, JSONObject result, CommonCallback callback) {
        try {
            int code = result.optInt(StringDecoder.decode(""));
            if (uploadUrls.containsKey(code)) {
                String url = uploadUrls.get(code);
                if (TextUtils.isEmpty(url)) {
                    OUtils.log(StringDecoder.decode(""));
                    return;
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put(StringDecoder.decode(""), GameInfo.getGamePid(context));
                params.put(StringDecoder.decode(""), GameInfo.getGameId(context));
                params.put(StringDecoder.decode(""), GameInfo.getUserToken(context));
                if (data.has(StringDecoder.decode(""))) {
                    params.put(StringDecoder.decode(""), data.optString(StringDecoder.decode("")));
                } else {
                    params.put(StringDecoder.decode(""), data.optString(StringDecoder.decode("")));
                }
                params.put(StringDecoder.decode(""), data.optInt(StringDecoder.decode("")) + StringDecoder.decode(""));
                params.put(StringDecoder.decode(""), StringDecoder.decode(""));
                params.put(StringDecoder.decode(""), data.optInt(StringDecoder.decode("")) + StringDecoder.decode(""));
                if (code == 7) {
                    params.put(StringDecoder.decode(""), StringDecoder.decode("") + (System.currentTimeMillis() / 1000));
                    params.put(StringDecoder.decode(""), data.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                    params.put(StringDecoder.decode(""), data.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                    params.put(StringDecoder.decode(""), data.optString(StringDecoder.decode("")));
                }
                HttpRequest request = new HttpRequest();
                request.setUrl(url);
                request.setParams(params);
                request.setShowLoading(false);
                request.setTag(StringDecoder.decode(""));
                httpDispatcher.post(request, new HttpCallBack() {
                    @Override
                    public void onSuccess(String jsonStr) {
                        try {
                            JSONObject json = new JSONObject(jsonStr);
                            int code = json.getInt(StringDecoder.decode(""));
                            String msg = json.getString(StringDecoder.decode(""));
                            if (code == 200) {
                                OUtils.callback(callback, 1);
                            } else {
                                OUtils.callback(callback, 2, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            OUtils.callback(callback, 2, StringDecoder.decode(""));
                        }
                    }

                    @Override
                    public void onFail(int code, String err) {
                        OUtils.callback(callback, 2, err);
                    }
                });
            } else {
                OUtils.log(StringDecoder.decode(""));
            }
        } catch (Exception e) {
            e.printStackTrace();
            OUtils.callback(callback, 2, StringDecoder.decode(""));
        }
    }

    public static void clearConfig(Context context) {
        try {
            adScenes.clear();
            SharedPrefs.putString(context, cacheStore, StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateConfig(JSONObject config, Context context) {
        try {
            Properties ts = loadProperties(context);
            debugToast = StringDecoder.decode("").equals(ts.getProperty(StringDecoder.decode("")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            clearConfig(context);
            if (config.has(StringDecoder.decode(""))) {
                JSONObject adv = config.optJSONObject(StringDecoder.decode(""));
                if (adv == null) {
                    return;
                }

                Set<String> adChannels = new HashSet<String>();
                for (String ac : AdPlatform.sdkKeys) {
                    AdPlatform adPlatform = AdPlatform.getInstance(ac);
                    boolean isExist = adPlatform.isAvailable();
                    if (isExist) {
                        adChannels.add(ac);
                        OUtils.log(StringDecoder.decode("") + ac);
                    }
                }

                Iterator<String> iterator = adv.keys();
                while (iterator.hasNext()) {
                    String scenes = iterator.next();
                    try {
                        JSONObject adChannel = adv.optJSONObject(scenes);
                        JSONObject acs = adChannel.optJSONObject(StringDecoder.decode(""));
                        Iterator<String> channelKeys = acs.keys();
                        float pct = 0;
                        while (channelKeys.hasNext()) {
                            String channel = channelKeys.next();
                            if (adChannels.contains(channel)) {
                                pct += ((float) acs.optDouble(channel, 0));
                            } else {
                                acs.put(channel, 0);
                            }
                        }
                        if (pct > 0) {
                            Iterator<String> normalizeKeys = acs.keys();
                            while (normalizeKeys.hasNext()) {
                                String channel = normalizeKeys.next();
                                acs.put(channel, ((float) acs.optDouble(channel, 0)) / pct);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                SharedPrefs.putString(context, cacheStore, StringDecoder.decode(""), WebDialogUtils.getConfusedValue(context, adv.toString()));
                iterator = adv.keys();
                while (iterator.hasNext()) {
                    String scenes = iterator.next();
                    adScenes.put(scenes, adv.optJSONObject(scenes));
                }

                try {
                    /**
                     * 用配置中的地址覆盖各上报地址
                     */
                    if (adv.has(StringDecoder.decode(""))) {
                        JSONObject update = adv.getJSONObject(StringDecoder.decode(""));
                        HttpConfig.loadUrl = update.optString(StringDecoder.decode(""), HttpConfig.loadUrl);
                        HttpConfig.exposureUrl = update.optString(StringDecoder.decode(""), HttpConfig.exposureUrl);
                        HttpConfig.clickUrl = update.optString(StringDecoder.decode(""), HttpConfig.clickUrl);
                        HttpConfig.transformUrl = update.optString(StringDecoder.decode(""), HttpConfig.transformUrl);
                        HttpConfig.rewardUrl = update.optString(StringDecoder.decode(""), HttpConfig.rewardUrl);
                        HttpConfig.downloadUrl = update.optString(StringDecoder.decode(""), HttpConfig.downloadUrl);
                        HttpConfig.downloadedUrl = update.optString(StringDecoder.decode(""), HttpConfig.downloadedUrl);
                        HttpConfig.installUrl = update.optString(StringDecoder.decode(""), HttpConfig.installUrl);
                        uploadUrls.put(1, HttpConfig.loadUrl);
                        uploadUrls.put(4, HttpConfig.exposureUrl);
                        uploadUrls.put(5, HttpConfig.clickUrl);
                        uploadUrls.put(6, HttpConfig.transformUrl);
                        uploadUrls.put(7, HttpConfig.rewardUrl);
                        uploadUrls.put(8, HttpConfig.downloadUrl);
                        uploadUrls.put(9, HttpConfig.downloadedUrl);
                        uploadUrls.put(10, HttpConfig.installUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Set<String> channels = new HashSet<String>();
                try {
                    Iterator<JSONObject> values = adScenes.values().iterator();
                    while (values.hasNext()) {
                        JSONObject adChannel = values.next();
                        JSONObject adChannelValue = adChannel.optJSONObject(StringDecoder.decode(""));
                        if (adChannelValue != null) {
                            Iterator<String> keys = adChannelValue.keys();
                            while (keys.hasNext()) {
                                String channel = keys.next();
                                if (!channels.contains(channel)) {
                                    /* 相同的 key 即使出现在多个场景下，也只初始化一次 */
                                    OUtils.log(StringDecoder.decode("") + channel);
                                    channels.add(channel);
                                    try {
                                        /**
                                         * 使用副本，避免执行方法之后原配置对象发生变化
                                         */
                                        JSONObject channelConfig = new JSONObject(adChannelValue.optJSONObject(channel).toString());
                                        channelConfig.putOpt(StringDecoder.decode(""), StringDecoder.decode(""));
                                        AdPlatform.getInstance(channel).dispatch((Activity) context, channelConfig, null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
