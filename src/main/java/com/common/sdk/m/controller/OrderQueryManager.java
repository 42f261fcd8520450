package com.common.sdk.m.controller;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.common.sdk.framework.http.HttpCallBack;
import com.common.sdk.framework.http.HttpRequest;
import com.common.sdk.framework.http.HttpRequester;
import com.common.sdk.framework.pay.PayOrder;
import com.common.sdk.framework.utils.ParamsUtil;
import com.common.sdk.m.CommonSdk;
import com.common.sdk.m.confuse.game.GameInfo;
import com.common.sdk.m.confuse.support.DebugLog;
import com.common.sdk.msdk.http.HttpConfig;
import com.common.sdk.msdk.http.MReqPublic;
import com.common.sdk.main.utils.SdkLog;
import com.common.sdk.open.utils.OUtils;
import com.common.sdk.open.utils.SpUtils;
import com.common.sdk.open.utils.StringDecoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderQueryManager {
    private Activity activity;
    private String queryOrderSpName = StringDecoder.decode("");
    private String successOrderSpName = StringDecoder.decode("");
    private int queryIntervalMillis = 30 * 1000;//轮询的间隔时间
    private int orderTimeoutMillis = 120 * 60 * 1000;//订单超时时间
    private boolean initialized = false;
    private HttpRequester httpClient;//请求的客户端对象

    //轮询订单
    private Handler queryHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            try {
                String  payDataString = SpUtils.get(activity, queryOrderSpName, (String)msg.obj, StringDecoder.decode(""));
                if (TextUtils.isEmpty(payDataString)) {
                    OUtils.log(StringDecoder.decode("") + (String)msg.obj);
                    return true;
                }
                JSONObject payData = new JSONObject(payDataString);
                OUtils.log(StringDecoder.decode("") + payDataString);
                queryOrderStatus(payData);//查询订单状态并请求

                long orderTime = payData.optLong(StringDecoder.decode(""), 0L);
                if (System.currentTimeMillis() - orderTime > orderTimeoutMillis) {
                    return true;
                }
                scheduleQueryDelayed((String)msg.obj, msg.arg1 * 2);//调用当前的延迟。
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    });
    private static volatile OrderQueryManager instance = null;

    static {
        StringDecoder.decode("");
    }

    private OrderQueryManager() {

    }

    public static OrderQueryManager getInstance() {
        if (instance == null) {
            synchronized (OrderQueryManager.class) {
                if (instance == null) {
                    instance = new OrderQueryManager();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Activity a) {
        if (!initialized) {
            initialized = true;
        }
        String gameId = GameInfo.getGameId(a);
        String pid = GameInfo.getGamePid(a);
        queryOrderSpName = StringDecoder.decode("") + gameId + StringDecoder.decode("") + pid;
        OUtils.log(StringDecoder.decode("") + queryOrderSpName);
        activity = a;
        httpClient = new HttpRequester(a);
        httpClient.setLogEnabled(DebugLog.enabled || SdkLog.enabled);
        OUtils.log(StringDecoder.decode(""));
    }

    public synchronized boolean finishOrder(String orderNo) {
        try {
            if (isOrderSuccess(orderNo)) {
                OUtils.log(StringDecoder.decode("") + orderNo);
                return true;
            }
            String payDataString = SpUtils.get(activity, queryOrderSpName, orderNo, StringDecoder.decode(""));
            if (TextUtils.isEmpty(payDataString)) {
                OUtils.log(StringDecoder.decode("") + orderNo);
                return false;
            }
            OUtils.log(StringDecoder.decode("") + payDataString);
            JSONObject payData = new JSONObject(payDataString);

            PlatformLogCore logCore = CommonSdk.getInstance().sdkController.getLogCore();
            try {
                MReqPublic.report2Server(activity, StringDecoder.decode(""), new JSONObject(payDataString));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (logCore != null) {
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(""), payData.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                bundle.putString(StringDecoder.decode(""), payData.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                bundle.putString(StringDecoder.decode(""), payData.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                bundle.putString(StringDecoder.decode(""), payData.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                bundle.putString(StringDecoder.decode(""), payData.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                bundle.putString(StringDecoder.decode(""), payData.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                bundle.putString(StringDecoder.decode(""), payData.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                bundle.putString(StringDecoder.decode(""), payData.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                bundle.putString(StringDecoder.decode(""), payData.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
                OUtils.log(StringDecoder.decode("") + payData.toString());
                logCore.LogPayFinish(bundle);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 自己去请求自己的订单状态，
     */
    private void queryOrderStatus(final JSONObject payData) {
        try {

            Map<String, String> map = new HashMap<String, String>();
            map.put(StringDecoder.decode(""), GameInfo.getGamePid(activity));

            map.put(StringDecoder.decode(""), GameInfo.getGameId(activity));
            map.put(StringDecoder.decode(""), GameInfo.getUserToken(activity));
            map.put(StringDecoder.decode(""), payData.optString(StringDecoder.decode("")));
            map.put(StringDecoder.decode(""), StringDecoder.decode("") + System.currentTimeMillis() / 1000);//时间戳，单位为秒

            HttpRequest request = new HttpRequest();
            request.setUrl(HttpConfig.queryOrderUrl);
            request.setParams(ParamsUtil.buildParams(activity, map));
            request.setNeedCache(false);// 不需要对该请求进行缓存
            httpClient.post(request, new HttpCallBack() {

                @Override
                public void onFail(int code, String errorMsg) {//请求失败
                    //请求失败
                    OUtils.log(StringDecoder.decode("") + code + StringDecoder.decode("") + errorMsg);
                }

                @Override
                public void onSuccess(String content) {//请求成功，执行业务逻辑
                    try {
                        OUtils.log(StringDecoder.decode("") + payData.optString(StringDecoder.decode("")) + StringDecoder.decode("") + content);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject json = new JSONObject(content);
                        if (json.optInt(StringDecoder.decode("")) == 200) {//成功
                            JSONObject data = json.optJSONObject(StringDecoder.decode(""));
                            if (data != null) {
                                int payStatus = data.optInt(StringDecoder.decode(""), 0);
                                if (payStatus == 1) {//支付了，则回调给游戏
                                    finishOrder(payData.optString(StringDecoder.decode("")));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        long orderTime = payData.optLong(StringDecoder.decode(""), 0L);
                        if (System.currentTimeMillis() - orderTime > orderTimeoutMillis) {
                            SpUtils.remove(activity, queryOrderSpName, payData.optString(StringDecoder.decode("")));//订单超时了，则从保持中移除
                            OUtils.log(StringDecoder.decode("") + payData.toString());
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized boolean isOrderSuccess(String orderNo) {
        SharedPreferences sp = SpUtils.getSp(activity, successOrderSpName);
        return sp.contains(orderNo);
    }

    public void addOrder(PayOrder order) {
        try {
            if (TextUtils.isEmpty(order.getOrderNo())) {
                OUtils.log(StringDecoder.decode("") + order.toString());
                return;
            }
            JSONObject jo = new JSONObject();
            jo.put(StringDecoder.decode(""), order.getMoney());
            jo.put(StringDecoder.decode(""), order.getOrderNo());
            jo.put(StringDecoder.decode(""), order.getOrderName());
            jo.put(StringDecoder.decode(""), order.getRoleId());
            jo.put(StringDecoder.decode(""), order.getRoleName());
            jo.put(StringDecoder.decode(""), order.getRoleLevel());
            jo.put(StringDecoder.decode(""), order.getServerId());
            jo.put(StringDecoder.decode(""), order.getServerName());
            jo.put(StringDecoder.decode(""), StringDecoder.decode(""));
            jo.put(StringDecoder.decode(""), System.currentTimeMillis());
            SpUtils.put(activity, queryOrderSpName, order.getOrderNo(), jo.toString());
            scheduleQuery(order.getOrderNo());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scheduleQuery(String orderNo) {
        scheduleQueryDelayed(orderNo, queryIntervalMillis);
    }

    private void scheduleQueryDelayed(String orderNo, int delayMillis) {
        try {
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = orderNo;
            msg.arg1 = delayMillis;
            queryHandler.sendMessageDelayed(msg, delayMillis);

            OUtils.log(StringDecoder.decode("") + orderNo + StringDecoder.decode("") + delayMillis);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void removeQueryOrder(String orderNo) {
        try {
            if (TextUtils.isEmpty(orderNo))
                return;
            SpUtils.remove(activity, queryOrderSpName, orderNo);
            OUtils.log(StringDecoder.decode("") + orderNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void saveSuccessOrder(String orderNo) {
        SpUtils.put(activity, successOrderSpName, orderNo, orderNo);
    }

    public void queryAllPendingOrders() {
        try {
            Map<String, ?> map = SpUtils.getAll(activity, queryOrderSpName);
            if (map == null) {
                OUtils.log(StringDecoder.decode(""));
                return;
            }
            OUtils.log(StringDecoder.decode("") + map.size());
            for (String orderNo : map.keySet()) {
                try {
                    String payDataString = SpUtils.get(activity, queryOrderSpName, orderNo, StringDecoder.decode(""));
                    if (TextUtils.isEmpty(payDataString)) {
                        OUtils.log(StringDecoder.decode("") + orderNo);
                        continue;
                    }
                    JSONObject payData = new JSONObject(payDataString);
                    OUtils.log(StringDecoder.decode("") + payDataString);
                    queryOrderStatus(payData);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetQueries() {
        //进行一次请求；
        queryAllPendingOrders();
        queryHandler.removeMessages(0);
        try {
            Map<String, ?> map = SpUtils.getAll(activity, queryOrderSpName);
            if (map == null) {
                OUtils.log(StringDecoder.decode(""));
                return;
            }
            OUtils.log(StringDecoder.decode("") + map.size());
            for (String orderNo : map.keySet()) {
                scheduleQuery(orderNo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
